/*
 * Lays out one month as a 42-cell RecyclerView grid and handles taps on its days. The owner calls
 * daysInMonthArray to build the cells, which also sets dayOfWeek, then hands them to
 * setDaysOfMonth before any bind; the weekend colouring and the tap logic both rely on that
 * dayOfWeek value. onBindViewHolder blanks the filler cells, rings the days listed in datas for
 * the passInDate month and marks today. Its click listener moves a filled highlight between
 * holders, restores the previous one, and stores the tapped date in UserDataManager. setTypeUpdate
 * clears the current highlight.
 */
package tw.obtenor.vibotworkui.features.calendarview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.CalendarDataTransferManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.LeaveNewData;
import tw.obtenor.vibotworkui.model.time.DateTime;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarViewHolder> {
    private static final String TAG = "TAG";

    /**
     * Handed to each holder made in onCreateViewHolder, so it must be set before the first holder
     * is created.
     */
    private OnItemListener onItemListener;
    /**
     * Cells built by daysInMonthArray; getItemCount and onBindViewHolder read it with no null
     * check, so setDaysOfMonth must run first.
     */
    private ArrayList<DateTime> daysOfMonth;
    private Context context;

    /**
     * Holder that carries the filled selection background, or null when nothing is selected; each
     * tap restores it before moving the fill.
     */
    private CalendarViewHolder previousHolder;
    /**
     * Holder of the first cell bound as today; a tap away from it puts its today background back.
     */
    private CalendarViewHolder todayHolder;

    /**
     * Day-of-month numbers as strings; each must parse as an integer or parseInt throws during
     * bind.
     */
    private String[] datas;
    /**
     * Month in "yyyy-MM" form; only cells of this month get a ring for a datas entry.
     */
    private String passInDate; //切換月份的字串
    /**
     * Holders bound with a datas ring, repainted by moreDaysBackground on every tap; additions
     * stop only once the list holds more than datas.length entries.
     */
    private ArrayList<CalendarViewHolder> moreDays = new ArrayList<>();
    private ArrayList<LeaveNewData> leaves = new ArrayList<>();

    //1號星期幾(0-6)
    int dayOfWeek = -1;

    public interface OnItemListener {
        void onItemClick(int day, String dayText);
    }

    //放入資料
    public CalendarAdapter(Context context, ArrayList<LeaveNewData> leaveData,String passInDate) {
        // Leaves datas null, so every bind clears the cell background before today is marked.
        this.context = context;
        this.passInDate = passInDate;
        this.leaves = leaveData;
    }

    //放入資料
    public CalendarAdapter(Context context, ArrayList<LeaveNewData> leaveData, String[] datas, String passInDate) {
        this.context = context;
        this.datas = datas;
        this.leaves = leaveData;
        this.passInDate = passInDate;
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendar_cell, parent, false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // One sixth of the parent height, so six rows of seven cells cover the 42 entries.
        layoutParams.height = (int) (parent.getHeight() * 0.166666);
        return new CalendarViewHolder(view, onItemListener);
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        final int day = position;
        // position is the grid index 0–41; the weekend test at the end of this method uses it as
        // day.
        final DateTime date = daysOfMonth.get(position);
        DateTime today = DateTime.today();

        UserDataManager.getInstance().getIlmSelectedData();

        //只顯示五年內的日期
        if (DateTime.now().subtract(DateTime.DateTimePart.Year, 5).subtract(date).ms < 0) {
            // Only dates later than now minus five years show their "dd" text; filler cells hold
            // dates ten years back, so they stay blank and taps on them skip selection.
            holder.dayOfMonth.setText(date.toString("dd"));
        } else {
            holder.dayOfMonth.setText("");
        }

        if (datas != null) {
            String hbDay =date.toString("dd");
            String pid ;
            for (String data : datas) {
                // Zero-pads the entry, e.g. "7" to "07", so it compares equal to the cell's "dd"
                // text.
                pid = String.format("%02d", Integer.parseInt(data));
                // Both month and day must match; the month check keeps filler cells and other
                // months from taking the ring.
                if (passInDate.equals(date.toString("yyyy-MM")) && hbDay.equals(pid)) {
                    if (moreDays.size() <= datas.length)
                        moreDays.add(holder);
                    Drawable defaultLeaveBG = ContextCompat.getDrawable(context, R.drawable.btn_bg_ring);
                    holder.dayOfMonth.setBackground(defaultLeaveBG);
                }
            }
        } else {
            holder.dayOfMonth.setBackground(null);
        }


        Drawable ring = ContextCompat.getDrawable(context, R.drawable.btn_bg_ring);
        Drawable fill = ContextCompat.getDrawable(context, R.drawable.btn_bg_blue1);

        // Runs after the ring step, so today's background replaces a ring when today is also
        // listed in datas.
        todayBackground(holder,date,today,ring);

        // Replaces the listener the holder set on itself; position and date are captured per bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //點下去日期廣播給其他頁面
                CalendarDataTransferManager.getInstance().clickDate(position, dayOfWeek);
                Log.d(TAG, "onBindViewHolder: " + date.toString("yyyy-MM-dd"));
                //取得點下的字串
                String button = holder.dayOfMonth.getText().toString();

                // Repaints every ringed holder first, which also clears the fill from one of them
                // if it was selected.
                moreDaysBackground();
                holder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.white));
                // Blank filler cells get only the repaint above; selection and the stored date
                // stay unchanged.
                if (button != null && !button.equals("")) {
                    if (holder == previousHolder) {
                        holder.dayOfMonth.setBackground(fill);
                        holder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.white));
                        previousHolder = holder;
                        UserDataManager.getInstance().setIlmSelectedData(date);//儲存點到的date
                    } else if (previousHolder != null) {
                        //還原上一個點
                        previousHolder.dayOfMonth.setBackground(null);
                        previousHolder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.black));
                        // Rebuilds the grid index from the shown day as day - 1 + dayOfWeek, e.g.
                        // day 4 with dayOfWeek 3 gives 6, a last-column cell, so its text turns
                        // red.
                        int day = (Integer.parseInt(previousHolder.dayOfMonth.getText().toString()) - 1) + dayOfWeek;
                        // These indices are the first and last column of each of the six rows
                        // (0/6, 7/13 … 35/41).
                        if (day == 0 || day == 41 || day == 6 || day == 7 || day == 13 || day == 14 || day == 20 || day == 21 || day == 27 || day == 28 || day == 34 || day == 35)
                            previousHolder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.u_text_rad));
                        //上一個點有資料時還原成圓框
                        if (moreDays.size() > 0) {
                            // A previous cell that is in moreDays gets its ring back instead of no
                            // background.
                            for (int i = 0; i < moreDays.size(); i++) {
                                if (moreDays.get(i) == previousHolder) {
                                    Drawable defualtLeaveMore = ContextCompat.getDrawable(context, R.drawable.btn_bg_ring);
                                    previousHolder.dayOfMonth.setBackground(defualtLeaveMore);
                                }
                            }
                        }
                        holder.dayOfMonth.setBackground(fill);
                        // When the previous cell was today, today's own background is put back.
                        if (previousHolder == todayHolder) {
                            Drawable nowAndLeave = ContextCompat.getDrawable(context, R.drawable.btn_bg_omg);
                            todayHolder.dayOfMonth.setBackground(nowAndLeave);
                            previousHolder = holder;
                        }
                        // The tapped holder becomes the one the next tap restores, and its date
                        // goes to UserDataManager.
                        previousHolder = holder;
                        UserDataManager.getInstance().setIlmSelectedData(date);
                    } else {
                        // First selection since construction or setTypeUpdate, so there is nothing
                        // to restore.
                        holder.dayOfMonth.setBackground(fill);
                        holder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.white));
                        previousHolder = holder;
                        UserDataManager.getInstance().setIlmSelectedData(date);
                    }

                }
            }
        });

        // Same column test as in the click handler, applied to the bind position, so first- and
        // last-column days show red text.
        if (day == 0 || day == 41 || day == 6 || day == 7 || day == 13 || day == 14 || day == 20 || day == 21 || day == 27 || day == 28 || day == 34 || day == 35)
            holder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.u_text_rad));
    }

    /**
     * Resets the selected cell to black text and no background and forgets it, so the next tap
     * takes the first-selection branch.
     */
    public void setTypeUpdate() {
        if (previousHolder != null) {
            previousHolder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.black));
            previousHolder.dayOfMonth.setBackground(null);
            previousHolder = null;
        }
    }

    /**
     * Gives each ringed holder its ring and black text again, or red text when day - 1 + dayOfWeek
     * falls in the first or last column; each holder's text must be a day number, since it is
     * parsed.
     */
    private void moreDaysBackground() {
        CalendarViewHolder holder;
        String x;
        int tag;
        for (int i = 0; i < moreDays.size(); i++) {
            holder = moreDays.get(i);
            x = holder.dayOfMonth.getText().toString();
            tag = ((Integer.parseInt(x)) + dayOfWeek) - 1;
            Drawable defualtLeaveMore = ContextCompat.getDrawable(context, R.drawable.btn_bg_ring);
            holder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.dayOfMonth.setBackground(defualtLeaveMore);
            if (tag == 0 || tag == 41 || tag == 6 || tag == 7 || tag == 13 || tag == 14 || tag == 20 || tag == 21 || tag == 27 || tag == 28 || tag == 34 || tag == 35)
                holder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.u_text_rad));
        }

    }

    /**
     * Compares year, month and day so the time of day is ignored; only the first matching holder
     * is kept as todayHolder.
     */
    private void todayBackground(CalendarViewHolder holder, DateTime date, DateTime today, Drawable ring) {
        if (date.getYear() == today.getYear() && date.getMonth() == today.getMonth() && date.getDay() == today.getDay()) {
            Drawable omg = ContextCompat.getDrawable(context, R.drawable.btn_bg_omg);
            holder.dayOfMonth.setBackground(omg);
            if(todayHolder == null) {
                todayHolder = holder;
            }
        }
    }

    @Override
    public int getItemCount() {
        return daysOfMonth.size();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setDaysOfMonth(ArrayList<DateTime> daysOfMonth) {
        this.daysOfMonth = daysOfMonth;
    }

    //回傳整個月的arraylist(42格)
    public ArrayList<DateTime> daysInMonthArray(DateTime date) {
        //月曆數據
        ArrayList<DateTime> daysInMonthArray = new ArrayList<>();
        // Steps back by the day of month and forward one day to reach the 1st, then moves one
        // month on and one day back to reach the last day.
        DateTime oneDate = date.subtract(DateTime.DateTimePart.Day, date.getDay()).add(DateTime.DateTimePart.Day, 1);//設定這個月的1號
        DateTime nextDate = oneDate.add(DateTime.DateTimePart.Month, 1);
        DateTime lastDate = nextDate.subtract(DateTime.DateTimePart.Day, 1);
        int nextDateDay = lastDate.getDay();
        // Count of filler cells before the 1st, also used by binds and taps to find the weekend
        // columns; it stays -1 until this method runs.
        dayOfWeek = oneDate.getDayOfWeek() - 1;

        DateTime ds = oneDate.subtract(DateTime.DateTimePart.Day, 1);
        // Example: a 30-day month with dayOfWeek 2 gives filler at i = 1 and 2, days 1–30 at i =
        // 3..32 (ds plus i - 2 days, ds being the day before the 1st), and filler at i = 33..42.
        for (int i = 1; i <= 42; i++) {
            //非本月的格子放入十年前的日期(不顯示)
            if (i <= dayOfWeek || i > lastDate.getDay() + dayOfWeek) {
                // Filler gets a date ten years back, which the five-year test in onBindViewHolder
                // shows as blank.
                daysInMonthArray.add(DateTime.now().subtract(DateTime.DateTimePart.Year,10));
            } else {
                daysInMonthArray.add(ds.add(DateTime.DateTimePart.Day, i - dayOfWeek));
            }
        }
        return daysInMonthArray;
    }
}
