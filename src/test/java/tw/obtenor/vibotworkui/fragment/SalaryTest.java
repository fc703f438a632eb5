/*
 * Checks the salary tab, and the screens it opens, against the work, leaves and payroll that the
 * backend holds for two members. The @Before method starts each test on the current month's salary
 * tab. The fields main and days point at the screen under test and are reassigned whenever a test
 * reopens or recreates it. Row content is read by rendering adapter views and comparing their
 * joined texts. Totals are rebuilt from the adapter's SalaryListNewData items, so they are checked
 * against the rows rather than against fixed numbers. Month changes go through the arrow buttons,
 * the month dialog and the working-hours picker, and detail pages are checked to survive activity
 * recreation.
 */
package tw.obtenor.vibotworkui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import tw.obtenor.vibotworkui.AppTest;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.CurrentPayrollActivity;
import tw.obtenor.vibotworkui.activity.MainActivity;
import tw.obtenor.vibotworkui.activity.TotalWorkingHoursActivity;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.SalaryListNewData;

/**
 * Native graphics give real measurements, which the two-leaves test relies on when it lays out a
 * row.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalaryTest extends AppTest {
    /**
     * Uses default-locale grouping, matching how the screens show money; for example 2490 becomes
     * "2,490".
     */
    private static final NumberFormat MONEY = NumberFormat.getNumberInstance();
    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("yyyy/MM");
    private MainActivity main;
    private ListView days;

    @Before
    public void openSalaryTab() {
        // UserDataManager is a shared singleton, so a month picked in an earlier test is cleared
        // here to make the tab open on the current month.
        UserDataManager.getInstance().setSalaryDate(null);
        open("A123456789", "pass1234");
    }

    /**
     * Logs in through a plain activity, opens the salary tab and waits for the day list's adapter,
     * which is set once the data has arrived.
     */
    private void open(String account, String password) {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(context, account, password);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra("check", "salary")).setup().get();
        days = main.findViewById(R.id.lvSalaryMonth);
        waitFor(() -> days.getAdapter() != null);
    }

    @Test
    public void theMonthsRowsAndTotalsMatchTheSeededWork() {
        LocalDate today = LocalDate.now();
        assertEquals(today.format(LABEL), text(R.id.tvSalaryDate));
        // this month up to today, newest first: today worked 8 h + 2 h overtime, +500 -100
        assertEquals(today.getDayOfMonth(), days.getCount());
        String todayRow = row(0);
        assertTrue(todayRow, todayRow.startsWith(today.format(DateTimeFormatter.ofPattern("dd"))));
        // Today's pay is 8 h × 190 = 1,520, plus 2 h overtime × 285 = 570, giving 2,090. Adding
        // 500 and subtracting 100 makes 2,490, over 10.0 hours.
        assertTrue(todayRow, todayRow.contains("內湖倉儲站\n10.0 hr\n$ 2,490"));
        waitFor(() -> true);
        // Once pending work has run, the list must still show its first row, which is today.
        assertEquals(0, days.getFirstVisiblePosition());
        assertTotalsAreTheSumOfTheRows();
        // the loanable balance is half the month's salary less the current loans
        double salary = parse(text(R.id.tvSTotalSalary)), loans = parse(text(R.id.tvSCurrentLoan));
        // For example, a salary of 5,001 halves to 2,500.5 and floors to 2,500; with 300 in loans,
        // 2,200 is left.
        assertEquals("$ " + MONEY.format(Math.floor(salary / 2) - loans), text(R.id.tvSLoanableBalance));

        main.findViewById(R.id.llSalaryLeft).performClick();
        YearMonth last = YearMonth.now().minusMonths(1);
        // A past month lists every one of its days, so the row count is awaited as the sign that
        // the new month has loaded.
        waitFor(() -> days.getCount() == last.lengthOfMonth());
        assertEquals(last.format(LABEL), text(R.id.tvSalaryDate));
        // Past months are listed oldest first, so the top row is the 1st.
        assertTrue(row(0).startsWith("01 "));
        assertTotalsAreTheSumOfTheRows();
    }

    @Test
    public void aDayOpensItsDetail() {
        // Position 0 is today's row.
        days.performItemClick(days, 0, 0);
        waitFor(() -> text(R.id.tvSalaryDetailTotal).equals("$ 2,490 元"));
        assertEquals("10 hrs", text(R.id.tvSalaryDetailHour));
        assertEquals("4.0 hrs", text(R.id.tvSalaryDetailWaitingHours));
        ListView units = main.findViewById(R.id.lvSalaryDetail);
        assertEquals(1, units.getCount());
        String unit = texts(units.getAdapter().getView(0, null, units));
        assertTrue(unit, unit.contains("內湖倉儲站\n"));
        // Each pay line shows its name, hours, rate and amount: regular pay is 8.0 × 190 = 1,520
        // and overtime is 2.0 × 285 = 570.
        assertTrue(unit, unit.contains("理貨員\n8.0\n190\n1,520\n加班\n2.0\n285\n570\n"));
        // Bonus and deduction lines show their kind and signed amount, matching the +500 and −100
        // in today's total.
        assertTrue(unit, unit.contains("全勤獎金\n加項\n$ 500\n遲到扣款\n減項\n$ -100\n"));
    }

    @Test
    public void aMonthlyPaidDayShowsItsDailyShare() {
        // Member B is paid monthly, so the day's pay shows as a daily share of 1,000 for 8.0
        // hours.
        open("B223456782", "pass5678");
        days.performItemClick(days, 0, 0);
        waitFor(() -> text(R.id.tvSalaryDetailTotal).equals("$ 1,000 元"));
        ListView units = main.findViewById(R.id.lvSalaryDetail);
        String unit = texts(units.getAdapter().getView(0, null, units));
        assertTrue(unit, unit.startsWith("信義店\n") && unit.contains("月薪(每日攤提)\n8.0\n1,000\n"));
    }

    @Test
    public void aZeroDayShowsTheMessageAndALeaveDayListsItsLeaves() {
        main.findViewById(R.id.llSalaryLeft).performClick();
        waitFor(() -> days.getCount() == YearMonth.now().minusMonths(1).lengthOfMonth());
        int zero = 0;
        // Scans forward to the first past-month day that has neither pay nor hours.
        while (item(zero).getSalary() != 0 || item(zero).getHours() != 0) {
            zero++;
        }
        days.performItemClick(days, zero, zero);
        // A day with nothing earned shows a message instead of a detail page.
        assertTrue(dialogText().contains("本日暫無預估薪資"));
        ShadowDialog.getLatestDialog().dismiss();

        // the seeded leave on this month's 1st, the last row
        main.findViewById(R.id.llSalaryRight).performClick();
        waitFor(() -> days.getCount() == LocalDate.now().getDayOfMonth());
        int first = days.getCount() - 1;
        assertTrue(row(first).contains("事假"));
        days.performItemClick(days, first, first);
        waitFor(() -> main.findViewById(R.id.lvSalaryLeave) != null);
        ListView leaves = main.findViewById(R.id.lvSalaryLeave);
        String day1 = YearMonth.now().atDay(1).toString();
        // The leave row gives its category, date and unit, each on its own line.
        assertEquals("事假\n" + day1 + "\n汐止轉運站\n", texts(leaves.getAdapter().getView(0, null, leaves)));
        leaves.performItemClick(leaves, 0, 0);
        waitFor(() -> main.findViewById(R.id.tvLDStatus) != null);
        assertEquals("同意", text(R.id.tvLDStatus));
        assertEquals(day1, text(R.id.tvLDDate));
    }

    @Test
    public void aDaysDetailStillShowsAfterTheScreenIsRecreated() {
        // Reopens the tab through a controller so that the test can recreate it.
        ActivityController<MainActivity> screen = recreatable();
        days.performItemClick(days, 0, 0);
        waitFor(() -> text(R.id.tvSalaryDetailTotal).equals("$ 2,490 元"));
        // recreate returns a new activity instance, so main must be reassigned for text to read
        // the new screen.
        main = screen.recreate().get();
        waitFor(() -> text(R.id.tvSalaryDetailTotal).equals("$ 2,490 元"));
        assertTrue(text(R.id.tvSalaryDetailDate).startsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))));
    }

    @Test
    public void aDaysLeavesStillShowAfterTheScreenIsRecreated() {
        ActivityController<MainActivity> screen = recreatable();
        // The last row is this month's 1st, the day that has the seeded leave.
        int first = days.getCount() - 1;
        days.performItemClick(days, first, first);
        waitFor(() -> main.findViewById(R.id.lvSalaryLeave) != null);
        main = screen.recreate().get();
        waitFor(() -> main.findViewById(R.id.lvSalaryLeave) != null);
        ListView leaves = main.findViewById(R.id.lvSalaryLeave);
        assertEquals("事假\n" + YearMonth.now().atDay(1) + "\n汐止轉運站\n", texts(leaves.getAdapter().getView(0, null, leaves)));
    }

    /** The salary tab again, kept as a controller so the test can recreate it as the system does. */
    private ActivityController<MainActivity> recreatable() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(main, MainActivity.class).putExtra("check", "salary")).setup();
        // Both fields move to the new screen, so later lookups and clicks act on it rather than on
        // the screen opened in @Before.
        main = screen.get();
        days = main.findViewById(R.id.lvSalaryMonth);
        waitFor(() -> days.getAdapter() != null);
        return screen;
    }

    @Test
    public void aDayWithTwoLeavesStillShowsItsWholeSalaryColumn() {
        // Copies the seeded leave at index 6 and gives the copy its own id and another category,
        // so that day 1 carries two leaves.
        JsonObject second = backend.list("leaves").get(6).getAsJsonObject().deepCopy();
        second.addProperty("id", 9);
        second.addProperty("category", "排休");
        backend.list("leaves").add(second);
        // Reopening the tab reloads the list so it includes the added leave.
        open("A123456789", "pass1234");
        View first = days.getAdapter().getView(days.getCount() - 1, null, days);
        assertTrue(texts(first).contains("事假、排休"));
        // The row is laid out at the list's width with unbounded height, as the list itself would
        // do. If the longer category text pushed the salary column past the right padding, the
        // check below would fail.
        first.measure(View.MeasureSpec.makeMeasureSpec(days.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        first.layout(0, 0, first.getMeasuredWidth(), first.getMeasuredHeight());
        assertTrue(first.findViewById(R.id.tvWorDailySalary).getRight() <= first.getWidth() - first.getPaddingRight());
    }

    @Test
    public void aMonthPickedInTheDialogIsShownAndItsDaysOpen() {
        main.findViewById(R.id.tvSalaryDate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spYearMonth)).setSelection(1);
        // Choosing the second spinner entry and confirming must switch the tab to last month.
        dialog.findViewById(R.id.tvSVSure).performClick();
        YearMonth last = YearMonth.now().minusMonths(1);
        waitFor(() -> days.getCount() == last.lengthOfMonth());
        assertEquals(last.format(LABEL), text(R.id.tvSalaryDate));
        // DayOfWeek numbers Monday as 1 through Sunday as 7. Taking the value modulo 7 maps Sunday
        // to 0, which indexes the Sunday-first weekday string; Monday maps to index 1.
        String weekday = "日一二三四五六".charAt(last.atDay(1).getDayOfWeek().getValue() % 7) + "";
        assertTrue(row(0).startsWith("01 (" + weekday + ")"));

        int worked = 0;
        // Scans forward to the first day that has pay.
        while (item(worked).getSalary() == 0) {
            worked++;
        }
        String salary = "$ " + MONEY.format(item(worked).getSalary()) + " 元";
        days.performItemClick(days, worked, worked);
        waitFor(() -> text(R.id.tvSalaryDetailTotal).equals(salary));
        // Past months are listed oldest first, so row i is day i + 1.
        String day = last.atDay(worked + 1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        assertTrue(text(R.id.tvSalaryDetailDate).startsWith(day));
    }

    @Test
    public void theWorkingHoursOfAPickedMonth() {
        main.findViewById(R.id.llSTotalWorkHours).performClick();
        // The click only records the intent it started, so the test builds the activity from that
        // intent by hand.
        TotalWorkingHoursActivity hours = Robolectric.buildActivity(TotalWorkingHoursActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView total = hours.findViewById(R.id.tvTWHTotalWorkHour);
        // For the current month, this screen's total must match the salary tab's total.
        waitFor(() -> total.getText().toString().equals(text(R.id.tvSTotalHours)));

        hours.findViewById(R.id.rlTWHDate).performClick();
        waitFor(() -> !hours.getSupportFragmentManager().getFragments().isEmpty());
        // The month picker is the first fragment: a DialogFragment whose dialog is an AlertDialog.
        AlertDialog picker = (AlertDialog) ((DialogFragment) hours.getSupportFragmentManager().getFragments().get(0)).getDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects the picker's NumberPickers in tree order; the second one is the year wheel and
        // the first is the month wheel.
        find(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        YearMonth last = YearMonth.now().minusMonths(1);
        wheels.get(1).setValue(last.getYear());
        // NumberPicker.setValue does not notify the listener, so the year change is reported by
        // hand to let the picker react before the month is set.
        shadowOf(wheels.get(1)).getOnValueChangeListener().onValueChange(wheels.get(1), 0, last.getYear());
        wheels.get(0).setValue(last.getMonthValue());
        // Clearing the total lets the wait below tell the new month's total apart from the old
        // one.
        total.setText("");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> total.getText().length() > 0);
        // The label shows the month without a leading zero; March, for example, ends in "/3".
        assertEquals(last.getYear() + "/" + last.getMonthValue(), ((TextView) hours.findViewById(R.id.tvTWHDate)).getText().toString());
        RecyclerView works = hours.findViewById(R.id.rvTWHDate);
        assertEquals(2, works.getAdapter().getItemCount());
        String rows = texts(works);
        assertTrue(rows, rows.startsWith("內湖倉儲站\n") && rows.contains("汐止轉運站\n"));
        double sum = 0;
        // Adds up every line that ends in " hrs"; "8.5 hrs" and "4.0 hrs" would give 12.5. The sum
        // is then compared with the total, formatted the same way.
        for (String line : rows.split("\n")) {
            sum += line.endsWith(" hrs") ? Double.parseDouble(line.replace(" hrs", "")) : 0;
        }
        assertEquals(sum + " hrs", total.getText().toString());
    }

    @Test
    public void theCurrentPayrollBreaksTheMonthsSalaryDownByUnit() {
        main.findViewById(R.id.llSCurrentSalary).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The payroll screen receives the month in the same yyyy/MM form as the tab's label.
        assertEquals(LocalDate.now().format(LABEL), started.getStringExtra("date"));
        CurrentPayrollActivity payroll = Robolectric.buildActivity(CurrentPayrollActivity.class, started).setup().get();
        TextView total = payroll.findViewById(R.id.tvCPTotalSalary);
        waitFor(() -> total.getText().length() > 0);
        // The payroll total must equal the salary tab's monthly total.
        assertEquals(text(R.id.tvSTotalSalary), total.getText().toString());
        String units = texts(payroll.findViewById(R.id.rvCPUnit));
        assertTrue(units, units.startsWith("內湖倉儲站\n"));
    }

    /**
     * Sums pay and hours over every row of the month shown. The hours total is printed as a plain
     * double, so 10 hours appears as "10.0 hrs".
     */
    private void assertTotalsAreTheSumOfTheRows() {
        double salary = 0, hours = 0;
        for (int i = 0; i < days.getCount(); i++) {
            salary += item(i).getSalary();
            hours += item(i).getHours();
        }
        assertEquals("$ " + MONEY.format(salary), text(R.id.tvSTotalSalary));
        assertEquals(hours + " hrs", text(R.id.tvSTotalHours));
    }

    private SalaryListNewData item(int position) {
        return (SalaryListNewData) days.getAdapter().getItem(position);
    }

    private String row(int position) {
        // A null convertView makes the adapter build a fresh row, so the text does not depend on
        // what is on screen.
        return texts(days.getAdapter().getView(position, null, days));
    }

    private String text(int id) {
        // Returns "" when the view is not on the current page, so waits can keep polling during
        // page changes.
        TextView view = main.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static double parse(String money) {
        // Strips the "$ " prefix and the grouping commas, so "$ 2,490" becomes 2490.0.
        return Double.parseDouble(money.replace("$ ", "").replace(",", ""));
    }

    /**
     * Searches depth-first, each parent before its children, so the results follow the view tree's
     * order.
     */
    private static <T> void find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
