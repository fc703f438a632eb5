package tw.obtenor.vibotworkui.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * The loading dialog of the screen in front: showDialog and dismissDialog go to the container that
 * registered last, on the UI thread, whichever thread calls them.
 */
public class DialogManager {
    private static DialogManager instance = new DialogManager();

    public static DialogManager getInstance() {
        return instance;
    }

    public interface IDialog {
        void showDialog();

        void dismissDialog();
    }

    private IDialog container;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setContainer(IDialog container) {
        this.container = container;
    }

    public void showDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // container is read when the runnable runs, so a container registered in the
                // meantime gets the call.
                if (container != null) container.showDialog();
            }
        });
    }

    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) container.dismissDialog();
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // On the UI thread the call runs at once; from any other thread it is queued on the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
