// Stand-in for the unserved com.nabinbhandari.android.permissions library: checks a permission,
// calls onGranted when it is held, else asks for it (when the context is an Activity) and calls
// onDenied.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {
    // The rationale is not shown.
    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 0);
        }
        // Called at once; the library waits for the user's answer.
        handler.onDenied(context, permission);
    }
}
