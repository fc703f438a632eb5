package tw.obtenor.vibotworkui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import tw.obtenor.vibotworkui.activity.LogoActivity;

/**
 * The README's start command: starts the backend replacement and the launcher activity under
 * Robolectric, follows the screens it opens, and prints the visible texts of the one it lands on
 * with a PNG of it (target/screen.png). With -Daccount=... -Dpassword=... it also logs in there.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The launcher may open further screens by itself, such as the login screen; the walk ends
        // on the first screen that opens none.
        Activity screen = follow(Robolectric.buildActivity(LogoActivity.class).setup().get());
        // The login is done only when an account is given and the walk landed on a screen with the
        // account field. Otherwise the properties are ignored.
        if (System.getProperty("account") != null && screen.findViewById(R.id.etLoginAccount) != null) {
            ((EditText) screen.findViewById(R.id.etLoginAccount)).setText(System.getProperty("account"));
            ((EditText) screen.findViewById(R.id.etLoginPassword)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.btnLogin).performClick();
            // A final copy for the lambda, since screen is reassigned below.
            Activity login = screen;
            // Ends on either a new screen or a dialog, such as a refusal, so a failed login still
            // gets printed.
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || !dialogText().isEmpty());
            screen = follow(screen);
        }
        waitFor(() -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.print(texts(root));
        System.out.print(dialogText());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: target/screen.png");
    }

    /** Starts each screen the current one opens, until one opens no other. */
    private static Activity follow(Activity activity) {
        while (true) {
            // An effectively final copy for the lambda, since activity is reassigned at the end of
            // each pass.
            Activity current = activity;
            try {
                waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError nothingOpened) {
                return activity;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class fails the run as an assertion instead of as a checked exception.
            throw new AssertionError(e);
        }
    }
}
