/*
 * Requests, in one call, every permission in the fixed list that the activity does not hold yet,
 * and does nothing when all are granted. The answer arrives later, asynchronously, in the
 * activity's onRequestPermissionsResult.
 */
package tw.obtenor.vibotworkui.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for the permissions the app's screens use (camera, phone state, location, storage) that
 * are not granted yet.
 */
public class PermissionUtils {
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void checkAndRequestPermissions(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty request is skipped, so no prompt appears when nothing is missing.
        if (!missing.isEmpty()) {
            // Request code 1 is the value the activity sees in its result callback.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }
}
