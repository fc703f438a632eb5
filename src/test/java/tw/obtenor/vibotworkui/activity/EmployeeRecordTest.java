/*
 * Exercises the employee record as member 1 against the backend. It covers the basic, advanced and
 * payroll tabs, the per-type document photo lists, the family list and add screens, languages and
 * licences, and the contractor basic screen. Helpers open each screen the way the app reaches it:
 * recordScreen logs in and opens the record for the session's uid, entry and familyList tap onward
 * from it, and next starts whatever the previous screen started after checking its class. Results
 * are checked on the backend's stored member objects and in dialog text. pick answers the picture
 * picker with a temp file, and spinning detects a visible progress bar in a shown dialog.
 */
package tw.obtenor.vibotworkui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import tw.obtenor.vibotworkui.AppTest;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.UserDataManager;

/** The employee record, opened from the personal page's Setting entry as member 1 (王小明). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmployeeRecordTest extends AppTest {

    /** Logs in and opens the record as PersonalSettingsFragment's Setting entry does. */
    private static EmployeeInformationActivity openRecord() {
        // Only the activity is needed, so the controller is dropped.
        return recordScreen().get();
    }

    /**
     * This MainActivity is built but not set up and serves only as logIn's context, which puts the
     * session into UserDataManager.
     */
    private static ActivityController<EmployeeInformationActivity> recordScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        logIn(main, "A123456789", "pass1234");
        // A second MainActivity with the extra check=user is set up before the record opens, as
        // the personal page path does.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class).putExtra("check", "user")).setup().get();
        Intent setting = new Intent(main, EmployeeInformationActivity.class);
        // The record is opened for the session's own uid, so member 1's data fills it.
        setting.putExtra("memberId", UserDataManager.getInstance().getUid(main));
        ActivityController<EmployeeInformationActivity> screen = Robolectric.buildActivity(EmployeeInformationActivity.class, setting).setup();
        // Waiting until etEIBName exists means the basic tab has been inflated before any test
        // types into it.
        waitFor(() -> screen.get().findViewById(R.id.etEIBName) != null);
        return screen;
    }

    /**
     * Taps a tab header and waits for a view that only that tab shows, because the tab's content
     * appears after the tap.
     */
    private static void tab(Activity record, int tab, int shows) {
        record.findViewById(tab).performClick();
        waitFor(() -> record.findViewById(shows) != null);
    }

    private static EmployeeInformationActivity payrollTab() {
        EmployeeInformationActivity record = openRecord();
        // Work3 is the payroll tab. Its salary grade spinner fills after the tab shows, so a
        // nonzero item count is awaited too.
        tab(record, R.id.tvEIEmployeeStaffWork3, R.id.spEIPIMonthlySalaryRange);
        waitFor(() -> ((Spinner) record.findViewById(R.id.spEIPIMonthlySalaryRange)).getCount() > 0);
        return record;
    }

    /** Opens an entry of the advanced tab by its title. */
    private static <T extends Activity> ActivityController<T> entry(String title, Class<T> screen) {
        EmployeeInformationActivity record = openRecord();
        tab(record, R.id.tvEIEmployeeStaffWork2, R.id.llEIAEntries);
        ViewGroup entries = record.findViewById(R.id.llEIAEntries);
        // Taps each entry whose text equals the title. If none matches, nothing is started and
        // next finds no intent to check.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((TextView) entries.getChildAt(i)).getText().toString().equals(title)) {
                entries.getChildAt(i).performClick();
            }
        }
        return next(record, screen);
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // Pops the activity the previous screen started and asserts its class, then builds the new
        // screen from that same intent so its extras carry over.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    private static ActivityController<FamilyDataListActivity> familyList() {
        EmployeeInformationActivity record = payrollTab();
        // On the payroll tab, rlEIPIFamilyIdCard opens the family list for the record's member.
        record.findViewById(R.id.rlEIPIFamilyIdCard).performClick();
        return next(record, FamilyDataListActivity.class);
    }

    /** Taps the view that opens the picker, chooses 選擇相簿 and a picture. */
    private static void pick(Activity screen, View opener) throws IOException {
        // Writes a blank 80 by 60 JPEG to a new temp file, so the picked document decodes as a
        // real picture.
        File picture = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(screen, opener, picture);
    }

    private static void pick(Activity screen, View opener, File file) {
        opener.performClick();
        // Some openers show a chooser dialog first, and item 0 is clicked only when one is
        // showing. Otherwise the tap itself has started the picker.
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker started for a result is answered with RESULT_OK and the file's URI, as if the
        // member had chosen it.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A file the member picks that is no picture. */
    private static File notAPicture() throws IOException {
        // The .jpg name covers plain text, so only decoding the content can reject it.
        File file = File.createTempFile("notes", ".jpg");
        Files.write(file.toPath(), "meeting notes".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Whether a loading spinner is showing. */
    private static boolean spinning() {
        // Looks through every dialog that was shown and is still showing, walking down from its
        // decor view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && spins(dialog.getWindow().getDecorView())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search in which any view that is not VISIBLE cuts off its whole subtree. A
     * progress bar inside a hidden container therefore does not count, and a view that is not a
     * group ends the loop at once.
     */
    private static boolean spins(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ProgressBar) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (spins(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static ActivityController<ContractorInformationBasicActivity> contractor(int memberId) {
        // A plain Activity serves only as the intent's context. The contractor screen gets
        // routeType staff, the member id and staffPosition 0.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(from, ContractorInformationBasicActivity.class)
                .putExtra("routeType", "staff").putExtra("memberId", memberId).putExtra("staffPosition", 0);
        return Robolectric.buildActivity(ContractorInformationBasicActivity.class, intent).setup();
    }

    /** Opens the listed photo at the position and deletes it, confirming. */
    private static void deletePhoto(Activity photos, int position) {
        RecyclerView list = photos.findViewById(R.id.rvEPPList);
        // Measuring and laying out by hand creates the view holders. Without them
        // findViewHolderForAdapterPosition would return null.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Tapping a photo opens EmployeeDisplayImageActivity. Its delete button asks for
        // confirmation, and the helper returns only once that image screen is finishing.
        EmployeeDisplayImageActivity image = next(photos, EmployeeDisplayImageActivity.class).get();
        image.findViewById(R.id.btnEDIDelImage).performClick();
        confirm();
        waitFor(image::isFinishing);
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static JsonObject member(int uid) {
        // Looks up the backend's stored member object by uid. Tests read it afresh after each
        // wait, so they see the latest stored values.
        return backend.member(uid);
    }

    @Test
    public void editingABasicFieldAndSubmittingTheRecordChangesIt() {
        EmployeeInformationActivity record = openRecord();
        // The basic tab shows the seeded member 1 name.
        assertEquals("王小明", ((EditText) record.findViewById(R.id.etEIBName)).getText().toString());
        type(record, R.id.etEIBPhone, "0987654321");
        // After typing on the basic tab, the test moves to the advanced tab and back to check that
        // edits survive tab changes.
        tab(record, R.id.tvEIEmployeeStaffWork2, R.id.etEIASchool3);
        type(record, R.id.etEIASchool3, "市立國中");
        tab(record, R.id.tvEIEmployeeStaffWork1, R.id.etEIBPhone);
        assertEquals("0987654321", ((EditText) record.findViewById(R.id.etEIBPhone)).getText().toString());
        // The submit button sits on the payroll tab. The one save must store the phone from the
        // basic tab and school3 from the advanced tab, while school1 keeps its seeded value.
        tab(record, R.id.tvEIEmployeeStaffWork3, R.id.btnEIPIBindSave);
        record.findViewById(R.id.btnEIPIBindSave).performClick();
        waitFor(() -> dialogText().contains("資料已送出"));
        assertEquals("0987654321", member(1).get("phone").getAsString());
        assertEquals("市立國中", member(1).get("school3").getAsString());
        assertEquals("國立台灣大學", member(1).get("school1").getAsString());
        // Confirming the success dialog finishes the record.
        confirm();
        assertTrue(record.isFinishing());
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheRecordKept() {
        EmployeeInformationActivity record = openRecord();
        // A name change is sent along with a wrong old password. The refusal keeps both the stored
        // name and the stored password unchanged.
        type(record, R.id.etEIBName, "王大明");
        type(record, R.id.etEIBOldPassword, "wrong");
        type(record, R.id.etEIBNewPassword1, "new12345");
        type(record, R.id.etEIBNewPassword2, "new12345");
        // The advanced and payroll tabs are both visited, as the previous test does, before save
        // is tapped.
        tab(record, R.id.tvEIEmployeeStaffWork2, R.id.etEIASchool1);
        tab(record, R.id.tvEIEmployeeStaffWork3, R.id.btnEIPIBindSave);
        record.findViewById(R.id.btnEIPIBindSave).performClick();
        waitFor(() -> dialogText().contains("原密碼錯誤"));
        assertEquals("王小明", member(1).get("name").getAsString());
        assertEquals("pass1234", member(1).get("password").getAsString());
    }

    @Test
    public void backOnAnUnfinishedTabAsksBeforeLeaving() {
        EmployeeInformationActivity record = openRecord();
        // With the record untouched, back finishes the screen without asking.
        record.onBackPressed();
        assertTrue(record.isFinishing());

        EmployeeInformationActivity again = openRecord();
        // Clearing the name leaves the basic tab incomplete, so back shows a prompt instead of
        // finishing. Only the prompt's btnVLRStaffDataSure button then finishes the screen.
        type(again, R.id.etEIBName, "");
        again.onBackPressed();
        assertTrue(dialogText().contains("資料尚未填寫完成"));
        assertTrue(!again.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnVLRStaffDataSure).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void changingTheHeadShotStoresIt() throws IOException {
        EmployeeInformationActivity record = openRecord();
        String before = member(1).get("imageheadshot").getAsString();
        // The head shot is stored right after the pick, with no save tapped, so the test waits for
        // the stored URL to change.
        pick(record, record.findViewById(R.id.ivSettingCamera));
        waitFor(() -> !member(1).get("imageheadshot").getAsString().equals(before));
        assertTrue(member(1).get("imageheadshot").getAsString().startsWith(backend.url() + "/files/"));
    }

    @Test
    public void savingBankAndInsuranceStoresThem() {
        EmployeeInformationActivity record = payrollTab();
        Spinner grades = record.findViewById(R.id.spEIPIMonthlySalaryRange);
        // The stored grade 28800 is preselected, and the retirement field shows 1728 next to it.
        assertEquals("28800", grades.getSelectedItem());
        assertEquals("1728", ((EditText) record.findViewById(R.id.etEIPIRetirementGrade)).getText().toString());
        type(record, R.id.etEIPIBankCode, "99887766");
        // Grade index 3 is stored as 31800. With the switch off, labor is stored as 0 while insure
        // stays 1, and a bank name matching the typed code is stored even though none was typed.
        grades.setSelection(3);
        ((Switch) record.findViewById(R.id.swEIPIHealthCareInsure)).setChecked(false);
        record.findViewById(R.id.btnEIPIDataSave).performClick();
        waitFor(() -> dialogText().contains("修改成功"));
        assertEquals("99887766", member(1).get("bankno").getAsString());
        assertEquals(31800, member(1).get("insurance").getAsInt());
        assertEquals(0, member(1).get("labor").getAsInt());
        assertEquals(1, member(1).get("insure").getAsInt());
        assertEquals("台新銀行", member(1).get("bankname").getAsString());
    }

    @Test
    public void aBankSaveTheServerRefusesShowsOnlyItsMessage() {
        EmployeeInformationActivity record = payrollTab();
        Spinner grades = record.findViewById(R.id.spEIPIMonthlySalaryRange);
        // the server no longer offers the last grade
        JsonArray offered = backend.list("insuranceGrades");
        // The last grade is removed from the backend's offered list after the spinner has loaded.
        // Choosing it sends a grade the server no longer knows, so the server's own message
        // appears and the success text must not.
        offered.remove(offered.size() - 1);
        grades.setSelection(grades.getCount() - 1);
        record.findViewById(R.id.btnEIPIDataSave).performClick();
        waitFor(() -> dialogText().contains("請選擇投保薪資"));
        assertFalse(dialogText().contains("修改成功"));
    }

    @Test
    public void aFamilyMemberRemovedFromTheBankTabRecreatedByTheSystemLeavesTheRecord() {
        ActivityController<EmployeeInformationActivity> screen = recordScreen();
        tab(screen.get(), R.id.tvEIEmployeeStaffWork3, R.id.rlEIPIFamilyIdCard);
        Bundle state = new Bundle();
        // Saving state and destroying the screen imitates the system ending it. The rebuilt screen
        // is created from that bundle and tapped at once.
        screen.pause().stop().saveInstanceState(state).destroy();
        // the system starts the screen again from its state; a tap comes before its answers do
        EmployeeInformationActivity again = Robolectric.buildActivity(EmployeeInformationActivity.class, screen.getIntent())
                .create(state).start().postCreate(state).resume().get();
        again.findViewById(R.id.rlEIPIFamilyIdCard).performClick();
        // Even when tapped before its data loads, the rebuilt record must open member 1's family
        // list, and the deletion must reach the backend.
        FamilyDataListActivity family = next(again, FamilyDataListActivity.class).get();
        waitFor(() -> texts(family.findViewById(R.id.rvFDLFamilyList)).contains("王大同"));
        family.findViewById(R.id.llAFDGarbageCan).performClick();
        confirm();
        waitFor(() -> member(1).getAsJsonArray("familys").size() == 0);
    }

    @Test
    public void uploadingAPhotoOfATypeListsItAndDeletingItRemovesIt() throws IOException {
        ActivityController<EmployeeProfilePhotosActivity> screen = entry("身分證", EmployeeProfilePhotosActivity.class);
        EmployeeProfilePhotosActivity photos = screen.get();
        RecyclerView list = photos.findViewById(R.id.rvEPPList);
        // Member 1 is seeded with one ID photo.
        assertEquals(1, list.getAdapter().getItemCount());
        pick(photos, photos.findViewById(R.id.ivEPPAddImage));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        JsonArray stored = member(1).getAsJsonArray("imageid");
        // Both the list and the stored imageid array now hold two photos.
        assertEquals(2, stored.size());
        // two ID photos at most
        assertEquals(View.GONE, photos.findViewById(R.id.ivEPPAddImage).getVisibility());

        // Deleting position 1 removes the photo just added. The pause and resume give the screen a
        // chance to reload before the count and the add button are checked.
        deletePhoto(photos, 1);
        assertEquals(1, member(1).getAsJsonArray("imageid").size());
        screen.pause().resume();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.ivEPPAddImage).getVisibility());
    }

    @Test
    public void addingAFamilyMemberWithTwoPhotosListsIt() throws IOException {
        ActivityController<FamilyDataListActivity> family = familyList();
        family.get().findViewById(R.id.btnFDLAddNewFamily).performClick();
        AddFamilyDataActivity add = next(family.get(), AddFamilyDataActivity.class).get();
        // Submitting with nothing filled in is refused with a dialog straight away.
        add.findViewById(R.id.btnAFDAddNewFamily).performClick();
        assertTrue(dialogText().contains("您尚未填寫資料"));

        type(add, R.id.etAFDName, "王小美");
        type(add, R.id.etAFDRelation, "妹妹");
        // Both ID sides are picked, so photoImg and photoImg2 must both hold uploaded file URLs.
        pick(add, add.findViewById(R.id.ivAFDFrontId));
        pick(add, add.findViewById(R.id.ivAFDReverseId));
        add.findViewById(R.id.btnAFDAddNewFamily).performClick();
        waitFor(() -> dialogText().contains("新增成功"));
        confirm();
        assertTrue(add.isFinishing());
        // Index 1 is used because the seeded family member is at index 0.
        JsonObject added = member(1).getAsJsonArray("familys").get(1).getAsJsonObject();
        assertEquals("王小美", added.get("name").getAsString());
        assertTrue(added.get("photoImg").getAsString().startsWith(backend.url() + "/files/"));
        assertTrue(added.get("photoImg2").getAsString().startsWith(backend.url() + "/files/"));

        // After the resume the list shows the new member with 2/2 for both photos, and the count
        // label reads two people.
        family.pause().resume();
        waitFor(() -> texts(family.get().findViewById(R.id.rvFDLFamilyList)).contains("王小美"));
        assertTrue(texts(family.get().findViewById(R.id.rvFDLFamilyList)).contains("2/2"));
        assertEquals("2 人", ((TextView) family.get().findViewById(R.id.tvFDLFamilyMembers)).getText().toString());
    }

    @Test
    public void deletingAFamilyMemberRemovesIt() {
        FamilyDataListActivity family = familyList().get();
        waitFor(() -> texts(family.findViewById(R.id.rvFDLFamilyList)).contains("王大同"));
        family.findViewById(R.id.llAFDGarbageCan).performClick();
        confirm();
        // The backend is awaited first, then the count label, which changes only after the answer
        // comes back.
        waitFor(() -> member(1).getAsJsonArray("familys").size() == 0);
        waitFor(() -> ((TextView) family.findViewById(R.id.tvFDLFamilyMembers)).getText().toString().equals("0 人"));
    }

    @Test
    public void addingALanguageAndRemovingALicenceChangeTheRecord() {
        ThirdLanguageActivity languages = entry("語言能力", ThirdLanguageActivity.class).get();
        type(languages, R.id.etThirdLanguage, "日語");
        languages.findViewById(R.id.ivAddThirdLanguage).performClick();
        waitFor(() -> texts(languages.findViewById(R.id.lvThirdLanguage)).contains("日語"));
        // Index 1 is used because member 1 is seeded with one language.
        assertEquals("日語", member(1).getAsJsonArray("memberLang").get(1).getAsJsonObject().get("name").getAsString());

        ProfessionalLicenseActivity licences = entry("專業證照", ProfessionalLicenseActivity.class).get();
        assertTrue(texts(licences.findViewById(R.id.lvProfessional)).contains("堆高機操作證照"));
        // Tapping ivRelevantRemove deletes the only licence without any confirmation dialog.
        licences.findViewById(R.id.ivRelevantRemove).performClick();
        waitFor(() -> member(1).getAsJsonArray("memberSkill").size() == 0);
    }

    @Test
    public void aContractorSavesNameAndPhoneOnceADataSheetIsUploaded() throws IOException {
        ActivityController<ContractorInformationBasicActivity> screen = contractor(2);
        ContractorInformationBasicActivity contractor = screen.get();
        // Member 2's fields fill after loading, so the seeded name is awaited before anything is
        // edited.
        waitFor(() -> ((EditText) contractor.findViewById(R.id.etCIBRegisterName)).getText().toString().equals("陳美玲"));
        type(contractor, R.id.etCIBRegisterPhone, "");
        // The checks report one problem at a time: first the empty phone, then, once a phone is
        // typed, the missing data sheet.
        contractor.findViewById(R.id.btnMySettingSave).performClick();
        assertTrue(dialogText().contains("請輸入行動電話"));
        type(contractor, R.id.etCIBRegisterPhone, "0911000111");
        contractor.findViewById(R.id.btnMySettingSave).performClick();
        assertTrue(dialogText().contains("請上傳員工資料表"));

        contractor.findViewById(R.id.llCIBDataImageUpdate).performClick();
        // The contractor's data sheet entry opens the same photo list screen used for documents.
        ActivityController<EmployeeProfilePhotosActivity> sheet = next(contractor, EmployeeProfilePhotosActivity.class);
        pick(sheet.get(), sheet.get().findViewById(R.id.ivEPPAddImage));
        waitFor(() -> ((RecyclerView) sheet.get().findViewById(R.id.rvEPPList)).getAdapter().getItemCount() == 1);
        assertEquals(1, member(2).getAsJsonArray("imageprofile").size());
        sheet.get().finish();
        // After the sheet screen finishes, the contractor screen is paused and resumed. The save
        // then goes through, storing both the new name and the phone typed earlier, and the data
        // sheet image is no longer hidden.
        screen.pause().resume();
        type(contractor, R.id.etCIBRegisterName, "陳美琳");
        contractor.findViewById(R.id.btnMySettingSave).performClick();
        waitFor(() -> member(2).get("name").getAsString().equals("陳美琳"));
        assertEquals("0911000111", member(2).get("phone").getAsString());
        assertNotEquals(View.GONE, contractor.findViewById(R.id.ivCIBDataSheet).getVisibility());
    }

    @Test
    public void aFamilyMemberOpenedWithoutTheNewMarkIsAdded() {
        FamilyDataListActivity family = familyList().get();
        // Started with only memberId and without the extra that the list's add button passes. The
        // screen must still add a new family member.
        Intent intent = new Intent(family, AddFamilyDataActivity.class).putExtra("memberId", 1);
        AddFamilyDataActivity add = Robolectric.buildActivity(AddFamilyDataActivity.class, intent).setup().get();
        type(add, R.id.etAFDName, "王小美");
        type(add, R.id.etAFDRelation, "妹妹");
        add.findViewById(R.id.btnAFDAddNewFamily).performClick();
        waitFor(() -> dialogText().contains("新增成功"));
        assertEquals("王小美", member(1).getAsJsonArray("familys").get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aRefusedDeletionClosesTheSpinnerAndSaysWhy() {
        FamilyDataListActivity family = familyList().get();
        waitFor(() -> texts(family.findViewById(R.id.rvFDLFamilyList)).contains("王大同"));
        // removed meanwhile elsewhere
        member(1).getAsJsonArray("familys").remove(0);
        family.findViewById(R.id.llAFDGarbageCan).performClick();
        confirm();
        waitFor(() -> dialogText().contains("查無此眷屬"));
        assertFalse(spinning());
    }

    @Test
    public void aFileThatIsNoPictureIsNotAttachedToAFamilyMember() throws IOException {
        ActivityController<FamilyDataListActivity> family = familyList();
        family.get().findViewById(R.id.btnFDLAddNewFamily).performClick();
        AddFamilyDataActivity add = next(family.get(), AddFamilyDataActivity.class).get();
        type(add, R.id.etAFDName, "王小美");
        type(add, R.id.etAFDRelation, "妹妹");
        // Only the front photo slot gets an undecodable file. The add still succeeds, and photoImg
        // is stored as an empty string.
        pick(add, add.findViewById(R.id.ivAFDFrontId), notAPicture());
        add.findViewById(R.id.btnAFDAddNewFamily).performClick();
        waitFor(() -> dialogText().contains("新增成功"));
        assertEquals("", member(1).getAsJsonArray("familys").get(1).getAsJsonObject().get("photoImg").getAsString());
    }

    @Test
    public void aFileThatIsNoPictureLeavesTheHeadShots() throws IOException {
        EmployeeInformationActivity record = openRecord();
        String before = member(1).get("imageheadshot").getAsString();
        // The record's camera and the contractor's camera both get a file that is no picture.
        pick(record, record.findViewById(R.id.ivSettingCamera), notAPicture());
        ContractorInformationBasicActivity contractor = contractor(2).get();
        waitFor(() -> ((EditText) contractor.findViewById(R.id.etCIBRegisterName)).getText().length() > 0);
        String contractors = member(2).get("imageheadshot").getAsString();
        pick(contractor, contractor.findViewById(R.id.rlCIBCamera), notAPicture());
        // The test waits until no spinner is showing, then checks that both stored head shots are
        // unchanged.
        waitFor(() -> !spinning());
        assertEquals(before, member(1).get("imageheadshot").getAsString());
        assertEquals(contractors, member(2).get("imageheadshot").getAsString());
    }

    @Test
    public void aFileThatIsNoPictureIsNotListedAsADocument() throws IOException {
        EmployeeProfilePhotosActivity photos = entry("身分證", EmployeeProfilePhotosActivity.class).get();
        pick(photos, photos.findViewById(R.id.ivEPPAddImage), notAPicture());
        assertEquals(1, ((RecyclerView) photos.findViewById(R.id.rvEPPList)).getAdapter().getItemCount());
        assertEquals(1, member(1).getAsJsonArray("imageid").size());
    }

    @Test
    public void aStaffMembersHeadShotLeavesTheUsersOwn() throws IOException {
        EmployeeInformationActivity own = openRecord();
        String mine = UserDataManager.getInstance().getLoginResponse().getImageheadshot();
        // Member 2's record is opened while the session belongs to member 1. The new head shot
        // goes to member 2 and must leave the session's own LoginResponse head shot as it was.
        Intent staff = new Intent(own, EmployeeInformationActivity.class).putExtra("memberId", 2);
        EmployeeInformationActivity record = Robolectric.buildActivity(EmployeeInformationActivity.class, staff).setup().get();
        waitFor(() -> record.findViewById(R.id.etEIBName) != null);
        String before = member(2).get("imageheadshot").getAsString();
        pick(record, record.findViewById(R.id.ivSettingCamera));
        waitFor(() -> !member(2).get("imageheadshot").getAsString().equals(before) && !spinning());
        assertEquals(mine, UserDataManager.getInstance().getLoginResponse().getImageheadshot());
    }

    @Test
    public void aHeadShotTakenWhileTheRecordIsRecreatedIsStored() throws Exception {
        ActivityController<EmployeeInformationActivity> record = recordScreen();
        String before = member(1).get("imageheadshot").getAsString();
        // The head shot taken while the record is rebuilt must still change the stored URL.
        photoAcrossRecreation(record, R.id.ivSettingCamera);
        waitFor(() -> !member(1).get("imageheadshot").getAsString().equals(before));
    }

    @Test
    public void aFamilyPhotoTakenWhileTheScreenIsRecreatedKeepsItsSlot() throws Exception {
        ActivityController<FamilyDataListActivity> family = familyList();
        family.get().findViewById(R.id.btnFDLAddNewFamily).performClick();
        ActivityController<AddFamilyDataActivity> add = next(family.get(), AddFamilyDataActivity.class);
        type(add.get(), R.id.etAFDName, "王小美");
        type(add.get(), R.id.etAFDRelation, "妹妹");
        // photoAcrossRecreation returns the activity to use next, and its add button is tapped
        // after the front photo is taken.
        photoAcrossRecreation(add, R.id.ivAFDFrontId).findViewById(R.id.btnAFDAddNewFamily).performClick();
        waitFor(() -> dialogText().contains("新增成功"));
        JsonObject added = member(1).getAsJsonArray("familys").get(1).getAsJsonObject();
        assertTrue(added.get("photoImg").getAsString().startsWith(backend.url() + "/files/"));
        // Only photoImg holds a URL and photoImg2 stays empty, showing the photo kept the front
        // slot it was taken for.
        assertEquals("", added.get("photoImg2").getAsString());
    }

    @Test
    public void aDocumentPhotoTakenWhileTheScreenIsRecreatedIsUploaded() throws Exception {
        ActivityController<EmployeeProfilePhotosActivity> photos = entry("身分證", EmployeeProfilePhotosActivity.class);
        photoAcrossRecreation(photos, R.id.ivEPPAddImage);
        // Member 1 is seeded with one ID photo, so a count of 2 means the photo taken during
        // recreation was uploaded.
        waitFor(() -> member(1).getAsJsonArray("imageid").size() == 2);
    }

    @Test
    public void aContractorsDataSheetIsCheckedOnThatContractorsRecord() throws IOException {
        ActivityController<ContractorInformationBasicActivity> first = contractor(2);
        waitFor(() -> ((EditText) first.get().findViewById(R.id.etCIBRegisterName)).getText().length() > 0);
        first.get().findViewById(R.id.llCIBDataImageUpdate).performClick();
        ActivityController<EmployeeProfilePhotosActivity> sheet = next(first.get(), EmployeeProfilePhotosActivity.class);
        pick(sheet.get(), sheet.get().findViewById(R.id.ivEPPAddImage));
        waitFor(() -> ((RecyclerView) sheet.get().findViewById(R.id.rvEPPList)).getAdapter().getItemCount() == 1);

        // member 1, opened next, has no data sheet
        ContractorInformationBasicActivity second = contractor(1).get();
        // The second contractor screen shows member 1, which has no data sheet.
        waitFor(() -> ((EditText) second.findViewById(R.id.etCIBRegisterName)).getText().toString().equals("王小明"));
        type(second, R.id.etCIBRegisterName, "王大明");
        second.findViewById(R.id.btnMySettingSave).performClick();
        assertTrue(dialogText().contains("請上傳員工資料表"));
        // Saving member 1 is refused even though member 2 has just uploaded a sheet, because the
        // check applies to the opened member. The stored name stays unchanged.
        assertEquals("王小明", member(1).get("name").getAsString());

        // without this member's record the upload entry opens nothing
        backend.list("members").remove(member(2));
        // Once member 2 is removed, its screen reports the missing member.
        ContractorInformationBasicActivity gone = contractor(2).get();
        waitFor(() -> dialogText().contains("查無此會員"));
        // Started activities are cleared before the tap, so the null check only sees what the data
        // sheet entry itself starts.
        shadowOf(gone).clearNextStartedActivities();
        gone.findViewById(R.id.llCIBDataImageUpdate).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void aContractorWhoseDataSheetIsDeletedIsAskedForOneAgain() throws IOException {
        ActivityController<ContractorInformationBasicActivity> screen = contractor(2);
        ContractorInformationBasicActivity contractor = screen.get();
        waitFor(() -> ((EditText) contractor.findViewById(R.id.etCIBRegisterName)).getText().length() > 0);
        contractor.findViewById(R.id.llCIBDataImageUpdate).performClick();
        EmployeeProfilePhotosActivity added = next(contractor, EmployeeProfilePhotosActivity.class).get();
        pick(added, added.findViewById(R.id.ivEPPAddImage));
        waitFor(() -> ((RecyclerView) added.findViewById(R.id.rvEPPList)).getAdapter().getItemCount() == 1);
        added.finish();
        screen.pause().resume();
        // Once the upload is done and the screen resumed, the data sheet image is visible.
        assertEquals(View.VISIBLE, contractor.findViewById(R.id.ivCIBDataSheet).getVisibility());

        contractor.findViewById(R.id.llCIBDataImageUpdate).performClick();
        EmployeeProfilePhotosActivity sheet = next(contractor, EmployeeProfilePhotosActivity.class).get();
        // The only sheet is deleted through the image screen. After the resume the save asks for a
        // sheet again and the image is hidden.
        deletePhoto(sheet, 0);
        sheet.finish();
        screen.pause().resume();
        contractor.findViewById(R.id.btnMySettingSave).performClick();
        assertTrue(dialogText().contains("請上傳員工資料表"));
        assertEquals(View.GONE, contractor.findViewById(R.id.ivCIBDataSheet).getVisibility());
    }
}
