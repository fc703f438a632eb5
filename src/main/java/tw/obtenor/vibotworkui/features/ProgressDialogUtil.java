/*
 * Shows a dialog holding only a ProgressBar and returns it; the caller must dismiss it, because
 * back presses and outside taps cannot.
 */
package tw.obtenor.vibotworkui.features;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

/**
 * A shown, uncancellable loading dialog.
 */
public class ProgressDialogUtil {

    public static AlertDialog showProgressDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
