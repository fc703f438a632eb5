/*
 * Robolectric tests that drive the leave calendar, the add-leave form and the older single-day
 * leave form as member 1, then compare what the screens show and what the shared backend's
 * "leaves" list holds with expected values. The helpers open() and openAdd() follow the app's own
 * navigation: log in, open MainActivity on the personal tab, start the calendar from an intent
 * built on it, then build AddLeaveActivity from the intent that the calendar's add entry records.
 * Readers such as counts, ringed, rows and stored turn views and backend records into plain lists
 * and strings for the assertions. Expected dates are built from the running month, and today's day
 * is dropped from ring expectations because it carries its own mark.
 */
package tw.obtenor.vibotworkui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.obtenor.vibotworkui.AppTest;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.fragment.ReasonApplicationFragment;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.model.time.DateTime;

/**
 * cell() reads only the children the calendar grid has laid out, so the screen size is fixed here,
 * keeping day cells 1 to 28 present to be looked up.
 */
@Config(qualifiers = "w360dp-h760dp")
public class LeaveTest extends AppTest {
    /**
     * Year-month prefix that the tests join with a two-digit day, as in MONTH + "-12", to match
     * the dates the rows and the backend show.
     */
    private static final String MONTH = DateTime.now().toString("yyyy-MM");
    /**
     * Read once, like MONTH; days() removes this day from every ring expectation.
     */
    private static final int TODAY = DateTime.now().getDay();

    @Test
    public void theCalendarShowsTheSeededMonthsLeavesAndCounts() {
        LeaveApplicationAndRecordsActivity screen = open().get();
        assertEquals(DateTime.now().toString("MMMM yyyy"), text(screen, R.id.monthYearTV));
        // The four boxes are read in the order counts() lists them: monthly leave, monthly sick
        // leave, tolerance, closed this month.
        assertEquals(Arrays.asList("3", "1", "1", "1"), counts(screen));
        // With no box tapped, the seeded month rings days 1, 5 and 12.
        assertEquals(days(1, 5, 12), ringed(screen));
        // Tapping the sick-leave box narrows the rings to that category, leaving only day 3.
        screen.findViewById(R.id.llLAARMonthlySickLeave).performClick();
        assertEquals(days(3), ringed(screen));

        // Day 12 holds a scheduled day off and a pending leave; the day off opens its own dialog.
        ((View) cell(screen, 12).getParent()).performClick();
        // The expected rows give category, unit, date and status in that order, separated by
        // newlines.
        String rows = rows(screen);
        assertTrue(rows, rows.contains("排休\n內湖倉儲站\n" + MONTH + "-12\n已同意"));
        assertTrue(rows, rows.contains("事假\n汐止轉運站\n" + MONTH + "-12\n待審核"));
        // Row 0 is the day off, so its tap opens the day-off dialog rather than the leave detail.
        row(screen, 0).performClick();
        assertTrue(dialogText().contains("排休時間:" + MONTH + "-12"));

        // A refused leave shows its reason, the refusal and why.
        ((View) cell(screen, 5).getParent()).performClick();
        // On day 5 the first row is the refused leave whose detail is checked below.
        row(screen, 0).performClick();
        String detail = dialogText();
        assertTrue(detail, detail.contains("事假\n已拒絕\n單位名稱:內湖倉儲站\n請假時間:" + MONTH + "-05"));
        assertTrue(detail, detail.contains("辦理證件") && detail.contains("當日人力不足，請改日"));

        ((ViewGroup) screen.findViewById(R.id.monthYearTV).getParent()).getChildAt(2).performClick();
        // The counts for the new month arrive later, so the test waits until all four read zero
        // before checking the rings.
        waitFor(() -> counts(screen).equals(Arrays.asList("0", "0", "0", "0")));
        assertEquals(days(), ringed(screen));

        screen.findViewById(R.id.rlLAARReport).performClick();
        // The report entry's intent is only recorded, not run, so it is read back and checked for
        // MainActivity with check set to "salary".
        Intent tab = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("salary", tab.getStringExtra("check"));
    }

    @Test
    public void applyingForATwoDayRangeAddsTwoPendingLeavesThatTheCalendarShows() {
        // The controller is kept so the calendar can be resumed after the form closes.
        ActivityController<LeaveApplicationAndRecordsActivity> calendar = open();
        AddLeaveActivity add = openAdd(calendar);
        ((EditText) add.findViewById(R.id.etALOther)).setText("回診");
        pick(add, R.id.tvALStartDate, 20);
        pick(add, R.id.tvALEndDate, 21);
        add.findViewById(R.id.btnALSave).performClick();
        waitFor(add::isFinishing);
        // Ids from 9 on are new records; a two-day range stores one pending record per day, in
        // date order.
        assertEquals(Arrays.asList(MONTH + "-20 病假 回診 未審核", MONTH + "-21 病假 回診 未審核"), stored(9));

        // Resuming the calendar makes it reload, and the sick-leave count rises from 1 to 3 with
        // the two new days.
        LeaveApplicationAndRecordsActivity screen = calendar.resume().get();
        waitFor(() -> counts(screen).get(1).equals("3"));
        screen.findViewById(R.id.llLAARMonthlySickLeave).performClick();
        // Day 3 is the seeded sick leave; days 20 and 21 are the new ones.
        assertEquals(days(3, 20, 21), ringed(screen));
        ((View) cell(screen, 21).getParent()).performClick();
        assertTrue(rows(screen).contains("病假\n內湖倉儲站\n" + MONTH + "-21\n待審核"));
    }

    @Test
    public void anEmptyReasonOrAnInvertedRangeSendsNothingAndOneDaySendsItsDate() {
        AddLeaveActivity add = openAdd(open());
        // Pressing save with no reason shows the reason prompt before any date is checked.
        add.findViewById(R.id.btnALSave).performClick();
        assertTrue(dialogText().contains("請輸入請假事由"));
        ((EditText) add.findViewById(R.id.etALOther)).setText("回診");
        pick(add, R.id.tvALStartDate, 21);
        // Start 21 and end 20 form an inverted range, which is refused with its own message.
        pick(add, R.id.tvALEndDate, 20);
        add.findViewById(R.id.btnALSave).performClick();
        assertTrue(dialogText().contains("起始時間不能大於結束時間"));
        // Neither refusal reached the backend.
        assertEquals(Arrays.asList(), stored(9));

        // Moving the start to 20 makes a one-day range of 20 to 20, which stores a single record.
        pick(add, R.id.tvALStartDate, 20);
        add.findViewById(R.id.btnALSave).performClick();
        waitFor(add::isFinishing);
        assertEquals(Arrays.asList(MONTH + "-20 病假 回診 未審核"), stored(9));
    }

    @Test
    public void aMemberWithNoBoundUnitIsToldSoAndCannotSend() {
        ActivityController<LeaveApplicationAndRecordsActivity> calendar = open();
        // Member 1's bindings are removed after the calendar loads but before the form asks for
        // units.
        backend.list("bindings").asList().removeIf(b -> b.getAsJsonObject().get("uid").getAsInt() == 1);
        AddLeaveActivity add = openAdd(calendar);
        // openAdd's wait also ends on a dialog, which here is the no-unit message.
        waitFor(() -> dialogText().contains("尚未綁定任何單位"));
        ((EditText) add.findViewById(R.id.etALOther)).setText("回診");
        add.findViewById(R.id.btnALSave).performClick();
        assertTrue(dialogText().contains("尚未綁定任何單位"));
        // The form stays open after the refused save.
        assertFalse(add.isFinishing());
        assertEquals(Arrays.asList(), stored(9));
    }

    @Test
    public void aTabTappedBeforeTheMonthArrivesIsIgnored() {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "A123456789", "pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("check", "user")).setup().get();
        LeaveApplicationAndRecordsActivity screen;
        // The tab is tapped inside this block, before the month has been applied, as the comment
        // below says.
        synchronized (backend) {
            // The month's leaves are still on their way.
            screen = Robolectric.buildActivity(LeaveApplicationAndRecordsActivity.class,
                    new Intent(main, LeaveApplicationAndRecordsActivity.class)).setup().get();
            screen.findViewById(R.id.llLAARMonthlySickLeave).performClick();
        }
        // After the block the test waits for the month, then expects the same counts and rings as
        // an untouched calendar.
        waitFor(() -> !text(screen, R.id.tvLAARMonthlyLeave).isEmpty());
        assertEquals(Arrays.asList("3", "1", "1", "1"), counts(screen));
        assertEquals(days(1, 5, 12), ringed(screen));
    }

    @Test
    public void theOlderFormIgnoresASubmitWithNoUnitToPick() {
        // The bindings are removed before the form opens, so its unit list arrives empty.
        backend.list("bindings").asList().removeIf(b -> b.getAsJsonObject().get("uid").getAsInt() == 1);
        MainActivity main = openReasonApplication();
        waitFor(() -> ((Spinner) main.findViewById(R.id.spReasonApplicationUnit)).getAdapter() != null);
        ((TextView) main.findViewById(R.id.tvReasonApplicationReason)).setText("回診");
        main.findViewById(R.id.btnSubmitApplication).performClick();
        waitFor(() -> true);
        assertTrue(main.findViewById(R.id.btnSubmitApplication) != null);
        // The form is still shown and nothing new was stored.
        assertEquals(Arrays.asList(), stored(9));
    }

    @Test
    public void theOlderFormLeftBeforeItsUnitsArriveKeepsTheAppRunning() {
        MainActivity main = openReasonApplication();
        // Going back before the units arrive leaves the fragment's views gone when the answer
        // comes in.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // the units' answer reaches the UI thread before its log entry is sent
        waitFor(() -> {
            synchronized (backend) {
                // The backend is also used by the app's own calls, so the logs list is read under
                // its lock.
                return backend.list("logs").toString().contains("punchList :");
            }
        });
        waitFor(() -> true);
        // The unit spinner is no longer in the view tree, and the activity has not been closed.
        assertTrue(main.findViewById(R.id.spReasonApplicationUnit) == null);
        assertFalse(main.isFinishing());
    }

    /** Member 1 on the older single-day leave form, opened above the personal page. */
    private static MainActivity openReasonApplication() {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "A123456789", "pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("check", "user")).setup().get();
        // The fragment is switched through the IViewManager singleton, and the pending transaction
        // is run at once so its views can be found directly.
        IViewManager.getInstance().switchFragment(new ReasonApplicationFragment());
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** Member 1 opens the leave calendar from the personal page, as its entry does. */
    private static ActivityController<LeaveApplicationAndRecordsActivity> open() {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "A123456789", "pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("check", "user")).setup().get();
        ActivityController<LeaveApplicationAndRecordsActivity> calendar = Robolectric.buildActivity(
                LeaveApplicationAndRecordsActivity.class, new Intent(main, LeaveApplicationAndRecordsActivity.class)).setup();
        // A non-empty monthly leave count marks the month as loaded.
        waitFor(() -> !text(calendar.get(), R.id.tvLAARMonthlyLeave).isEmpty());
        return calendar;
    }

    /** The calendar's add entry, with the member's units loaded (or refused). */
    private static AddLeaveActivity openAdd(ActivityController<LeaveApplicationAndRecordsActivity> calendar) {
        calendar.get().findViewById(R.id.llAddLeave).performClick();
        // The add entry's intent is only recorded, so it is read back and used to build the form.
        Intent next = shadowOf(calendar.get()).getNextStartedActivity();
        // The calendar is paused as it would be when the form covers it, which is what makes
        // resume() reload it later.
        calendar.pause();
        AddLeaveActivity add = Robolectric.buildActivity(AddLeaveActivity.class, next).setup().get();
        // Loading ends either with a unit adapter set on the spinner or with a dialog, such as the
        // no-unit message.
        waitFor(() -> ((Spinner) add.findViewById(R.id.spALUnitSelect)).getAdapter() != null
                || !dialogText().isEmpty());
        return add;
    }

    /** Picks a day of this month in the date field's picker and confirms it. */
    private static void pick(AddLeaveActivity add, int field, int day) {
        add.findViewById(field).performClick();
        waitFor(() -> add.getSupportFragmentManager().findFragmentByTag("time") != null);
        DatePickerDialog picker = (DatePickerDialog) add.getSupportFragmentManager().findFragmentByTag("time");
        // The picker takes a zero-based month, as java.util.Calendar does, hence the month minus
        // one.
        picker.onDayOfMonthSelected(DateTime.now().getYear(), DateTime.now().getMonth() - 1, day);
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Waiting for the dialog to close keeps the next pick from finding this same picker under
        // the tag "time".
        waitFor(() -> add.getSupportFragmentManager().findFragmentByTag("time") == null);
    }

    /** The stored leaves from id on: "date category reason status". */
    private static List<String> stored(int fromId) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : backend.list("leaves")) {
            JsonObject l = e.getAsJsonObject();
            // Only records at or above fromId are kept, in the backend list's order.
            if (l.get("id").getAsInt() >= fromId) {
                out.add(l.get("date").getAsString() + " " + l.get("category").getAsString() + " "
                        + l.get("reason").getAsString() + " " + l.get("status").getAsString());
            }
        }
        return out;
    }

    private static List<String> counts(Activity screen) {
        return Arrays.asList(text(screen, R.id.tvLAARMonthlyLeave), text(screen, R.id.tvLAARMonthlySickLeave),
                text(screen, R.id.tvLAARToleranceMonth), text(screen, R.id.tvClosedThisMonth));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The day's cell of the shown month. */
    private static TextView cell(Activity screen, int day) {
        waitFor(() -> true);
        RecyclerView grid = screen.findViewById(R.id.calendarRecyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.cellDayText);
            // Cells show two-digit days, so day 5 is matched as "05".
            if (t.getText().toString().equals(String.format("%02d", day))) {
                return t;
            }
        }
        // A day whose cell is not laid out fails the test here.
        throw new AssertionError("no day " + day);
    }

    /** The days drawn with the leave ring (today has its own mark instead). */
    private static List<Integer> ringed(Activity screen) {
        List<Integer> out = new ArrayList<>();
        // Only days 1 to 28 are checked, since every month has them.
        for (int day = 1; day <= 28; day++) {
            if (cell(screen, day).getBackground() != null
                    && shadowOf(cell(screen, day).getBackground()).getCreatedFromResId() == R.drawable.btn_bg_ring) {
                out.add(day);
            }
        }
        return out;
    }

    private static List<Integer> days(Integer... days) {
        List<Integer> out = new ArrayList<>(Arrays.asList(days));
        // Integer.valueOf makes this a remove by value, not by position: with TODAY 5, days(1, 5,
        // 12) gives [1, 12].
        out.remove(Integer.valueOf(TODAY));
        return out;
    }

    private static String rows(Activity screen) {
        waitFor(() -> true);
        return texts(screen.findViewById(R.id.lvCAList));
    }

    private static View row(Activity screen, int i) {
        waitFor(() -> true);
        // Row i is the i-th laid-out child of the list, and the tap goes to its item layout.
        return ((ListView) screen.findViewById(R.id.lvCAList)).getChildAt(i).findViewById(R.id.llMLVItem);
    }
}
