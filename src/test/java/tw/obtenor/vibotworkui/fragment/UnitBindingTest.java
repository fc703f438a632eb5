/*
 * Covers the unit-binding page: binding a unit by scanning its QR code in BindQRActivity, the
 * codes that activity refuses, a unit's detail page with its read-consent rule, and survival of
 * recreation. A scan is made by encoding a string into a QR bitmap and decoding it in the
 * activity's ZXing view. The page is reached by logging in, starting MainActivity and switching
 * the IViewManager singleton to a new UnitBindingFragment. Outcomes are read from dialog text,
 * from the page's views and from the backend's "bindings" list, which holds three records before
 * any bind.
 */
package tw.obtenor.vibotworkui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import tw.obtenor.vibotworkui.AppTest;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.BindQRActivity;
import tw.obtenor.vibotworkui.activity.DisplayImageActivity;
import tw.obtenor.vibotworkui.activity.MainActivity;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;

public class UnitBindingTest extends AppTest {

    /** Member 1 (bound to 內湖倉儲站 and 汐止轉運站) on the unit-binding page, as the personal page opens it. */
    private ActivityController<MainActivity> unitBinding() {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "A123456789", "pass1234");
        // MainActivity is started without the "check" extra, and the page is then swapped in.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        IViewManager.getInstance().switchFragment(new UnitBindingFragment());
        // The list loads in the background; the name of the second bound unit showing up marks it
        // as filled.
        waitFor(() -> texts(main.get().findViewById(R.id.flMainContainer)).contains("汐止轉運站"));
        return main;
    }

    private static BindQRActivity scanToBind(Intent intent, String qr) {
        // setup runs the activity through to resumed, so its scanner view exists before the
        // decode.
        BindQRActivity bind = Robolectric.buildActivity(BindQRActivity.class, intent).setup().get();
        ((ZXingView) bind.findViewById(R.id.zbarBindView)).decodeQRCode(QRCodeEncoder.syncEncodeQRCode(qr, 300, Color.BLACK));
        return bind;
    }

    @Test
    public void bindingByAUnitsQrPictureAddsItToTheList() {
        ActivityController<MainActivity> main = unitBinding();
        assertEquals("單位綁定", ((TextView) main.get().findViewById(R.id.tvMainTitle)).getText().toString());
        // The QR entry starts BindQRActivity, and its intent is reused below for every scan.
        main.get().findViewById(R.id.llUnitBindingQR).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BindQRActivity.class.getName(), next.getComponent().getClassName());

        BindQRActivity bind = scanToBind(next, "u=2&p=21&c=102&m=203&t=A&d=2024-01-01");
        waitFor(() -> dialogText().contains("綁定成功"));
        ShadowDialog.getLatestDialog().dismiss();
        // Once the success dialog is dismissed, the scanning activity must finish.
        waitFor(bind::isFinishing);
        // After pausing and resuming the main screen, its list must show the newly bound unit.
        main.pause().resume();
        waitFor(() -> texts(main.get().findViewById(R.id.flMainContainer)).contains("信義店"));
        // Three seeded bindings plus the new one.
        assertEquals(4, backend.list("bindings").size());

        // the same unit again, and a code that is no unit's, are refused
        scanToBind(next, "u=2&p=21&c=102&m=203&t=A&d=2024-01-01");
        waitFor(() -> dialogText().contains("已綁定此單位"));
        // The fields are the same except for a c value that matches no unit.
        scanToBind(next, "u=2&p=21&c=999&m=203&t=A&d=2024-01-01");
        waitFor(() -> dialogText().contains("查無此單位"));
        // Neither refused scan added a binding.
        assertEquals(4, backend.list("bindings").size());
    }

    @Test
    public void aShortQrTextShowsTheMessageAndBindsNothing() {
        // Only three of the six fields are present. The format check refuses the code without any
        // login, and the activity stays open.
        BindQRActivity bind = scanToBind(new Intent(), "u=2&p=21&c=102");
        assertTrue(dialogText().contains("QR Code 格式錯誤，請掃描單位的綁定 QR Code"));
        assertTrue(!bind.isFinishing());
        assertEquals(3, backend.list("bindings").size());
    }

    @Test
    public void aFieldWithoutItsValueShowsTheMessageAndBindsNothing() {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "A123456789", "pass1234");
        // The p field has no "=" and no value, so the format check refuses it just like a short
        // code.
        BindQRActivity bind = scanToBind(new Intent(), "u=2&p&c=102&m=203&t=A&d=2024-01-01");
        assertTrue(dialogText().contains("QR Code 格式錯誤，請掃描單位的綁定 QR Code"));
        assertTrue(!bind.isFinishing());
        assertEquals(3, backend.list("bindings").size());
    }

    @Test
    public void theConsentIsRefusedUntilBothDocumentsWereOpened() {
        // Clearing both read flags on the singleton means neither document counts as opened,
        // whatever an earlier test did.
        UserDataManager.getInstance().setTrain(false);
        UserDataManager.getInstance().setSpecification(false);
        MainActivity main = unitBinding().get();
        ListView list = main.findViewById(R.id.lvUnitBinding);
        // Opens the detail of the second bound unit.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> main.findViewById(R.id.llUnitReadConsent) != null);
        String detail = texts(main.findViewById(R.id.flMainContainer));
        assertTrue(detail, detail.contains("新北市汐止區大同路三段200號\n") && detail.contains("陳建宏\n0933444555\n"));
        assertTrue(detail, detail.contains("09:00-18:00\n") && detail.contains("司機助理\n時薪\n200\n"));

        // a photo opens full screen
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rvUBD)).getChildCount() == 1);
        ((RecyclerView) main.findViewById(R.id.rvUBD)).getChildAt(0).findViewById(R.id.ivUnitImage).performClick();
        // Clicking the photo starts the full-screen viewer, with the photo's address in the "img"
        // extra.
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(backend.url() + "/files/unit12.png", image.getStringExtra("img"));

        consent(main);
        // Consent is refused while neither document has been read.
        assertTrue(dialogText().contains("請先閱讀教育訓練"));
        openDocument(main, R.id.rlUnitBindSpecification, "工作說明書", "/files/spec12.html");
        consent(main);
        // Reading only the specification is still refused, with the same message.
        assertTrue(dialogText().contains("請先閱讀教育訓練"));
        openDocument(main, R.id.rlEducationTraining, "教育訓練", "/files/edu12.html");
        consent(main);
        // With both documents read, the consent is sent.
        waitFor(() -> dialogText().contains("已送出閱讀同意"));
        // The second binding record belongs to the consented unit and now has status 1.
        assertEquals(1, backend.list("bindings").get(1).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void aUnitsDetailStillShowsAfterTheScreenIsRecreated() {
        ActivityController<MainActivity> main = unitBinding();
        ListView list = main.get().findViewById(R.id.lvUnitBinding);
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> main.get().findViewById(R.id.llUnitReadConsent) != null);
        // recreate returns a new instance, and the detail must be rebuilt on it.
        MainActivity again = main.recreate().get();
        waitFor(() -> again.findViewById(R.id.llUnitReadConsent) != null);
        String detail = texts(again.findViewById(R.id.flMainContainer));
        assertTrue(detail, detail.contains("新北市汐止區大同路三段200號\n") && detail.contains("陳建宏\n0933444555\n"));
    }

    private static void consent(MainActivity main) {
        // Dismisses any dialog left from a previous attempt before clicking consent again.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        main.findViewById(R.id.llUnitReadConsent).performClick();
    }

    /** Opens a document row, checks the page shows it, and comes back. */
    private static void openDocument(MainActivity main, int row, String title, String file) {
        main.findViewById(row).performClick();
        // The document page's WebView appears once the row's click has switched pages.
        waitFor(() -> main.findViewById(R.id.wvUnitSpecification) != null);
        assertEquals(title, ((TextView) main.findViewById(R.id.tvMainTitle)).getText().toString());
        // The WebView loads the document from the backend's base URL plus the file path.
        assertEquals(backend.url() + file, ((WebView) main.findViewById(R.id.wvUnitSpecification)).getUrl());
        main.onBackPressed();
        // Going back returns to the unit detail; its consent row reappearing marks the detail as
        // restored.
        waitFor(() -> main.findViewById(R.id.llUnitReadConsent) != null);
    }
}
