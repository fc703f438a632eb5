/*
 * Checks start-up and login under Robolectric against the seeded backend. Without a session,
 * `LogoActivity` sends the user to login. A seeded member's login opens `MainActivity` in a
 * cleared task, stores uid 1, and keeps the password in a form not readable as typed, which a
 * later start still uses to log in again. A missing or wrong password shows its message and starts
 * nothing.
 */
package tw.obtenor.vibotworkui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tw.obtenor.vibotworkui.AppTest;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.IdManager;

public class StartTest extends AppTest {

    @Test
    public void startingWithoutASessionLandsOnLogin() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Read without `waitFor`, so the redirect to login must already have been started during
        // `setup()`.
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggingInAsASeededMemberLandsOnTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText("A123456789");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("pass1234");
        login.findViewById(R.id.btnLogin).performClick();
        // `peekNextStartedActivity` does not consume the intent, so the `getNextStartedActivity`
        // call below still returns it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly these two, so the login screen is cleared from the back stack
        // and any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("1", IdManager.getInstance().loadUid(RuntimeEnvironment.getApplication()));

        // Built from the login's own intent so the main screen starts as it would after login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMainBottom).getVisibility());
        assertTrue(texts(main.findViewById(R.id.llMainBottom)).contains("公告"));

        // the kept password is not readable as typed, yet the next start logs in again with it
        String kept = login.getSharedPreferences("AccountSecret", Context.MODE_PRIVATE).getString("password", "");
        assertFalse(kept.isEmpty() || kept.contains("pass1234"));
        // A fresh start now logs in with the kept credentials, which needs the backend, hence the
        // polling.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongOrEmptyPasswordShowsItsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText("A123456789");
        login.findViewById(R.id.btnLogin).performClick();
        // Checked without polling: an empty password must be rejected before any request is made.
        assertTrue(dialogText().contains("請輸入密碼"));

        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> dialogText().contains("帳號或密碼錯誤"));
        // After a failed login no screen may have been started.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
