/*
 * Robolectric tests that run against the backend AppTest starts and reseeds. Each test drives a
 * real screen, service or WSClient call, then checks the result through shadows or through the
 * records the backend stores.
 */
package tw.obtenor.vibotworkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import tw.obtenor.vibotworkui.activity.LoginActivity;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.activity.MainActivity;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.MugShotRequest;
import tw.obtenor.vibotworkui.model.response.MugShotResponse;
import tw.obtenor.vibotworkui.service.MessageService;
import tw.obtenor.vibotworkui.webService.WSClient;

/** The screen receiver, push messages, the error log and the information tab. */
public class InformationTest extends AppTest {

    /**
     * Covers both sides of the receiver's lifetime: a screen-on broadcast opens LogoActivity in a
     * new task while MainActivity lives, and opens nothing once MainActivity is destroyed.
     */
    @Test
    public void theScreenTurningOnWhileTheMainScreenLivesOpensTheLaunchActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // A bare Activity gives logIn its context, so the test starts already logged in at the
        // main screen.
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "A123456789", "pass1234");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("check", "information")).setup();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Broadcasts are delivered on the main looper, so the looper must be idled before the
        // started activity can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // getNextStartedActivity has already removed the first intent from the queue, so a null
        // result afterwards means no new one was started.
        main.pause().stop().destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Calls onMessageReceived directly, then reads back the single posted notification through the
     * shadow of the NotificationManager.
     */
    @Test
    public void aPushMessagePostsItsNotificationOpeningTheLaunchActivity() {
        MessageService service = Robolectric.setupService(MessageService.class);
        // Only data keys are given and there is no notification payload, so the title and text
        // checked below can only come from the data map.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("title", "新公告").addData("body", "請查看公告欄").build());
        List<Notification> posted = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("新公告", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("請查看公告欄", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its shadow exposes the wrapped Intent so that its
        // target class can be checked.
        assertEquals(LogoActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * A login through WSClient must leave a backend log entry whose message starts with the
     * request body for uid 1, at Level 1 from Source work.
     */
    @Test
    public void aWsClientAnswerLeavesItsEntryInTheLog() {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "A123456789", "pass1234");
        // Entries of earlier tests' calls may still arrive: find the login's.
        JsonObject[] entry = new JsonObject[1];
        // Each pass rescans the whole logs list and keeps the last matching entry, because entries
        // arrive asynchronously after the answer.
        waitFor(() -> {
            for (JsonElement e : backend.list("logs")) {
                if (e.getAsJsonObject().get("message").getAsString().startsWith("staffManagement :{\"uid\":1,")) {
                    entry[0] = e.getAsJsonObject();
                }
            }
            return entry[0] != null;
        });
        assertEquals(1, entry[0].get("Level").getAsInt());
        assertEquals("work", entry[0].get("Source").getAsString());
    }

    /**
     * An upload whose file does not exist must log an exception entry, must never reach the
     * success callback, and must leave the member's stored headshot unchanged.
     */
    @Test
    public void anUploadWhoseFileCantBeReadIsLoggedAndNotSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String before = backend.member(1).get("imageheadshot").getAsString();
        MugShotRequest request = new MugShotRequest();
        request.setUid(1);
        request.setStaffHeadshotImg(new File(activity.getFilesDir(), "missing.jpg"));
        MugShotResponse[] ok = new MugShotResponse[1];
        new WSClient(activity).mugShot(request, r -> ok[0] = r, r -> { });
        // The wait ends on the log entry rather than on a callback; ok[0] still being null
        // afterwards shows that success never fired.
        waitFor(() -> {
            for (JsonElement e : backend.list("logs")) {
                if (e.getAsJsonObject().get("message").getAsString().startsWith("APIClient multiPart Exception")) {
                    return true;
                }
            }
            return false;
        });
        assertNull(ok[0]);
        assertEquals(before, backend.member(1).get("imageheadshot").getAsString());
    }

    /**
     * A login through the real screen saves the account without its password; tapping ivAALogo on
     * the information tab then clears the saved list entirely.
     */
    @Test
    public void tappingTheAboutLogoClearsTheSavedAccounts() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText("A123456789");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("pass1234");
        // The click sends the login call. The wait ends once LoginActivity has started its next
        // activity, which peek leaves in the queue.
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("A123456789", UserDataManager.getInstance().loadAccountSecretList(login).getAccounts().get(0));
        assertTrue(UserDataManager.getInstance().loadAccountSecretList(login).getPasswords().isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(login, MainActivity.class).putExtra("check", "information")).setup().get();
        main.findViewById(R.id.ivAALogo).performClick();
        // Once the saved accounts are cleared, loadAccountSecretList returns null rather than an
        // empty list.
        assertNull(UserDataManager.getInstance().loadAccountSecretList(main));
    }
}
