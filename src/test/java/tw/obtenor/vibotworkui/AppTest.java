package tw.obtenor.vibotworkui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import device.AndroidKeyStore;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.LoginRequest;
import tw.obtenor.vibotworkui.model.response.LoginResponse;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * Base of the app's tests: the backend replacement in-process on a free port, reseeded before each
 * test, with the app's host settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one backend serves every test in the JVM; reset restores its seed each time.
     */
    protected static Backend backend;

    @Before
    public void startBackend() {
        if (backend == null) {
            // Port 0 lets the system choose a free port, and url() carries the port that was
            // actually chosen.
            backend = Backend.start(0);
        }
        // Reseed before every test so data written by one test never reaches the next.
        backend.reset();
        // the device's keystore, where the kept password's key lives
        AndroidKeyStore.install();
        // The member has granted what the app asks for at each screen's start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Set after the start so that url() holds the chosen port, and set before any screen is
        // built.
        System.setProperty("vibotwork.host", backend.url());
        System.setProperty("vibotwork.logHost", backend.url());
    }

    /**
     * Runs the UI thread's queue until the condition holds, while WSClient's answers arrive on
     * their worker threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep come to about 10 seconds before the timeout.
        for (int i = 0; i < 500; i++) {
            // Running the posted tasks lets the callbacks handed to the main thread actually
            // execute.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Logs the seeded member in as LoginActivity does, so a test can start where the app goes next.
     */
    protected static void logIn(Activity context, String account, String password) {
        LoginRequest request = new LoginRequest();
        request.setAccount(account);
        request.setPassword(password);
        // A one-element array, so the lambda can hand back the answer.
        final LoginResponse[] answer = new LoginResponse[1];
        // The failure callback is ignored, so a refused login shows up as a timeout in waitFor.
        new WSClient(context).login(request, response -> answer[0] = response, response -> { });
        waitFor(() -> answer[0] != null);
        IdManager.getInstance().saveUid(context, String.valueOf(answer[0].getUid()));
        UserDataManager.getInstance().setLoginResponse(answer[0]);
        UserDataManager.getInstance().saveAccountSecret(context, account, password);
    }

    /**
     * Taps the opener and chooses 拍照; the system recreates the screen while the camera takes the
     * picture, which then comes back to the new screen.
     */
    protected static <T extends Activity> T photoAcrossRecreation(ActivityController<T> screen, int opener) throws Exception {
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        screen.get().findViewById(opener).performClick();
        // Item 1 is the second entry, 拍照; reordering the chooser breaks this.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The camera intent the screen started, with the request code it expects back.
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.get().getContentResolver().openOutputStream(output)) {
            // Writes an 80×60 JPEG at quality 90 to the place where the camera would save its
            // picture.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Recreate first, so that the result reaches the new instance, not the one that started
        // the camera.
        screen.recreate();
        // The result carries no data; the picture is only at the EXTRA_OUTPUT address.
        shadowOf(screen.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        return screen.get();
    }

    /** The texts of the showing dialogs, the latest first, joined by newlines ("" when none shows). */
    protected static String dialogText() {
        StringBuilder out = new StringBuilder();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walking backwards puts the latest dialog first.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Dismissed dialogs stay in the shown list, so only those still showing count.
            if (dialogs.get(i).isShowing()) {
                out.append(texts(dialogs.get(i).getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    /** Every shown text under the view, joined by newlines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            out.append('[').append(((TextView) view).getHint()).append("]\n");
        }
        // Descends into every child in order, so texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
