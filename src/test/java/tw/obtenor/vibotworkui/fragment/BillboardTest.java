/*
 * Drives the news-board tab of the main screen through Robolectric against the backend that
 * AppTest provides. It checks which items a logged-in member sees, what opening one shows and
 * records, and how the tab behaves when it is empty, recreated or opened without a session. Each
 * test first logs in through a throwaway activity, then starts MainActivity with the "check" extra
 * set to "billboard" so that it lands on this tab. The list fills in the background, so every
 * check on it first waits for its two rows.
 */
package tw.obtenor.vibotworkui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tw.obtenor.vibotworkui.AppTest;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.DisplayImageActivity;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.activity.MainActivity;

public class BillboardTest extends AppTest {

    private MainActivity openBillboard() {
        return billboard().get();
    }

    /**
     * Returns the controller rather than the activity so that a test can recreate the screen. The
     * session is set up on a separate plain activity before MainActivity starts.
     */
    private ActivityController<MainActivity> billboard() {
        Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(ctx, "A123456789", "pass1234");
        return Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class).putExtra("check", "billboard")).setup();
    }

    @Test
    public void theTabListsTheMembersNews() {
        MainActivity main = openBillboard();
        ListView list = main.findViewById(R.id.lvBillboard);
        // The rows arrive from the backend asynchronously, so the test waits for the row count
        // before it reads any text.
        waitFor(() -> list.getChildCount() == 2);
        String shown = texts(list);
        // Each row joins its title, unit and date, one per line.
        assertTrue(shown.contains("春節期間出勤與加班費說明\n內湖倉儲站\n2025-01-20"));
        assertTrue(shown.contains("年度健康檢查開始預約"));
        // A seeded item outside this member's news must not appear.
        assertFalse(shown.contains("主管會議紀錄"));
    }

    @Test
    public void anItemShowsItsPictureTextAndLinkAndIsMarkedRead() {
        MainActivity main = openBillboard();
        ListView list = main.findViewById(R.id.lvBillboard);
        waitFor(() -> list.getChildCount() == 2);
        // Opening the first row must add one read record pairing user 1 with item 1. Waiting on
        // the record count keeps the test in step with the background request.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> backend.list("newsReads").size() == 1);
        assertEquals("{\"uid\":1,\"id\":1}", backend.list("newsReads").get(0).toString());
        String shown = texts(main.findViewById(R.id.flMainContainer));
        assertTrue(shown.contains("加班費依勞基法加倍發給"));
        // The bottom bar is hidden while an item's detail fills the container.
        assertEquals(View.GONE, main.findViewById(R.id.llMainBottom).getVisibility());
        ImageView picture = main.findViewById(R.id.billboardImg);
        // The click is made only once the picture has loaded.
        waitFor(() -> picture.getDrawable() != null);

        picture.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), next.getComponent().getClassName());
        // The full-size viewer receives the image address built from the backend's base URL.
        assertEquals(backend.url() + "/files/news1.png", next.getStringExtra("billboard"));
        main.findViewById(R.id.tvBDLink).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://www.example.com/news/1", next.getDataString());

        // An item without a link hides it
        main.onBackPressed();
        // After going back, the list is looked up again instead of reusing the reference taken
        // before the detail opened.
        waitFor(() -> ((ListView) main.findViewById(R.id.lvBillboard)).getChildCount() == 2);
        ListView again = main.findViewById(R.id.lvBillboard);
        again.performItemClick(again.getChildAt(1), 1, 1);
        // The second row's read record shows that its detail is open before its link row is
        // checked.
        waitFor(() -> backend.list("newsReads").size() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.tvBDLink).getVisibility());
    }

    @Test
    public void anOpenItemIsStillShownWhenTheSystemRecreatesTheScreen() {
        ActivityController<MainActivity> screen = billboard();
        ListView list = screen.get().findViewById(R.id.lvBillboard);
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> screen.get().findViewById(R.id.tvBillboardContent) != null);
        // Recreating runs the teardown and restart that the system would. The open item's content
        // must come back rather than the list.
        screen.recreate();
        waitFor(() -> screen.get().findViewById(R.id.tvBillboardContent) != null);
        assertTrue(texts(screen.get().findViewById(R.id.flMainContainer)).contains("加班費依勞基法加倍發給"));
    }

    @Test
    public void anEmptyListShowsTheMessage() {
        // Emptying the backend's news list before the tab opens makes the load return nothing.
        backend.list("news").asList().clear();
        openBillboard();
        waitFor(() -> dialogText().contains("目前沒有公告"));
    }

    @Test
    public void withoutASessionTheTabGoesBackToTheStart() {
        // There is no logIn call here, so the tab must send the user to the start screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("check", "billboard")).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), next.getComponent().getClassName());
    }
}
