/*
 * Brings the app's launcher activity to the front for whatever broadcast this receiver is
 * registered for; the action is not checked.
 */
package tw.obtenor.vibotworkui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        Intent LaunchIntent = packageManager.getLaunchIntentForPackage("tw.obtenor.vibotworkui");
        // NEW_TASK is needed because a receiver's context is not an activity.
        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(LaunchIntent);
        Log.d("res", "......................");
    }
}
