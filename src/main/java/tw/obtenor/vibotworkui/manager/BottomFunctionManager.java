package tw.obtenor.vibotworkui.manager;

/**
 * The hosting activity's bottom bar: which page is in front (setStatus) and whether the bar shows.
 */
public class BottomFunctionManager {
    private static BottomFunctionManager instance = new BottomFunctionManager();

    public static BottomFunctionManager getInstance() {
        return instance;
    }

    public interface IBottom {
        void setStatus(String status);

        void setShowBottom(boolean show);
    }

    private IBottom container;

    /**
     * The last registered container replaces any earlier one.
     */
    public void setContainer(IBottom container) {
        this.container = container;
    }

    /**
     * With no container registered, setStatus and setShowBottom do nothing and raise no error.
     */
    public void setStatus(String status) {
        if (container != null) container.setStatus(status);
    }

    public void setShowBottom(boolean show) {
        if (container != null) container.setShowBottom(show);
    }
}
