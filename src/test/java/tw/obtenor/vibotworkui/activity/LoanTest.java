/*
 * Robolectric tests for the salary tab's loans: the borrow form behind its consent dialog, the
 * loan records with their tabs, a cash loan's pickup QR and its cancelling, and binding a unit by
 * QR. Before each test member 1 logs in and MainActivity opens on the salary tab; each test then
 * builds the next activity from the intent the tab or form recorded through
 * shadowOf(...).getNextStartedActivity(). Checks read view text and the shared backend's "loans"
 * list, which holds four seeded loans, so a size still 4 means nothing was sent.
 */
package tw.obtenor.vibotworkui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import backend.Backend;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import tw.obtenor.vibotworkui.AppTest;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.UserDataManager;

/**
 * Native graphics give the QR bitmap real pixels, which decode() reads back with ZXing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoanTest extends AppTest {
    /**
     * Set up anew before each test and used as the source of the tab's intents.
     */
    private MainActivity main;

    @Before
    public void openSalaryTab() {
        // UserDataManager is a process-wide singleton, so its salary date is cleared before each
        // test.
        UserDataManager.getInstance().setSalaryDate(null);
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(context, "A123456789", "pass1234");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra("check", "salary")).setup().get();
        // The salary month list's adapter marks the tab as loaded.
        waitFor(() -> ((ListView) main.findViewById(R.id.lvSalaryMonth)).getAdapter() != null);
    }

    @Test
    public void borrowingInCashWithinTheLimitsCreatesAPendingLoanTheRecordsShow() {
        BorrowMoneyActivity borrow = openForm(2);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.08);
        here.setLongitude(121.57);
        // The last known GPS fix set here is what the new loan stores as "25.08,121.57".
        shadowOf((LocationManager) borrow.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ((Spinner) borrow.findViewById(R.id.spBMWithdrawalMethod)).setSelection(1);
        waitFor(() -> text(borrow, R.id.tvBMBorrowableLimit).equals("單位可借上限 $ 3,000"));
        ((EditText) borrow.findViewById(R.id.etBMLoanAmount)).setText("200");
        borrow.findViewById(R.id.btnBMConfirmLoan).performClick();
        waitFor(() -> dialogText().contains("借支申請已送出"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Index 4 is the fifth entry, the loan added after the four seeded ones.
        JsonObject loan = backend.list("loans").get(4).getAsJsonObject();
        assertEquals(2, loan.get("type").getAsInt());
        assertEquals(200, loan.get("money").getAsInt());
        // Type 2 is cash, status 0 is pending, and the loan is linked to punch 11.
        assertEquals(0, loan.get("status").getAsInt());
        assertEquals(11, loan.get("punchId").getAsInt());
        assertEquals("25.08,121.57", Backend.str(loan, "gps"));
        // The records screen comes from the intent started after the confirmation dialog closes.
        LoanRecordActivity records = Robolectric.buildActivity(LoanRecordActivity.class, shadowOf(borrow).getNextStartedActivity()).setup().get();
        ListView rows = records.findViewById(R.id.lvLRList);
        waitFor(() -> rows.getAdapter() != null);
        // The newest loan is the last row, shown as unclaimed cash.
        assertTrue(texts(rows.getAdapter().getView(rows.getCount() - 1, null, rows)).contains("未領取\n現金\n$ 200"));
    }

    @Test
    public void aUnitBoundInTheAppIsOnTheFormWithItsCaps() {
        BindQRActivity bind = Robolectric.buildActivity(BindQRActivity.class).setup().get();
        ((ZXingView) bind.findViewById(R.id.zbarBindView)).decodeQRCode(
                QRCodeEncoder.syncEncodeQRCode("u=2&p=21&c=102&m=203&t=A&d=2024-01-01", 300, Color.BLACK));
        waitFor(() -> dialogText().contains("綁定成功"));
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(bind::isFinishing);
        // The new binding makes three units on the form.
        BorrowMoneyActivity borrow = openForm(3);
        ((Spinner) borrow.findViewById(R.id.spBMBorrowingUnit)).setSelection(2);
        waitFor(() -> text(borrow, R.id.tvBMBorrowableLimit).equals("單位可借上限 $ 8,000"));
        ((Spinner) borrow.findViewById(R.id.spBMWithdrawalMethod)).setSelection(1);
        waitFor(() -> text(borrow, R.id.tvBMBorrowableLimit).equals("單位可借上限 $ 3,000"));
    }

    @Test
    public void anEmptyOrTooLargeAmountShowsTheCodesMessageAndSendsNothing() {
        BorrowMoneyActivity borrow = openForm(2);
        borrow.findViewById(R.id.btnBMConfirmLoan).performClick();
        // An empty amount is refused before the limit is checked.
        assertTrue(dialogText().contains("請輸入借支金額"));
        ShadowDialog.getLatestDialog().dismiss();
        // by transfer, over the unit's cap of 10,000
        ((EditText) borrow.findViewById(R.id.etBMLoanAmount)).setText("10001");
        borrow.findViewById(R.id.btnBMConfirmLoan).performClick();
        assertTrue(dialogText().contains("借支金額超過可借上限"));
        waitFor(() -> true);
        // Neither refusal added a loan.
        assertEquals(4, backend.list("loans").size());
    }

    @Test
    public void theServersRefusalShowsWhenTheBalanceFellMeanwhile() {
        BorrowMoneyActivity borrow = openForm(2);
        // a loan paid out elsewhere after the form loaded takes the whole balance
        Backend.find(backend.list("loans"), "loanId", 1).addProperty("money", 1000000);
        ((EditText) borrow.findViewById(R.id.etBMLoanAmount)).setText("200");
        borrow.findViewById(R.id.btnBMConfirmLoan).performClick();
        waitFor(() -> dialogText().contains("借支金額超過可借餘額"));
        // After the refusal the confirm button can be pressed again.
        assertTrue(borrow.findViewById(R.id.btnBMConfirmLoan).isEnabled());
        assertEquals(4, backend.list("loans").size());
    }

    @Test
    public void aPendingCashLoanShowsItsPickupQrAndCancelsToTheCancelledTab() throws Exception {
        main.findViewById(R.id.llSCurrentBorrowing).performClick();
        LoanRecordActivity records = Robolectric.buildActivity(LoanRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = tapLoan(records, "$ 200");
        // The QR image sits in the loan's dialog and is drawn once it is ready.
        ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ivDIQRCode);
        waitFor(() -> qr.getDrawable() != null);
        // The code decodes to the loan's pickup text, "LOAN-3" for loan 3.
        assertEquals("LOAN-3", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        ShadowDialog.getLatestDialog().findViewById(R.id.tvDICancel).performClick();
        waitFor(() -> dialogText().contains("借支已取消"));
        // The pending row count is read before confirming, so the list's drop by exactly one can
        // be awaited.
        int pending = rows.getCount();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> rows.getAdapter().getCount() == pending - 1);
        records.findViewById(R.id.tvLRCancelled).performClick();
        // The header label changes once the cancelled tab's data is shown.
        waitFor(() -> text(records, R.id.tvLRcurrentSalary1).equals("可借總額"));
        // The cancelled tab holds two loans, with the one just cancelled in the second row.
        assertEquals(2, rows.getCount());
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("$ 200"));
    }

    @Test
    public void aTransferIsCancelledOnlyIfMadeSinceThisWeeksMonday() {
        // today's pending loan as a transfer: cancelled on any day of the week, a Sunday included
        Backend.find(backend.list("loans"), "loanId", 3).addProperty("type", 1);
        main.findViewById(R.id.llSCurrentBorrowing).performClick();
        LoanRecordActivity today = Robolectric.buildActivity(LoanRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tapLoan(today, "$ 200");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDICancel).performClick();
        waitFor(() -> dialogText().contains("借支已取消"));
        // Status 2 is cancelled.
        assertEquals(2, Backend.find(backend.list("loans"), "loanId", 3).get("status").getAsInt());

        // loan 4, eight days ago, is before this week's Monday
        String month = LocalDate.now().minusDays(8).format(DateTimeFormatter.ofPattern("yyyy/MM"));
        LoanRecordActivity records = Robolectric.buildActivity(LoanRecordActivity.class,
                new Intent(main, LoanRecordActivity.class).putExtra("date", month)).setup().get();
        tapLoan(records, "$ 400");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDICancel).performClick();
        assertTrue(dialogText().contains("無法取消此筆借支\n因結算統整緣故，無法取消上週所申請的借支項目！"));
        waitFor(() -> true);
        // Loan 4 keeps status 0, pending.
        assertEquals(0, Backend.find(backend.list("loans"), "loanId", 4).get("status").getAsInt());
    }

    @Test
    public void aConfirmTappedBeforeTheUnitsArriveIsIgnored() {
        main.findViewById(R.id.llSLoanableBalance).performClick();
        BorrowMoneyActivity borrow = Robolectric.buildActivity(BorrowMoneyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Agreeing starts the unit request, and the confirm below is pressed before its answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSDCIAgree).performClick();
        ((EditText) borrow.findViewById(R.id.etBMLoanAmount)).setText("200");
        borrow.findViewById(R.id.btnBMConfirmLoan).performClick();
        // The units arrive later, and the early press sent nothing and left the button enabled.
        waitFor(() -> ((Spinner) borrow.findViewById(R.id.spBMBorrowingUnit)).getCount() == 2);
        assertTrue(borrow.findViewById(R.id.btnBMConfirmLoan).isEnabled());
        assertEquals(4, backend.list("loans").size());
    }

    @Test
    public void aMemberWithNoUnitsIsToldTheAmountIsOverTheLimit() {
        BorrowMoneyActivity borrow = openFormWithoutUnits();
        ((EditText) borrow.findViewById(R.id.etBMLoanAmount)).setText("200");
        borrow.findViewById(R.id.btnBMConfirmLoan).performClick();
        assertTrue(dialogText().contains("借支金額超過可借上限"));
        // No units means no cap to compare with, and 200 is refused as over the limit.
        waitFor(() -> true);
        assertEquals(4, backend.list("loans").size());
    }

    @Test
    public void aMemberWithNoUnitsChoosingCashSeesNoUnitLimit() {
        BorrowMoneyActivity borrow = openFormWithoutUnits();
        ((Spinner) borrow.findViewById(R.id.spBMWithdrawalMethod)).setSelection(1);
        // With no units the cash limit shows as -1.
        waitFor(() -> text(borrow, R.id.tvBMBorrowableLimit).equals("單位可借上限 $ -1"));
    }

    @Test
    public void anAmountTooLongForAnIntIsOverTheLimit() {
        BorrowMoneyActivity borrow = openForm(2);
        ((EditText) borrow.findViewById(R.id.etBMLoanAmount)).setText("12345678901");
        borrow.findViewById(R.id.btnBMConfirmLoan).performClick();
        assertTrue(dialogText().contains("借支金額超過可借上限"));
        waitFor(() -> true);
        assertEquals(4, backend.list("loans").size());
    }

    @Test
    public void theConsentOpensWhenTheAppCameBackWithoutTheLoginInMemory() {
        // the system ended the app's process: the uid is kept, the login answer is not
        UserDataManager.getInstance().setLoginResponse(null);
        main.findViewById(R.id.llSLoanableBalance).performClick();
        BorrowMoneyActivity borrow = Robolectric.buildActivity(BorrowMoneyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This entry opens the consent's full text in a second dialog.
        dialog.findViewById(R.id.llSDC2).performClick();
        assertTrue(dialogText().contains("同意雇主將此次借款款項"));
        dialog.findViewById(R.id.btnSDCIAgree).performClick();
        waitFor(() -> ((Spinner) borrow.findViewById(R.id.spBMBorrowingUnit)).getCount() == 2);
    }

    @Test
    public void leavingAndReturningDuringTheConsentKeepsOneDialogThatAgreeingCloses() {
        main.findViewById(R.id.llSLoanableBalance).performClick();
        ActivityController<BorrowMoneyActivity> controller = Robolectric.buildActivity(BorrowMoneyActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The activity is stopped and brought back while the consent is still open.
        controller.pause().stop().restart().start().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSDCIAgree).performClick();
        waitFor(() -> ((Spinner) controller.get().findViewById(R.id.spBMBorrowingUnit)).getCount() == 2);
        // Agreeing left no dialog showing, so the return did not add a second consent.
        assertEquals("", dialogText());
    }

    @Test
    public void returningToTheRecordsHighlightsThePendingTabItShows() {
        main.findViewById(R.id.llSCurrentBorrowing).performClick();
        ActivityController<LoanRecordActivity> controller = Robolectric.buildActivity(LoanRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LoanRecordActivity records = controller.get();
        records.findViewById(R.id.tvLRCancelled).performClick();
        waitFor(() -> text(records, R.id.tvLRcurrentSalary1).equals("可借總額"));
        // Coming back reloads the records, which show the pending tab again.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> text(records, R.id.tvLRcurrentSalary1).equals("已撥款"));
        // The pending tab is drawn white and the cancelled tab in the button colour, marking
        // pending as the current one.
        assertEquals(Color.WHITE, ((TextView) records.findViewById(R.id.tvLRUnclaimed)).getCurrentTextColor());
        assertEquals(records.getColor(R.color.u_btn_bg), ((TextView) records.findViewById(R.id.tvLRCancelled)).getCurrentTextColor());
    }

    @Test
    public void theBorrowIconTappedBeforeTheRecordsArriveOpensTheForm() {
        main.findViewById(R.id.llSCurrentBorrowing).performClick();
        LoanRecordActivity records = Robolectric.buildActivity(LoanRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        records.findViewById(R.id.ivLRRightImage).performClick();
        // The icon opens the form even though the records list has not loaded.
        assertEquals(BorrowMoneyActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> true);
    }

    /** The form for a member bound to no unit, once its totals have arrived. */
    private BorrowMoneyActivity openFormWithoutUnits() {
        // Member 1 loses all bindings, so openForm waits for an empty unit list.
        backend.list("bindings").asList().removeIf(b -> b.getAsJsonObject().get("uid").getAsInt() == 1);
        BorrowMoneyActivity borrow = openForm(0);
        // The totals are awaited separately, since the unit count of zero holds from the start.
        waitFor(() -> text(borrow, R.id.tvBMTotal).startsWith("$ "));
        return borrow;
    }

    /** The salary tab's loanable box opens the form behind the consent; agreeing loads the member's units. */
    private BorrowMoneyActivity openForm(int units) {
        main.findViewById(R.id.llSLoanableBalance).performClick();
        BorrowMoneyActivity borrow = Robolectric.buildActivity(BorrowMoneyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String consent = dialogText();
        // The consent names the member and the current year and month, split across its text
        // views.
        assertTrue(consent, consent.contains("王小明\n" + LocalDate.now().getYear() + "\n年\n" + LocalDate.now().getMonthValue() + "\n月"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSDCIAgree).performClick();
        // The awaited spinner count is the number of units the member is bound to.
        waitFor(() -> ((Spinner) borrow.findViewById(R.id.spBMBorrowingUnit)).getCount() == units);
        return borrow;
    }

    /** Waits for the records' list and taps the loan showing this amount. */
    private static ListView tapLoan(LoanRecordActivity records, String money) {
        ListView rows = records.findViewById(R.id.lvLRList);
        waitFor(() -> rows.getAdapter() != null);
        int row = 0;
        // Each row's view is built from the adapter and searched for the amount until one matches.
        while (!texts(rows.getAdapter().getView(row, null, rows)).contains(money)) {
            row++;
        }
        // The row's position is also given as its id.
        rows.performItemClick(rows, row, row);
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are read as ARGB ints with the bitmap width as stride, the layout
        // RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
