/*
 * Pins text to a given font scale: getResources edits a Resources object's configuration in place,
 * while attachBaseContext returns a new context built from a copied configuration.
 */
package tw.obtenor.vibotworkui.features;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps the app's text at a fixed font scale, whatever the system's setting.
 */
public class DisplayUtilFeatures {

    /**
     * Skips updateConfiguration when the scale already matches, so a repeated call with the same
     * scale changes nothing.
     */
    public static Resources getResources(Context context, Resources resources, float fontScale) {
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public static Context attachBaseContext(Context context, float fontScale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = fontScale;
        return context.createConfigurationContext(configuration);
    }
}
