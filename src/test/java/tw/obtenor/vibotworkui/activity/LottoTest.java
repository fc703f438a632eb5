/*
 * Drives the lottery screens under Robolectric against the seeded backend and checks what each
 * screen shows and starts. Each case logs in through `logIn` before building the screen, because
 * the screens load per member. Data arrives asynchronously, so each case polls with `waitFor`
 * until a period label or dialog text appears. It then matches the flattened view texts against
 * newline-joined expectations, with dates derived from `LocalDate.now()` so they follow the seeded
 * month offsets.
 */
package tw.obtenor.vibotworkui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import tw.obtenor.vibotworkui.AppTest;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.fragment.LottoRecordOfEachPeriodFragment;
import tw.obtenor.vibotworkui.manager.IViewManager;

/**
 * The lottery, opened as the personal page does, against the seeded periods and picks: member 1
 * won this month's period 44, and last month won 41 (alone) and 43 (with member 2); nobody won 42.
 */
public class LottoTest extends AppTest {

    /**
     * Logs in on a throwaway `MainActivity` before `LottoActivity` is built, so the lottery screen
     * starts after the login step, with an `Intent` whose source is that main activity.
     */
    private LottoActivity openLotto(String account, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, account, password);
        return Robolectric.buildActivity(LottoActivity.class, new Intent(main, LottoActivity.class)).setup().get();
    }

    /** Lays the view out on a tall screen, so that lists make their rows, and gives its texts. */
    private static String shown(View view) {
        // Robolectric runs no layout on its own, so lists make no rows and `texts` would miss
        // them. The exact 1080 by 4000 pass is tall enough for the month's rows checked here to be
        // made.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return texts(view);
    }

    @Test
    public void theLotteryOpensOnTheMembersPageAndTheLatestResult() throws Exception {
        LottoActivity lotto = openLotto("A123456789", "pass1234");
        // The result dialog only appears after the latest period loads, so this polls rather than
        // reading `dialogText()` at once.
        waitFor(() -> dialogText().contains("恭喜您已獲會費!"));
        String dialog = dialogText();
        assertTrue(dialog, dialog.contains("第00044期\n恭喜您已獲會費!"));
        assertTrue(dialog, dialog.contains("05\n12\n19\n"));
        // Period 44 has one winner, so the total and the per-winner amount are the same 9000.
        assertTrue(dialog, dialog.contains("9000\n1 人\n9000\n9000\n"));
        assertTrue(dialog, dialog.contains("共 1 筆"));

        // The page URL carries the logged-in member's uid, 1, as a query parameter. Fetching it
        // directly checks that the served page calls the bridge with the same uid.
        String page = shadowOf((WebView) lotto.findViewById(R.id.wvLottoWeb)).getLastLoadedUrl();
        assertEquals(backend.url() + "/luckyvote/#/content?uid=1", page);
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Android.backToApp('1')"));
        }

        // The dialog's detail button must open the newer detail screen, passing the period id as a
        // String extra rather than an int.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNewLottoDetailed).performClick();
        Intent detail = shadowOf(lotto).getNextStartedActivity();
        assertEquals(LottoNewWinningDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("44", detail.getStringExtra("id"));
    }

    @Test
    public void theRecordsListAMonthsPeriodsWithTheMembersPicksAndShare() {
        LottoActivity lotto = openLotto("A123456789", "pass1234");
        waitFor(() -> dialogText().contains("恭喜"));
        ShadowDialog.getLatestDialog().dismiss();
        lotto.findViewById(R.id.tvLottoRecord).performClick();
        View records = lotto.findViewById(R.id.flLottoContainer);
        // `month` is the first day of the current month (yyyy-MM-01). `substring(0, 7)` with
        // dashes replaced gives the yyyy/MM month header.
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        waitFor(() -> shown(records).contains("第 00044 期"));
        String shown = shown(records);
        assertTrue(shown, shown.contains(month.toString().substring(0, 7).replace("-", "/")));
        // This month member 1 took part in one period, 44, and won it.
        assertTrue(shown, shown.contains("太幸運了吧!\n參與期數:1\n已獲得期數:1\n"));
        // The month summary formats amounts with a thousands separator (9,000), unlike the plain
        // 9000 in the rows below.
        assertTrue(shown, shown.contains("9,000\n200\n"));
        assertTrue(shown, shown.contains("開會日期:" + month + "\n開獎號碼\n05\n12\n19\n"));
        // Member 1's pick time is 09:00:00 on `month.minusDays(1)`, the last day of the previous
        // month. The label ends with the won marker.
        assertTrue(shown, shown.contains("9000\n1\n9000\n我的號碼\n05\n12\n03\n挑選時間:" + month.minusDays(1) + " 09:00:00\n已獲會費 ▶"));

        // A single Left after Right must reach last month's period 41, so Right from the current
        // month is expected to stay on it.
        lotto.findViewById(R.id.llNewSalaryRight).performClick();
        lotto.findViewById(R.id.llNewSalaryLeft).performClick();
        waitFor(() -> shown(records).contains("第 00041 期"));
        shown = shown(records);
        assertTrue(shown, shown.contains(month.minusMonths(1).toString().substring(0, 7).replace("-", "/")));
        // Last month member 1 took part in 41, 42 and 43, and won 41 and 43: 3 taken part, 2 won.
        assertTrue(shown, shown.contains("真不錯!\n參與期數:3\n已獲得期數:2\n"));
        // Period 43 pays member 1 7000 (see the detail case), so the 17,000 total leaves 10,000
        // from period 41.
        assertTrue(shown, shown.contains("17,000\n400\n"));
        assertTrue(shown, shown.contains("第 00042 期"));
        assertTrue(shown, shown.contains("第 00043 期"));

        // The holder exists only because `shown` laid the list out. Adapter position 2 must be the
        // row for period 43.
        RecyclerView rows = lotto.findViewById(R.id.rvNewLNSLottoJackpot);
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnNewROEPDCheck).performClick();
        Intent detail = shadowOf(lotto).getNextStartedActivity();
        assertEquals(LottoNewWinningDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("43", detail.getStringExtra("id"));
    }

    @Test
    public void aPeriodsDetailShowsTheWinnersFromThePicks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, "A123456789", "pass1234");
        LottoNewWinningDetailedActivity detail = Robolectric.buildActivity(LottoNewWinningDetailedActivity.class,
                new Intent(main, LottoNewWinningDetailedActivity.class).putExtra("id", "43")).setup().get();
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> shown(screen).contains("第 00043 期"));
        String shown = shown(screen);
        // For any current date this is the 25th of the previous month, the meeting date seeded for
        // period 43.
        LocalDate date = LocalDate.now().withDayOfMonth(1).minusMonths(1).withDayOfMonth(25);
        assertTrue(shown, shown.contains("恭喜您已得標!\n開會日期:" + date + "\n開獎號碼\n02\n09\n16\n"));
        // Two winners share 14000 at 7000 each, and 2 of the 3 tickets won.
        assertTrue(shown, shown.contains("7000\n14000\n2\n7000\n參與票數:3\n獲得票數:2\n"));
        // Counts of tickets by matched numbers: none matched 0 or 1, one matched 2, and two
        // matched all 3.
        assertTrue(shown, shown.contains("0\n中 0 碼\n0\n中 1 碼\n1\n中 2 碼\n2\n中 3 碼\n"));
        // Member 1 has one pick for 43, made at 10:15:00 the day before the meeting, matching all
        // three drawn numbers.
        assertTrue(shown, shown.contains("共 1 筆\n匹配\n第00043期\n" + date.minusDays(1) + " 10:15:00\n02\n09\n16\n"));
        // Winners are listed with the name's middle masked and the id masked except for its first
        // letter and last four digits.
        assertTrue(shown, shown.contains("1\n王 * 明\nA * * * * *6789\n第00043期\n7000\n"));
        assertTrue(shown, shown.contains("2\n陳 * 玲\nB * * * * *6782\n第00043期\n7000\n"));
    }

    /** Once period 43's detail shows: the bar area's height, then the height set on each bar. */
    private static int[] bars(Activity detail, int area, int... bars) {
        // This waits on the period label using `texts` without a new layout. So `getHeight()` is
        // from the last layout pass, while each bar's value is the height set in its
        // `LayoutParams`, not a measured size.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("第 00043 期"));
        int[] heights = new int[bars.length + 1];
        heights[0] = detail.findViewById(area).getHeight();
        for (int i = 0; i < bars.length; i++) {
            heights[i + 1] = detail.findViewById(bars[i]).getLayoutParams().height;
        }
        return heights;
    }

    @Test
    public void aPeriodsBarsTakeTheirShareOfTheArea() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, "A123456789", "pass1234");
        LottoNewWinningDetailedActivity detail;
        // The lock is held only while the screen is built and first laid out. `bars` then waits
        // outside it, so the detail can reach a screen that already has a size.
        synchronized (backend) {
            // The screen is laid out while the detail is still on its way, as on a phone.
            detail = Robolectric.buildActivity(LottoNewWinningDetailedActivity.class,
                    new Intent(main, LottoNewWinningDetailedActivity.class).putExtra("id", "43")).setup().get();
            shown(detail.getWindow().getDecorView());
        }
        // Period 43: of 3 tickets, 1 matched two numbers (33%) and 2 matched three (67%).
        int[] h = bars(detail, R.id.llNewProportion, R.id.vLWDNewProportionNumber1, R.id.vLWDNewProportionNumber2,
                R.id.vLWDNewProportionNumber3, R.id.vLWDNewProportionNumber4);
        // A zero area height would make every share check below pass trivially, so it must be
        // positive.
        assertTrue(h[0] > 0);
        assertEquals(0, h[1]);
        assertEquals(0, h[2]);
        // Checked against a share of the area with 10% of it as tolerance: for an area of 300, bar
        // 3 must be within 69 to 129.
        assertEquals(0.33 * h[0], h[3], 0.1 * h[0]);
        assertEquals(0.67 * h[0], h[4], 0.1 * h[0]);
    }

    @Test
    public void theOlderDetailMasksTheWinnersAndDrawsTheBars() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, "A123456789", "pass1234");
        LottoWinningDetailedActivity detail;
        synchronized (backend) {
            detail = Robolectric.buildActivity(LottoWinningDetailedActivity.class,
                    new Intent(main, LottoWinningDetailedActivity.class).putExtra("id", "43")).setup().get();
            shown(detail.getWindow().getDecorView());
        }
        int[] h = bars(detail, R.id.llProportion, R.id.vLWDProportionNumber1, R.id.vLWDProportionNumber2,
                R.id.vLWDProportionNumber3, R.id.vLWDProportionNumber4);
        assertEquals(0.33 * h[0], h[3], 0.1 * h[0]);
        assertEquals(0.67 * h[0], h[4], 0.1 * h[0]);

        // The winners list is read after `bars` has waited for the detail, so its rows are
        // present. The full names must not appear anywhere in it.
        String shown = shown(detail.findViewById(R.id.lvLWDListOfWinners));
        assertTrue(shown, shown.contains("1\n王 * 明\nA * * * * *6789\n") && shown.contains("2\n陳 * 玲\nB * * * * *6782\n"));
        assertTrue(shown, !shown.contains("王小明") && !shown.contains("陳美玲"));
    }

    @Test
    public void theOlderDetailsTabsWaitForTheDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, "A123456789", "pass1234");
        LottoWinningDetailedActivity detail = Robolectric.buildActivity(LottoWinningDetailedActivity.class,
                new Intent(main, LottoWinningDetailedActivity.class).putExtra("id", "99")).setup().get();
        // No period 99 is seeded, so the screen shows its not-yet-published message.
        waitFor(() -> dialogText().contains("尚未公布得獎名單"));
        ShadowDialog.getLatestDialog().dismiss();
        // With no detail loaded, switching winner tabs must not give the list an adapter.
        detail.findViewById(R.id.btnPrizeMember1).performClick();
        detail.findViewById(R.id.btnPrizeMember2).performClick();
        assertEquals(null, ((ListView) detail.findViewById(R.id.lvLWDListOfWinners)).getAdapter());
    }

    @Test
    public void thePagesBridgeHidesAndShowsTheBars() throws Exception {
        LottoActivity lotto = openLotto("A123456789", "pass1234");
        // Fetches the object the activity registered under the name "Android" and calls
        // `backToApp` reflectively, without referencing its type. The argument "1" hides the top
        // and bottom bars, and "2" shows them again.
        Object bridge = shadowOf((WebView) lotto.findViewById(R.id.wvLottoWeb)).getJavascriptInterface("Android");
        bridge.getClass().getMethod("backToApp", String.class).invoke(bridge, "1");
        waitFor(() -> lotto.findViewById(R.id.rlLottoTop).getVisibility() == View.GONE);
        assertEquals(View.GONE, lotto.findViewById(R.id.llLottoBottom).getVisibility());
        bridge.getClass().getMethod("backToApp", String.class).invoke(bridge, "2");
        waitFor(() -> lotto.findViewById(R.id.rlLottoTop).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, lotto.findViewById(R.id.llLottoBottom).getVisibility());
    }

    @Test
    public void aLosersRecordsFilterToTheWonOrThePickedPeriods() {
        LottoActivity lotto = openLotto("B223456782", "pass5678");
        // Member 2 did not win this month's period 44, so the result dialog shows the losing
        // message.
        waitFor(() -> dialogText().contains("哭哭，您未獲會費!\n加油!下一次就是你!"));
        ShadowDialog.getLatestDialog().dismiss();
        lotto.findViewById(R.id.tvLottoRecord).performClick();
        View records = lotto.findViewById(R.id.flLottoContainer);
        waitFor(() -> shown(records).contains("第 00044 期"));
        lotto.findViewById(R.id.llNewSalaryLeft).performClick();
        waitFor(() -> shown(records).contains("第 00041 期"));
        String shown = shown(records);
        // Last month member 2 took part in 41 and 43 and won 43 alone, so 1 win and a 7,000 total.
        assertTrue(shown, shown.contains("選得好!\n參與期數:2\n已獲得期數:1\n") && shown.contains("7,000\n300\n"));
        // Period 42, with no pick from member 2, shows "-" for the time.
        assertTrue(shown, shown.contains("挑選時間: -\n未獲會費 ▶"));

        // Function1 keeps only won periods (43). Function2 replaces it and keeps picked periods
        // (41 and 43). A second Function2 click turns filtering off, so 42 returns.
        lotto.findViewById(R.id.llNewLROEPFunction1).performClick();
        shown = shown(records);
        assertTrue(shown, shown.contains("第 00043 期") && !shown.contains("第 00041 期") && !shown.contains("第 00042 期"));
        lotto.findViewById(R.id.llNewLROEPFunction2).performClick();
        shown = shown(records);
        assertTrue(shown, shown.contains("第 00041 期") && shown.contains("第 00043 期") && !shown.contains("第 00042 期"));
        lotto.findViewById(R.id.llNewLROEPFunction2).performClick();
        assertTrue(shown(records).contains("第 00042 期"));
    }

    @Test
    public void aMonthWonThreeTimesInFiveShowsItsTier() {
        // two more periods last month: member 1 wins the first and misses the second
        backend.list("lotteryPeriods").add(period(45, 7, "01", "02", "03"));
        backend.list("lotteryPeriods").add(period(46, 9, "04", "05", "06"));
        backend.list("lotteryPicks").add(pick(45, "01", "02", "03"));
        backend.list("lotteryPicks").add(pick(46, "07", "08", "09"));
        // Seeding is done before the screen opens, so nothing here depends on a reload after the
        // screen is up.
        LottoActivity lotto = openLotto("A123456789", "pass1234");
        waitFor(() -> dialogText().contains("恭喜"));
        ShadowDialog.getLatestDialog().dismiss();
        lotto.findViewById(R.id.tvLottoRecord).performClick();
        View records = lotto.findViewById(R.id.flLottoContainer);
        waitFor(() -> shown(records).contains("太幸運了吧!"));
        lotto.findViewById(R.id.llNewSalaryLeft).performClick();
        // Period 46 appearing shows that the added last-month periods were loaded. With 45 won and
        // 46 missed, last month reads 5 taken part and 3 won under the same tier text as 3 and 2.
        waitFor(() -> shown(records).contains("第 00046 期"));
        String shown = shown(records);
        assertTrue(shown, shown.contains("真不錯!\n參與期數:5\n已獲得期數:3\n"));
    }

    private static JsonObject period(int id, int day, String... numbers) {
        // Builds a period in the shape of the seeded `lotteryPeriods` entries. `month` is an
        // offset, and -1 places it last month on the given `day`.
        JsonObject period = new JsonObject();
        period.addProperty("lotteryId", id);
        period.addProperty("month", -1);
        period.addProperty("day", day);
        period.add("numbers", new Gson().toJsonTree(numbers));
        period.addProperty("pot", 5000);
        period.addProperty("carried", 0);
        period.addProperty("price", 100);
        period.addProperty("organiser", 2);
        return period;
    }

    private static JsonObject pick(int id, String... numbers) {
        // A pick by member 1 (uid 1) for the given period, timed 09:00:00.
        JsonObject pick = new JsonObject();
        pick.addProperty("uid", 1);
        pick.addProperty("lotteryId", id);
        pick.add("numbers", new Gson().toJsonTree(numbers));
        pick.addProperty("time", "09:00:00");
        return pick;
    }

    /** Member 2 on the older records page, moved to last month (41 picked, 42 not, 43 won). */
    private static MainActivity oldRecordsOfLastMonth() {
        // Logs in on a plain `Activity`, so the session exists before `MainActivity` is built. The
        // singleton `IViewManager` then swaps in the older records fragment.
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "B223456782", "pass5678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IViewManager.getInstance().switchFragment(new LottoRecordOfEachPeriodFragment());
        View records = main.findViewById(R.id.flMainContainer);
        waitFor(() -> shown(records).contains("第 00044 期"));
        // The fragment opens on the current month (44), and one Left moves it to last month.
        main.findViewById(R.id.llSalaryLeft).performClick();
        waitFor(() -> shown(records).contains("第 00041 期"));
        return main;
    }

    @Test
    public void theOldRecordsFiltersTakeTurnsAndTurningTheOnOneOffShowsAll() {
        MainActivity main = oldRecordsOfLastMonth();
        View records = main.findViewById(R.id.flMainContainer);
        // On the older page the filters take turns: Function2 after Function1 leaves only period
        // 42. Clicking Function2 again switches it off and all three periods show.
        main.findViewById(R.id.llLROEPFunction1).performClick();
        main.findViewById(R.id.llLROEPFunction2).performClick();
        String shown = shown(records);
        assertTrue(shown, shown.contains("第 00042 期") && !shown.contains("第 00041 期") && !shown.contains("第 00043 期"));
        main.findViewById(R.id.llLROEPFunction2).performClick();
        shown = shown(records);
        assertTrue(shown, shown.contains("第 00041 期") && shown.contains("第 00042 期") && shown.contains("第 00043 期"));
    }

    @Test
    public void theOldRecordsShowANewMonthUnfilteredAndTheFilterThenTurnsOn() {
        MainActivity main = oldRecordsOfLastMonth();
        View records = main.findViewById(R.id.flMainContainer);
        // Turns Function1 on, then leaves and comes back to last month. The later click must turn
        // it on again (only 43), which holds only if changing month cleared the filter.
        main.findViewById(R.id.llLROEPFunction1).performClick();
        main.findViewById(R.id.llSalaryRight).performClick();
        waitFor(() -> shown(records).contains("第 00044 期"));
        main.findViewById(R.id.llSalaryLeft).performClick();
        waitFor(() -> shown(records).contains("第 00041 期"));
        main.findViewById(R.id.llLROEPFunction1).performClick();
        String shown = shown(records);
        assertTrue(shown, shown.contains("第 00043 期") && !shown.contains("第 00041 期") && !shown.contains("第 00042 期"));
    }

    @Test
    public void aPeriodNobodyWonAndAnUnknownOneSaySo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, "A123456789", "pass1234");
        LottoNewWinningDetailedActivity detail = Robolectric.buildActivity(LottoNewWinningDetailedActivity.class,
                new Intent(main, LottoNewWinningDetailedActivity.class).putExtra("id", "42")).setup().get();
        waitFor(() -> shown(detail.getWindow().getDecorView()).contains("本期無人獲得!"));
        // Period 42 had one ticket and no winner, so the winner count, share and winning tickets
        // are 0 against a total of 8000.
        assertTrue(shown(detail.getWindow().getDecorView()).contains("0\n8000\n0\n0\n參與票數:1\n獲得票數:0\n"));

        // The screen for the unknown period 99 is not kept. Only its dialog is awaited.
        Robolectric.buildActivity(LottoNewWinningDetailedActivity.class,
                new Intent(main, LottoNewWinningDetailedActivity.class).putExtra("id", "99")).setup();
        waitFor(() -> dialogText().contains("尚未公布得獎名單"));
    }
}
