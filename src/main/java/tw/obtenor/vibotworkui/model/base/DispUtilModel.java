package tw.obtenor.vibotworkui.model.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DispUtilModel {
    /**
     * 停用系統顯示隨捨改變
     *
     * @param res     Resources
     * @param context Context
     * @return 改變後Resources
     */
    public static Resources disabledDisplayDpiChange(Resources res, Context context)
            throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Edits and returns the same Resources instance, so every holder of res sees font scale
        // reset to 1.0.
        Configuration configuration = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (res.getConfiguration().fontScale != 1.0f)
                configuration.fontScale = 1.0f;
            // Only on M and later is the density also overwritten, with the default display's
            // initial density, so a display size the user changed doesn't apply.
            configuration.densityDpi = getScreenDisplayDensity(context);
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        } else {
            // Before M only font scale is reset, and updateConfiguration runs only when it was not
            // already 1.0.
            if (res.getConfiguration().fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * 原生 Display Density
     *
     * @return DisplayDensity
     */
    public static int getDefaultDisplayDensity() {
        // Uses reflection on a hidden class, so any failure is caught and reported as -1 instead
        // of a density.
        try {
            Class c = Class.forName("android.view.WindowManagerGlobal");
            Method m = c.getMethod("getWindowManagerService");
            m.setAccessible(true);
            Object wm = m.invoke(c);
            Method f = wm.getClass().getMethod("getInitialDisplayDensity", int.class);
            f.setAccessible(true);
            // Display.DEFAULT_DISPLAY asks for the built-in screen's initial density, not the
            // user's current setting.
            return (int) f.invoke(wm, Display.DEFAULT_DISPLAY);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static int getScreenDisplayDensity(Context context)
            throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        // If the window service is null, dm keeps its default fields and that densityDpi is
        // the fallback.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null)
            wm.getDefaultDisplay().getMetrics(dm);

        //取得原始螢幕密度的方法
        Class c = Class.forName("android.view.WindowManagerGlobal");
        Method m = c.getMethod("getWindowManagerService");
        m.setAccessible(true);
        Object wms = m.invoke(c);
        Method f2 = wms.getClass().getMethod("getInitialDisplayDensity", int.class);
        f2.setAccessible(true);
        // The initial density of the built-in screen; the window manager answers -1 for a
        // display it doesn't know, and then the current metrics' density is kept.
        int initial = (int) f2.invoke(wms, Display.DEFAULT_DISPLAY);
        return initial > 0 ? initial : dm.densityDpi;
    }
}
