/*
 * Tests the user tab of MainActivity and the pages it leads to, for member 1 logged in as
 * "A123456789". Each test first changes the test backend's state where it needs to, then opens a
 * screen through a helper and waits for it to load. It then asserts on view text, on the colour
 * drawn at the centre of each mark image, or on the started intents and shown fragments. Edits are
 * checked on screen and again in the member's lists in the backend.
 */
package tw.obtenor.vibotworkui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import backend.Backend;
import tw.obtenor.vibotworkui.AppTest;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.BorrowMoneyActivity;
import tw.obtenor.vibotworkui.activity.CurrentPayrollActivity;
import tw.obtenor.vibotworkui.activity.EmployeeInformationActivity;
import tw.obtenor.vibotworkui.activity.LeaveApplicationAndRecordsActivity;
import tw.obtenor.vibotworkui.activity.LoanRecordActivity;
import tw.obtenor.vibotworkui.activity.LottoActivity;
import tw.obtenor.vibotworkui.activity.MainActivity;
import tw.obtenor.vibotworkui.model.time.DateTime;

/** The user tab (PersonalSettingsFragment) and its related information, as member 1 (王小明). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserTabTest extends AppTest {
    /**
     * Expected centre-pixel colours of the mark drawables; marks() compares the drawn pixel
     * against them exactly.
     */
    private static final int CHECK = 0xFFF57C00, REJECT = 0xFFD32F2F;

    /**
     * Logs in from a first activity, then builds a second MainActivity with check "user" so it
     * opens on the user tab.
     */
    private static MainActivity userTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        logIn(main, "A123456789", "pass1234");
        MainActivity tab = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class).putExtra("check", "user")).setup().get();
        // The wait ends only when the pay figure has text and all three marks have drawn, so tests
        // never read a half-loaded tab.
        waitFor(() -> text(tab, R.id.tvPersonalPay).length() > 0 && !marks(tab).contains("0"));
        return tab;
    }

    /** Opens related information, then its entry. */
    private static MainActivity related(int entry) {
        MainActivity main = userTab();
        main.findViewById(R.id.llRelevantInformation).performClick();
        waitFor(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        // The entry's own view vanishing means the entry's page has replaced the
        // related-information menu.
        waitFor(() -> main.findViewById(R.id.tvRelevantLanguage) == null);
        return main;
    }

    /** The settings page, from the Setting entry of the older personal page (shown where the user tab is). */
    private static MainActivity mySetting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        logIn(main, "A123456789", "pass1234");
        // Opens with check "billboard" rather than "user", and then installs the older personal
        // page by hand.
        MainActivity tab = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class).putExtra("check", "billboard")).setup().get();
        // the image loader, as LogoActivity sets it up at the start
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(tab.getApplicationContext()));
        }
        // Swaps in the older personal page directly; its Setting entry then leads to the settings
        // page.
        tab.switchFragment(new PersonalSettingOldFragment());
        waitFor(() -> tab.findViewById(R.id.llSetting) != null);
        tab.findViewById(R.id.llSetting).performClick();
        waitFor(() -> tab.findViewById(R.id.etMySettingContactPhone) != null);
        return tab;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The three insurance marks: check, reject, or 0 while a mark hasn't shown yet. */
    private static String marks(MainActivity main) {
        StringBuilder marks = new StringBuilder();
        for (int id : new int[]{R.id.ivPSLaborProtection, R.id.ivPSRetireFromLabor, R.id.ivPSHealthCare}) {
            Drawable picture = ((ImageView) main.findViewById(id)).getDrawable();
            // Draws each drawable into a fresh transparent 24×24 bitmap. A null drawable leaves
            // the centre pixel at 0, which matches neither colour and so reads as "0".
            Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
            if (picture != null) {
                picture.setBounds(0, 0, 24, 24);
                picture.draw(new Canvas(bitmap));
            }
            int centre = bitmap.getPixel(12, 12);
            marks.append(centre == CHECK ? "check " : centre == REJECT ? "reject " : "0 ");
        }
        // Each mark is appended with a trailing space; trim drops the last one, giving e.g. "check
        // reject check".
        return marks.toString().trim();
    }

    /** The names the list shows. */
    private static String rows(MainActivity main, int list) {
        ListView view = main.findViewById(list);
        StringBuilder names = new StringBuilder();
        // A list with no adapter yields "". Every row's name is followed by ';', so one row gives
        // "英語;".
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            names.append(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.tvRelevantData)).getText()).append(';');
        }
        return names.toString();
    }

    private static void removeRow(MainActivity main, int list, int position) {
        ListView view = main.findViewById(list);
        // Builds a fresh row view for the position and clicks its remove icon, so the adapter's
        // getView must wire that click.
        view.getAdapter().getView(position, null, view).findViewById(R.id.ivRelevantRemove).performClick();
    }

    private static String names(String list) {
        StringBuilder names = new StringBuilder();
        // Reads the member's list from the backend state, not the screen, so the test checks that
        // the change reached the server.
        backend.member(1).getAsJsonArray(list).forEach(e -> names.append(e.getAsJsonObject().get("name").getAsString()).append(';'));
        return names.toString();
    }

    @Test
    public void showsNameFiguresAndInsuranceMarks() {
        // only today's seeded pay and loans, so this month's figures don't depend on the date
        for (String list : new String[]{"salaryWorks", "salaryAdjustments"}) {
            // Each record's "daysAgo" becomes [0] if it held 0, else []; only today's occurrence
            // of each seeded record survives.
            for (JsonElement record : backend.list(list)) {
                JsonArray today = new JsonArray();
                if (record.getAsJsonObject().getAsJsonArray("daysAgo").contains(new JsonPrimitive(0))) {
                    today.add(0);
                }
                record.getAsJsonObject().add("daysAgo", today);
            }
        }
        // Removes the loan with loanId 4 from the seeded loans before the tab loads.
        backend.list("loans").remove(Backend.find(backend.list("loans"), "loanId", 4));
        backend.member(1).addProperty("retreat", 0);
        MainActivity main = userTab();
        assertEquals("王小明", text(main, R.id.tvPersonalName));
        // 8 h × 190 + 2 h × 285 + 500 - 100; paid 500 + pending 200; half the pay less the loans
        assertEquals("$ 2,490", text(main, R.id.tvPersonalPay));
        assertEquals("$ 700", text(main, R.id.tvPSCurrentLoan));
        // Half of 2,490 is 1,245; less the 700 in loans gives 545.
        assertEquals("$ 545", text(main, R.id.tvPSLoanableBalance));
        assertEquals("check reject check", marks(main));
        // The staff number shown is the member's uid, 1.
        assertEquals("1", text(main, R.id.tvPSStaffNumber));
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = userTab();
        Object[][] entries = {{R.id.rlPSSalaryCurrentPeriod, CurrentPayrollActivity.class}, {R.id.rlPSCurrentLoan, LoanRecordActivity.class},
                {R.id.rlPSCashAvailable, BorrowMoneyActivity.class}, {R.id.llVocationalLotto, LottoActivity.class},
                {R.id.llEmploymentLoan, LoanRecordActivity.class}, {R.id.llLeaveApplicationRecord, LeaveApplicationAndRecordsActivity.class},
                {R.id.llSetting, EmployeeInformationActivity.class}};
        // getNextStartedActivity hands back each intent once, so they are kept to check their
        // extras after the loop.
        Intent[] started = new Intent[entries.length];
        for (int i = 0; i < entries.length; i++) {
            main.findViewById((Integer) entries[i][0]).performClick();
            started[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entries[i][1]).getName(), started[i].getComponent().getClassName());
        }
        // The first entry, the current pay period, passes the current month as "date" in yyyy/MM
        // form.
        assertEquals(DateTime.today().toString("yyyy/MM"), started[0].getStringExtra("date"));
        // The seventh entry, Setting, passes the member's id.
        assertEquals(1, started[6].getIntExtra("memberId", 0));
        // These two entries replace the fragment in the main container instead of starting an
        // activity. Back must return to PersonalSettingsFragment before the next entry is tried.
        for (Object[] entry : new Object[][]{{R.id.llUnitBinding, UnitBindingFragment.class}, {R.id.llRelevantInformation, RelevantInformationFragment.class}}) {
            main.findViewById((Integer) entry[0]).performClick();
            waitFor(() -> entry[1].equals(shown(main).getClass()));
            main.onBackPressed();
            waitFor(() -> shown(main) instanceof PersonalSettingsFragment);
        }
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
    }

    @Test
    public void aRefusedDetailShowsItsMessage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        logIn(main, "A123456789", "pass1234");
        // Member 1 is dropped after login and before the tab opens. Backend.member then refuses
        // the lookup with this message as an HTTP 400, which the app shows in a dialog.
        backend.list("members").remove(backend.member(1));
        Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class).putExtra("check", "user")).setup();
        waitFor(() -> dialogText().contains("查無此會員"));
    }

    @Test
    public void addsAndRemovesALanguage() {
        MainActivity main = related(R.id.tvRelevantLanguage);
        // The seed gives member 1 one language.
        assertEquals("英語;", rows(main, R.id.lvThirdLanguage));
        // an empty name sends nothing
        main.findViewById(R.id.ivAddThirdLanguage).performClick();
        ((EditText) main.findViewById(R.id.etThirdLanguage)).setText("日語");
        main.findViewById(R.id.ivAddThirdLanguage).performClick();
        waitFor(() -> rows(main, R.id.lvThirdLanguage).equals("英語;日語;"));
        assertEquals("英語;日語;", names("memberLang"));
        // A successful add empties the input field.
        assertEquals("", text(main, R.id.etThirdLanguage));
        // Row 0 is the seeded language, so only the one just added remains.
        removeRow(main, R.id.lvThirdLanguage, 0);
        waitFor(() -> rows(main, R.id.lvThirdLanguage).equals("日語;"));
        assertEquals("日語;", names("memberLang"));
    }

    @Test
    public void addsAndRemovesALicence() {
        MainActivity main = related(R.id.tvRelevantProfessional);
        // an empty name sends nothing
        main.findViewById(R.id.ivAddProfessional).performClick();
        ((EditText) main.findViewById(R.id.etNameProfessional)).setText("急救證照");
        main.findViewById(R.id.ivAddProfessional).performClick();
        waitFor(() -> rows(main, R.id.lvProfessional).equals("堆高機操作證照;急救證照;"));
        assertEquals("堆高機操作證照;急救證照;", names("memberSkill"));
        // Row 1 is the licence just added; the seeded one stays.
        removeRow(main, R.id.lvProfessional, 1);
        waitFor(() -> rows(main, R.id.lvProfessional).equals("堆高機操作證照;"));
        assertEquals("堆高機操作證照;", names("memberSkill"));
    }

    @Test
    public void theSettingsPageShowsTheEmergencyContactsPhones() {
        MainActivity main = mySetting();
        assertEquals("0922333444", text(main, R.id.etMySettingContactPhone));
        assertEquals("02-27205678", text(main, R.id.etMySettingEmergencyContactHomePhone));
    }

    @Test
    public void aHeadShotFileThatCannotBeReadChangesNothing() throws IOException {
        MainActivity main = mySetting();
        // Keeps the stored headshot URL to compare after the failed pick.
        String before = backend.member(1).get("imageheadshot").getAsString();
        main.findViewById(R.id.ivSettingCamera).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // A text file handed back as the picked image cannot be decoded as a picture.
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // The condition is already true; the field is then compared with its value from before the
        // pick.
        waitFor(() -> true);
        assertEquals(before, backend.member(1).get("imageheadshot").getAsString());
    }

    @Test
    public void removingAnEntryTheServerNoLongerHasShowsItsMessage() {
        MainActivity main = related(R.id.tvRelevantLanguage);
        // The first language is removed on the server only, so the app's list still shows it and
        // its delete is refused.
        backend.member(1).getAsJsonArray("memberLang").remove(0);
        removeRow(main, R.id.lvThirdLanguage, 0);
        waitFor(() -> dialogText().contains("查無此項目"));
        // After the refusal the row stays on screen.
        assertEquals("英語;", rows(main, R.id.lvThirdLanguage));
    }
}
