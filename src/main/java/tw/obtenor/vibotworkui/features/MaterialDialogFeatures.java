/*
 * Builds and shows a dialog with a title, a message and one OK button, and returns it so the
 * caller can dismiss it.
 */
package tw.obtenor.vibotworkui.features;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import tw.obtenor.vibotworkui.R;

/**
 * One-button message dialogs; callers run them on the UI thread.
 */
public class MaterialDialogFeatures {

    public MaterialDialog showTextDialog(Activity activity, int title, int content) {
        return showResponseContentDialog(activity, title, activity.getString(content));
    }

    /**
     * A null message shows as an empty dialog body rather than being passed to the builder.
     */
    public MaterialDialog showResponseContentDialog(Activity activity, int title, String content) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content == null ? "" : content)
                .positiveText(R.string.msg_ok)
                .show();
    }
}
