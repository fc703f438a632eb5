/*
 * Base activity that draws content under a transparent status bar and requests permissions. It
 * routes every resource and base-context lookup through DisplayUtilFeatures with one shared
 * fontScale. attachBaseContext wraps the context before onCreate runs, and the getResources
 * override keeps applying the same scale afterwards. It also offers Glide helpers that load a URL,
 * a file or a resource id into an ImageView while bypassing the memory cache.
 */
package tw.obtenor.vibotworkui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tw.obtenor.vibotworkui.features.DisplayUtilFeatures;
import tw.obtenor.vibotworkui.manager.PermissionUtils;
import tw.obtenor.vibotworkui.model.base.DispUtilModel;

public class BaseActivity  extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Static, so every subclass instance passes the same value to both getResources and
     * attachBaseContext.
     */
    static float fontScale = 1.00f;
    boolean desktopModeEnabled = false;
    boolean currentDesktopMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明狀態列
        Window window = getWindow();
        // Clearing the translucent flag and adding the system-bar-backgrounds flag lets
        // setStatusBarColor take effect; the layout flags let content extend under the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // Runs in every subclass's onCreate through super, before the subclass sets its content
        // view.
        PermissionUtils.checkAndRequestPermissions(this);
        try {
            // Each reflection failure is only logged, so onCreate carries on either way.
            DispUtilModel.disabledDisplayDpiChange(getResources(), this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Resources getResources() {
        // Each call wraps the framework's resources with the shared fontScale, so subclasses get
        // the adjusted resources without doing anything themselves.
        return DisplayUtilFeatures.getResources(this, super.getResources(), fontScale);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Called before onCreate, so the scaled context is in place before any view is created.
        Context context = DisplayUtilFeatures.attachBaseContext(newBase, fontScale);
        super.attachBaseContext(context);
    }

    //透過反射向 ServiceManager 取得 window 服務，錯誤時靜默忽略
    private void text(){
        try {
            Object service = new Object();
            Class<?> internalBinder = Class.forName("android.os.ServiceManager");
            Method getService = internalBinder.getMethod("getService", String.class);
            getService.invoke(service, "window");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Scaled to fit the view; the memory cache is skipped, so each show comes from the disk cache
     * or the source.
     */
    public void glideShow(String resourceUrl, ImageView view){
        Glide.with(BaseActivity.this)
                .load(resourceUrl)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .into(view);
    }

    public void glideBitmapShow(String resourceUrl, ImageView imageView){
        // Loads into a custom target, so fitting and scaling are left to the ImageView; when the
        // load is cleared the view lets go of the bitmap, which Glide may reuse.
        Glide.with(this).asBitmap().load(resourceUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                imageView.setImageDrawable(placeholder);
            }
        });
    }

    public void glideFileShow(String path, ImageView view){
        Glide.with(BaseActivity.this);
        File imgFile  = new File(path);
        // Unlike glideShow this applies no fitCenter, leaving scaling to the ImageView's own scale
        // type.
        Glide.with(this)
                .load(imgFile)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .into(view);
    }

    public void resourceShow(int resourceId, ImageView view){
        // Only the memory cache is skipped; disk caching keeps Glide's default strategy.
        Glide.with(this)
                .load(resourceId)
                .skipMemoryCache(true)
                .into(view);
    }
}
