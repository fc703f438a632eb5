// Stand-in for the unserved com.nabinbhandari.android.permissions library: what Permissions.check
// calls with its answer.
package com.nabinbhandari.android.permissions;

import android.content.Context;

public abstract class PermissionHandler {
    public abstract void onGranted();

    /** The permission is not granted (yet); a request may be on screen. */
    public void onDenied(Context context, String permission) {
    }
}
