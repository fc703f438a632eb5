/*
 * Takes a single reading in the constructor and never refreshes it, so a later position needs a
 * new instance. Only ACCESS_FINE_LOCATION is checked, even before falling back to the network
 * provider. The getters read the stored Location directly.
 */
package tw.obtenor.vibotworkui.receiver;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * 裝置最後已知的位置 (GPS, 沒有時用網路定位); 沒有定位權限或沒有位置時 canGetLocation 為 false.
 */
public class LocationTrack {
    private Location location;

    public LocationTrack(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Throws NullPointerException when canGetLocation is false, so check that first.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
