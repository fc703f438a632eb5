/*
 * Drives LoginActivity's registration form under Robolectric against the backend, and also calls
 * WSClient.register directly. Each UI test gets a fresh form from registerScreen, which first
 * resets the register request and staff image list held by the UserDataManager singleton. fill
 * types the four fields, and choose returns a picked document to the activity as the picker's
 * result. Outcomes are read from the dialog text and from the backend's members list. That list is
 * seeded with two members, so index 2 is the newly registered one and a size of 2 means nothing
 * was stored.
 */
package tw.obtenor.vibotworkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.activity.DisplayImageActivity;
import tw.obtenor.vibotworkui.activity.LoginActivity;
import tw.obtenor.vibotworkui.activity.MainActivity;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.RegisterRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

public class RegisterTest extends AppTest {

    @Test
    public void aNewMemberRegistersWithImagesFromLoginThenLogsIn() throws Exception {
        LoginActivity login = openRegister();
        fill(login, "林新人", "C123456780", "secret1", "secret1");
        // The head shot slot gets a real PNG copied from the bundled head1.png resource.
        pick(login, R.id.ivMugShot);
        // the data sheet keeps its pictures for the registration; a tap shows one
        login.findViewById(R.id.llDataImageUpdate).performClick();
        // The data sheet page is inflated after the tap, so the wait looks for its list before a
        // picture is picked into it.
        waitFor(() -> login.findViewById(R.id.rvRegisterDataSheet) != null);
        pick(login, R.id.ivRegisterDataSheet);
        RecyclerView grid = login.findViewById(R.id.rvRegisterDataSheet);
        // Measuring and laying out the grid by hand gives it child views, so getChildAt(0) returns
        // the first picture's cell instead of null.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        // Tapping the first picture starts DisplayImageActivity with position 0. Building that
        // activity from the same intent checks that it opens with what the form passed.
        Intent show = shadowOf(login).getNextStartedActivity();
        assertEquals(0, show.getIntExtra("position", -1));
        Robolectric.buildActivity(DisplayImageActivity.class, show).setup();
        // The left toolbar icon goes back from the data sheet page to the form, whose register
        // button the wait then finds again.
        login.findViewById(R.id.ivLoginLeft).performClick();
        waitFor(() -> login.findViewById(R.id.btnRegister) != null);
        ((CheckBox) login.findViewById(R.id.cbCheckTerms)).setChecked(true);
        login.findViewById(R.id.btnRegister).performClick();
        // Registration answers asynchronously, so the test waits for the success text before
        // pressing the dialog's positive button.
        waitFor(() -> dialogText().contains("註冊成功"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        // Confirming the success dialog restarts LoginActivity with CLEAR_TASK and NEW_TASK
        // together, so the login screen starts in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) again.findViewById(R.id.etLoginAccount)).setText("C123456780");
        ((EditText) again.findViewById(R.id.etLoginPassword)).setText("secret1");
        again.findViewById(R.id.btnLogin).performClick();
        // Login is asynchronous, so the test waits until something has been started before it pops
        // and checks it.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("林新人", UserDataManager.getInstance().getLoginResponse().getName());
        String headshot = UserDataManager.getInstance().getLoginResponse().getImageheadshot();
        // The URL starts with the backend's file path and does not end in head0.png, which shows
        // the picked picture was uploaded and the default was not kept.
        assertTrue(headshot.startsWith(backend.url() + "/files/") && !headshot.endsWith("head0.png"));
        // Reading the URL shows the file is actually served, not just named in the record.
        try (InputStream in = new URL(headshot).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // Index 2 follows the two seeded members. Exactly one imageprofile entry matches the
        // single data sheet picture picked earlier.
        JsonObject member = backend.list("members").get(2).getAsJsonObject();
        assertEquals(1, member.getAsJsonArray("imageprofile").size());
    }

    @Test
    public void anIdAlreadyRegisteredShowsTheServersMessage() {
        LoginActivity login = openRegister();
        // These are the seeded member's ID number and password, so the client checks pass and the
        // server refuses the registration.
        fill(login, "王小明", "A123456789", "pass1234", "pass1234");
        ((CheckBox) login.findViewById(R.id.cbCheckTerms)).setChecked(true);
        login.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> dialogText().contains("此身分證字號已註冊"));
        // After a refusal the register button stays visible so the form can be sent again, and the
        // member count of 2 shows nothing was stored.
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnRegister).getVisibility());
        assertEquals(2, backend.list("members").size());
    }

    @Test
    public void theFormsChecksShowTheirMessagesAndSendNothing() {
        LoginActivity login = openRegister();
        // Each row holds name, ID number, password, confirmation and the expected message, checked
        // in order on the same form. Only the last row has every field valid, so the unticked
        // terms box is the check that fails there.
        String[][] cases = {
                {"", "C123456780", "secret1", "secret1", "請輸入姓名"},
                {"林新人", "", "secret1", "secret1", "請輸入身分證字號"},
                {"林新人", "C123456780", "secret1", "secret2", "兩次輸入的密碼不一致"},
                {"林新人", "C123456780", "secret1", "secret1", "請勾選同意隱私權政策及使用者條款"}};
        for (String[] c : cases) {
            fill(login, c[0], c[1], c[2], c[3]);
            login.findViewById(R.id.btnRegister).performClick();
            assertTrue(dialogText().contains(c[4]));
            // Each dialog is dismissed so the next row starts with none showing.
            ShadowDialog.getLatestDialog().dismiss();
            assertEquals(View.VISIBLE, login.findViewById(R.id.btnRegister).getVisibility());
        }
        // No row reached the server, so only the two seeded members remain.
        assertEquals(2, backend.list("members").size());
    }

    @Test
    public void theServerRefusesDifferingPasswordsAndGivesTheDefaultHeadShot() {
        // A bare Activity serves only as WSClient's context. Calling register directly skips the
        // form's own password check, so this tests the server's check.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterRequest request = new RegisterRequest();
        request.setStaffProid("C123456780");
        request.setStaffPassword("secret1");
        request.setStaffPassword2("secret2");
        Response[] answer = new Response[1];
        // Both callbacks write the same slot, so the wait ends on either outcome and the message
        // is read whichever way it came.
        new WSClient(activity).register(0, request, r -> answer[0] = r, r -> answer[0] = r);
        waitFor(() -> answer[0] != null);
        assertEquals("密碼與確認密碼不符", answer[0].getMessage());

        request.setStaffPassword2("secret1");
        // The slot is cleared so the next wait sees only the second answer.
        answer[0] = null;
        new WSClient(activity).register(0, request, r -> answer[0] = r, r -> answer[0] = r);
        waitFor(() -> answer[0] != null);
        // Logging in as the new member loads its LoginResponse into UserDataManager. No head shot
        // was sent, so the default head0.png is expected.
        logIn(activity, "C123456780", "secret1");
        assertEquals(backend.url() + "/files/head0.png", UserDataManager.getInstance().getLoginResponse().getImageheadshot());
    }

    @Test
    public void thePrivacyAndTermsLinksOpenTheirPages() {
        LoginActivity login = openRegister();
        login.findViewById(R.id.tvPrivacyPolicy).performClick();
        // The privacy link swaps the form for a web view and sets the page title. Only the end of
        // the loaded URL is checked, not the host.
        waitFor(() -> login.findViewById(R.id.wvPrivacy) != null);
        assertEquals("隱私權政策", texts(login.findViewById(R.id.tvLoginTitle)).trim());
        assertTrue(shadowOf((WebView) login.findViewById(R.id.wvPrivacy)).getLastLoadedUrl().endsWith("/privacy.php"));
        // The left icon returns to the form, which must show the terms link again before it is
        // tapped.
        login.findViewById(R.id.ivLoginLeft).performClick();
        waitFor(() -> login.findViewById(R.id.tvTermsOfUse) != null);
        login.findViewById(R.id.tvTermsOfUse).performClick();
        waitFor(() -> login.findViewById(R.id.wvTerms) != null);
        assertEquals("使用者條款", texts(login.findViewById(R.id.tvLoginTitle)).trim());
        assertTrue(shadowOf((WebView) login.findViewById(R.id.wvTerms)).getLastLoadedUrl().endsWith("/use.php"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeDecodedIsLeftOut() throws Exception {
        LoginActivity login = openRegister();
        fill(login, "林新人", "C123456780", "secret1", "secret1");
        // The head shot slot gets a file that cannot be decoded, and registration still succeeds
        // with the default head shot stored.
        choose(login, R.id.ivMugShot, notAPicture());
        register(login);
        assertEquals(backend.url() + "/files/head0.png", backend.list("members").get(2).getAsJsonObject().get("imageheadshot").getAsString());
    }

    @Test
    public void aPictureThatCannotBeOpenedIsLeftOut() throws Exception {
        LoginActivity login = openRegister();
        fill(login, "林新人", "C123456780", "secret1", "secret1");
        // This file URI in the cache directory is never created, so opening it fails. The passbook
        // list must end up empty while registration still goes through.
        choose(login, R.id.ivBankPassbook, Uri.fromFile(new File(login.getCacheDir(), "gone.jpg")));
        register(login);
        assertEquals(0, backend.list("members").get(2).getAsJsonObject().getAsJsonArray("imagebankbook").size());
    }

    @Test
    public void aHeadShotTakenWhileTheSystemRecreatedTheFormIsRegistered() throws Exception {
        // The controller is kept rather than the activity because photoAcrossRecreation takes it.
        // screen.get() is called again afterwards instead of reusing an earlier reference.
        ActivityController<LoginActivity> screen = registerScreen();
        fill(screen.get(), "林新人", "C123456780", "secret1", "secret1");
        photoAcrossRecreation(screen, R.id.ivMugShot);
        register(screen.get());
        String headshot = backend.list("members").get(2).getAsJsonObject().get("imageheadshot").getAsString();
        assertTrue(headshot.startsWith(backend.url() + "/files/") && !headshot.endsWith("head0.png"));
    }

    @Test
    public void aDataSheetPhotoTakenWhileTheSystemRecreatedTheScreenIsKept() throws Exception {
        ActivityController<LoginActivity> screen = registerScreen();
        screen.get().findViewById(R.id.llDataImageUpdate).performClick();
        waitFor(() -> screen.get().findViewById(R.id.rvRegisterDataSheet) != null);
        photoAcrossRecreation(screen, R.id.ivRegisterDataSheet);
        // An item count of 1 on the list from screen.get() shows the photo reached the screen as
        // it exists after recreation.
        waitFor(() -> ((RecyclerView) screen.get().findViewById(R.id.rvRegisterDataSheet)).getAdapter().getItemCount() == 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDataSheetFileThatCannotBeDecodedIsLeftOut() throws Exception {
        LoginActivity login = openRegister();
        login.findViewById(R.id.llDataImageUpdate).performClick();
        waitFor(() -> login.findViewById(R.id.rvRegisterDataSheet) != null);
        choose(login, R.id.ivRegisterDataSheet, notAPicture());
        // The undecodable file adds no item to the data sheet list.
        assertEquals(0, ((RecyclerView) login.findViewById(R.id.rvRegisterDataSheet)).getAdapter().getItemCount());
    }

    /** The login screen's register entry, as the app reaches the form. */
    private static LoginActivity openRegister() {
        // Only the activity is needed here, so the controller is dropped.
        return registerScreen().get();
    }

    private static ActivityController<LoginActivity> registerScreen() {
        // The singleton's register request and staff images are reset so data picked in an earlier
        // test does not carry into this form.
        UserDataManager.getInstance().setRegisterRequest(new RegisterRequest());
        UserDataManager.getInstance().setStaffDataImgs(new ArrayList<>());
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        // The register link replaces the login content with the form. Waiting for btnRegister
        // confirms the form is inflated, and llLoginPage must be visible.
        login.findViewById(R.id.tvLoginRegister).performClick();
        waitFor(() -> login.findViewById(R.id.btnRegister) != null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.llLoginPage).getVisibility());
        return screen;
    }

    /**
     * Ticks the terms box, submits and waits for the success text. Callers then read the new
     * member at index 2 from the backend.
     */
    private static void register(LoginActivity login) {
        ((CheckBox) login.findViewById(R.id.cbCheckTerms)).setChecked(true);
        login.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> dialogText().contains("註冊成功"));
    }

    private static Uri notAPicture() throws Exception {
        // A temp .txt file holding plain text, which decoding rejects in any case. Each call
        // creates a new file.
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        return Uri.fromFile(notes);
    }

    private static void fill(Activity a, String name, String proid, String password, String check) {
        ((EditText) a.findViewById(R.id.etRegisterName)).setText(name);
        ((EditText) a.findViewById(R.id.etRegisterProId)).setText(proid);
        ((EditText) a.findViewById(R.id.etRegisterPassword)).setText(password);
        ((EditText) a.findViewById(R.id.etRegisterCheckPassword)).setText(check);
    }

    /** Taps the slot, chooses "選擇相簿" and picks a seeded picture, as on Android 12 and later. */
    private static void pick(Activity a, int slot) throws Exception {
        // Each call copies the bundled /files/head1.png resource to a new temp file, giving a real
        // PNG behind a file URI.
        File picture = File.createTempFile("picture", ".png");
        Files.copy(RegisterTest.class.getResourceAsStream("/files/head1.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        choose(a, slot, Uri.fromFile(picture));
    }

    /** Taps the slot, chooses "選擇相簿" and the given document. */
    private static void choose(Activity a, int slot, Uri chosen) {
        a.findViewById(slot).performClick();
        // Item 0 of the slot's chooser dialog is the album entry, which starts the document picker
        // for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker is also on the plain queue of started activities. Removing it there keeps
        // later getNextStartedActivity calls, such as the display and restart checks, from
        // returning the picker.
        shadowOf(a).getNextStartedActivity(); // the same picker, off the list of started screens
        // Answers the picker with RESULT_OK and the chosen URI as the result data.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(chosen));
        waitFor(() -> true);
    }
}
