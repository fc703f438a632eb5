/*
 * Shows or hides the top and bottom bars through one registered receiver, always through a post to
 * the main looper.
 */
package tw.obtenor.vibotworkui.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Shows or hides the hosting activity's top and bottom bars; callable from any thread.
 */
public class TopFunctionManager {
    private static TopFunctionManager instance = new TopFunctionManager();

    public static TopFunctionManager getInstance() {
        return instance;
    }

    public interface ITop {
        void setTopBottom(boolean show);
    }

    private ITop container;

    public void setContainer(ITop container) {
        this.container = container;
    }

    public void setTopBottom(final boolean show) {
        // Posts even when called on the main thread, so the change runs on a later pass of the
        // loop, not at once as DialogManager does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (container != null) container.setTopBottom(show);
            }
        });
    }
}
