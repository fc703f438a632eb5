package tw.obtenor.vibotworkui.manager;

import androidx.fragment.app.Fragment;

/**
 * Opens a page in the hosting activity's fragment container, which keeps it on the back stack.
 */
public class IViewManager {
    private static IViewManager instance = new IViewManager();

    public static IViewManager getInstance() {
        return instance;
    }

    public interface IView {
        void switchFragment(Fragment fragment);
    }

    /**
     * Null until the activity registers.
     */
    private IView container;

    public void setContainer(IView container) {
        this.container = container;
    }

    public void switchFragment(Fragment fragment) {
        // With no container registered, the page is not opened and no error is raised.
        if (container != null) container.switchFragment(fragment);
    }
}
