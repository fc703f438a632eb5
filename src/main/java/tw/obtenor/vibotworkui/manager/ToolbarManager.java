/*
 * Passes toolbar changes on to one receiver. setContainer stores the latest receiver, and each
 * setTitle overload forwards its icons and title unchanged, doing nothing while none is
 * registered.
 */
package tw.obtenor.vibotworkui.manager;

/**
 * The hosting activity's toolbar: a left icon (null for none), a title and a right icon.
 */
public class ToolbarManager {
    private static ToolbarManager instance = new ToolbarManager();

    public static ToolbarManager getInstance() {
        return instance;
    }

    public interface IToolbar {
        void setTitle(Integer leftIcon, String title, Integer rightIcon);

        void setTitle(Integer leftIcon, int title, Integer rightIcon);
    }

    private IToolbar container;

    public void setContainer(IToolbar container) {
        this.container = container;
    }

    /**
     * The int overload takes a string resource id, as UnitSpecificationFragment passes with
     * R.string; Integer icons allow null for no icon.
     */
    public void setTitle(Integer leftIcon, int title, Integer rightIcon) {
        if (container != null) container.setTitle(leftIcon, title, rightIcon);
    }

    public void setTitle(Integer leftIcon, String title, Integer rightIcon) {
        if (container != null) container.setTitle(leftIcon, title, rightIcon);
    }
}
