package tw.obtenor.vibotworkui.features;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import tw.obtenor.vibotworkui.R;

/**
 * One-button message dialogs; callers run them on the UI thread.
 */
public class MaterialDialogFeatures {

    public void showTextDialog(Activity activity, int title, int content) {
        showResponseContentDialog(activity, title, activity.getString(content));
    }

    public void showResponseContentDialog(Activity activity, int title, String content) {
        new MaterialDialog.Builder(activity)
                .title(title)
                .content(content == null ? "" : content)
                .positiveText(R.string.msg_ok)
                .show();
    }
}
