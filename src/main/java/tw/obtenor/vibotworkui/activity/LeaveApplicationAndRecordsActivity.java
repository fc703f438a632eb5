/*
 * Shows a month calendar of leave records for the user whose uid UserDataManager returns, with
 * four tabs that switch which set of days the calendar marks, a list of a tapped day's entries,
 * and a detail dialog for each entry. doListLeave fetches the month held in dateTime through
 * WSClient, stores the reply in responses, fills the four tab counts and draws the calendar from
 * the first set. It runs on every onResume and after each month change. Tab taps and day taps
 * (delivered through clickDate) then work from the stored responses without a new request,
 * rebuilding calendarAdapter or the day list.
 */
package tw.obtenor.vibotworkui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.features.calendarview.CalendarAdapter;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.CalendarDataTransferManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.LeaveNewData;
import tw.obtenor.vibotworkui.model.base.LeaveNewDate;
import tw.obtenor.vibotworkui.model.base.LeaveNewUnitDate;
import tw.obtenor.vibotworkui.model.request.listLeaveNewRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.listLeaveNewResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * Implements CalendarDataTransferManager.IClient so that, once registered in onCreate, it receives
 * clickDate calls carrying a calendar grid position and the grid offset of the month's first day.
 */
public class LeaveApplicationAndRecordsActivity extends BaseActivity implements CalendarDataTransferManager.IClient {

    private LocalDate selectedDate;
    private TextView monthYearText, tvLAAROrganization;
    private CalendarAdapter calendarAdapter;
    private RelativeLayout rlLAARBillboard, rlLAARReport, rlLAARPunchList, rlLAARUser, rlLAARInformation;
    /**
     * Month being shown; it supplies both the request's month key and the calendar grid, and only
     * the month buttons move it.
     */
    private DateTime dateTime;
    private NumberFormat numberFormat;
    private AlertDialog leaveDetaileDialog, scheduleDetailedDialod;
    private RecyclerView calendarRecyclerView;
    /**
     * newData holds the tapped day's entries and is what LAARAdapter counts and draws, whatever
     * list its constructor receives.
     */
    private ArrayList<LeaveNewUnitDate> leaveNewData, newData = new ArrayList<>();
    private ListView lvCAList;
    private LAARAdapter adapter;
    /**
     * Last non-null reply from doListLeave; the tab handlers, clickDate and setMonthView all read
     * it, and it stays null until the first reply arrives.
     */
    private listLeaveNewResponse responses;
    private LinearLayout llAddLeave, llLAARLift;
    /**
     * Entry for the tapped day; its getDate() is the date shown in every list row and detail
     * dialog.
     */
    private LeaveNewData leaveNewData1;
    private ImageView ivLAARUser;
    /**
     * Selected tab, 1 to 4, paired with getArray1 to getArray4 and getNumber1 to getNumber4 of the
     * reply; each load resets it to 1.
     */
    private int type = 1;
    private LinearLayout llLAARMonthlyLeave, llLAARMonthlySickLeave, llLAARToleranceMonth, llClosedThisMonth;
    private TextView tvLAARMonthlyLeaveTitle, tvLAARMonthlyLeave, tvLAARMonthlySickLeaveTitle, tvLAARMonthlySickLeave, tvLAARToleranceMonthTitle, tvLAARToleranceMonth, tvClosedThisMonthTitle, tvClosedThisMonth;

    /**
     * onResume follows onCreate, so this is also the first load, and it reloads each time the
     * screen returns from AddLeaveActivity or MainActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initClassification();
        doListLeave();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWidgets must run right after the layout is set, because every later step here reads
        // the view fields it fills.
        setContentView(R.layout.activity_test);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initWidgets();
        this.dateTime = DateTime.now();
        // Default-locale number format, used to show the four tab counts with the locale's digit
        // grouping.
        this.numberFormat = NumberFormat.getNumberInstance();
        ivLAARUser.setSelected(true);
        // Registers this activity as the manager's client so date taps reach clickDate.
        CalendarDataTransferManager.getInstance().setContainer(this);
        // Starts with the first tab highlighted, matching the initial type of 1.
        tvLAARMonthlyLeaveTitle.setTextColor(ContextCompat.getColor(this, R.color.u_btn_bg));
        tvLAARMonthlyLeave.setTextColor(ContextCompat.getColor(this, R.color.u_btn_bg));
        tvLAAROrganization.setTextColor(ContextCompat.getColor(this, R.color.black));

        // Each of the five bottom buttons opens MainActivity with a "check" extra whose value
        // differs per button.
        rlLAARBillboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LeaveApplicationAndRecordsActivity.this, MainActivity.class);
                i.putExtra("check", "billboard");
                startActivity(i);
            }
        });

        rlLAARReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LeaveApplicationAndRecordsActivity.this, MainActivity.class);
                i.putExtra("check", "salary");
                startActivity(i);
            }
        });

        rlLAARPunchList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LeaveApplicationAndRecordsActivity.this, MainActivity.class);
                i.putExtra("check", "punch");
                startActivity(i);
            }
        });

        rlLAARUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LeaveApplicationAndRecordsActivity.this, MainActivity.class);
                i.putExtra("check", "user");
                startActivity(i);
            }
        });

        rlLAARInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LeaveApplicationAndRecordsActivity.this, MainActivity.class);
                i.putExtra("check", "information");
                startActivity(i);
            }
        });

        // Closes this screen and returns to whatever started it.
        llLAARLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llLAARMonthlyLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These tab handlers read calendarAdapter and responses, which the first load sets,
                // so a tap made before it has returned is ignored.
                if (calendarAdapter == null) return;
                type = 1;
                // All tab labels go black first, then the chosen tab's two labels are recolored.
                initClassification();
                tvLAARMonthlyLeaveTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
                tvLAARMonthlyLeave.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
                // The current adapter is told of the change, then setMonthView below replaces it
                // with a new adapter built from this tab's day list.
                calendarAdapter.setTypeUpdate();
                calendarAdapter.notifyDataSetChanged();
                setMonthView(responses.getArray1());
                // Hides the day list, since it belonged to a day picked under the previous tab.
                lvCAList.setVisibility(View.GONE);
            }
        });

        // Same steps as the first tab, with type 2 and getArray2.
        llLAARMonthlySickLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarAdapter == null) return;
                type = 2;
                initClassification();
                tvLAARMonthlySickLeaveTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
                tvLAARMonthlySickLeave.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
                calendarAdapter.setTypeUpdate();
                calendarAdapter.notifyDataSetChanged();
                setMonthView(responses.getArray2());
                lvCAList.setVisibility(View.GONE);
            }
        });

        // Same steps as the first tab, with type 3 and getArray3.
        llLAARToleranceMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarAdapter == null) return;
                type = 3;
                initClassification();
                tvLAARToleranceMonthTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
                tvLAARToleranceMonth.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
                calendarAdapter.setTypeUpdate();
                calendarAdapter.notifyDataSetChanged();
                setMonthView(responses.getArray3());
                lvCAList.setVisibility(View.GONE);
            }
        });

        // Same steps as the first tab, with type 4 and getArray4.
        llClosedThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarAdapter == null) return;
                type = 4;
                initClassification();
                tvClosedThisMonthTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
                tvClosedThisMonth.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
                calendarAdapter.setTypeUpdate();
                calendarAdapter.notifyDataSetChanged();
                setMonthView(responses.getArray4());
                lvCAList.setVisibility(View.GONE);
            }
        });

        // No result is read back; the onResume reload fetches fresh data when the user returns.
        llAddLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LeaveApplicationAndRecordsActivity.this, AddLeaveActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void clickDate(int position, int firstDayOfMonth) {
        lvCAList.setVisibility(View.GONE);
        int index = position - firstDayOfMonth;
        if (index < 0) {
            return;
        }
        // A reply without a leave list leaves the day list hidden.
        if (responses.getLeaves() == null) {
            return;
        }
        if (index >= responses.getLeaves().size()) {
            return;
        }
        leaveNewData = responses.getLeaves().get(index).getLeave();
        leaveNewData1 = responses.getLeaves().get(index);
        // A day entry whose leave list is null shows nothing; otherwise the list is rebuilt with a
        // new adapter over that day's entries.
        if (leaveNewData != null) {
            newData = new ArrayList<>();
            newData = leaveNewData;
            lvCAList.setVisibility(View.VISIBLE);
            adapter = new LAARAdapter(responses.getLeaves());
            lvCAList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the month in dateTime for the current uid; exactly one of the two callbacks handles
     * the reply, and neither touches the screen when given null.
     */
    private void doListLeave() {
        listLeaveNewRequest request = new listLeaveNewRequest();
        request.setUid(UserDataManager.getInstance().getUid(this));
        // The month key sent is dateTime formatted as yyyy-MM, the same key setMonthView hands to
        // CalendarAdapter.
        request.setDate(dateTime.toString("yyyy-MM"));
        try {
            new WSClient(this).listLeaveNew(
                    request,
                    new ICallback<listLeaveNewResponse>() {
                        @Override
                        public void onCallback(listLeaveNewResponse response) {
                            if (response != null) {
                                // Stored before posting to the UI thread so the posted Runnable
                                // and later taps read the same reply.
                                responses = response;
                                // The callback's thread is not assumed to be the UI thread, so
                                // every view change is posted through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A fresh load always lands on the first tab, whichever
                                        // tab was selected before.
                                        type = 1;
                                        initClassification();
                                        tvLAARMonthlyLeaveTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
                                        tvLAARMonthlyLeave.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
                                        // Fills all four counts at once, so switching tabs later
                                        // only recolors labels and rebuilds the calendar.
                                        tvLAARMonthlyLeave.setText(numberFormat.format(response.getNumber1()));
                                        tvLAARMonthlySickLeave.setText(numberFormat.format(response.getNumber2()));
                                        tvLAARToleranceMonth.setText(numberFormat.format(response.getNumber3()));
                                        tvClosedThisMonth.setText(numberFormat.format(response.getNumber4()));
                                        setMonthView(responses.getArray1());
                                    }
                                });
                            }
                        }
                    },
                    new ICallback<Response>() {
                        @Override
                        public void onCallback(Response response) {
                            if (response != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new MaterialDialogFeatures().showResponseContentDialog(LeaveApplicationAndRecordsActivity.this, R.string.dialog_msg_error, response.getMessage());
                                    }
                                });
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWidgets() {
        calendarRecyclerView = findViewById(R.id.calendarRecyclerView);
        monthYearText = findViewById(R.id.monthYearTV);

        rlLAARBillboard = findViewById(R.id.rlLAARBillboard);
        rlLAARReport = findViewById(R.id.rlLAARReport);
        rlLAARPunchList = findViewById(R.id.rlLAARPunchList);
        rlLAARUser = findViewById(R.id.rlLAARUser);
        rlLAARInformation = findViewById(R.id.rlLAARInformation);

        ivLAARUser = findViewById(R.id.ivLAARUser);
        tvLAAROrganization = findViewById(R.id.tvLAAROrganization);
        llAddLeave = findViewById(R.id.llAddLeave);
        llLAARLift = findViewById(R.id.llLAARLift);
        lvCAList = findViewById(R.id.lvCAList);

        llLAARMonthlyLeave = findViewById(R.id.llLAARMonthlyLeave);
        tvLAARMonthlyLeaveTitle = findViewById(R.id.tvLAARMonthlyLeaveTitle);
        tvLAARMonthlyLeave = findViewById(R.id.tvLAARMonthlyLeave);

        llLAARMonthlySickLeave = findViewById(R.id.llLAARMonthlySickLeave);
        tvLAARMonthlySickLeaveTitle = findViewById(R.id.tvLAARMonthlySickLeaveTitle);
        tvLAARMonthlySickLeave = findViewById(R.id.tvLAARMonthlySickLeave);

        llLAARToleranceMonth = findViewById(R.id.llLAARToleranceMonth);
        tvLAARToleranceMonthTitle = findViewById(R.id.tvLAARToleranceMonthTitle);
        tvLAARToleranceMonth = findViewById(R.id.tvLAARToleranceMonth);

        llClosedThisMonth = findViewById(R.id.llClosedThisMonth);
        tvClosedThisMonthTitle = findViewById(R.id.tvClosedThisMonthTitle);
        tvClosedThisMonth = findViewById(R.id.tvClosedThisMonth);
    }

    /**
     * Resets all eight tab labels to black; every caller then sets the chosen tab's title and
     * count to the highlight color.
     */
    private void initClassification() {
        tvLAARMonthlyLeaveTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.black));
        tvLAARMonthlyLeaveTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.black));
        tvLAARMonthlyLeave.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.black));
        tvLAARMonthlySickLeaveTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.black));
        tvLAARMonthlySickLeave.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.black));
        tvLAARToleranceMonthTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.black));
        tvLAARToleranceMonth.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.black));
        tvClosedThisMonthTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.black));
        tvClosedThisMonth.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.black));
    }

    /**
     * Rebuilds calendarAdapter for dateTime's month and attaches it to the grid, replacing the
     * adapter the tab handlers last used.
     */
    private void setMonthView(ArrayList<LeaveNewDate> leaveNewData) {
        // Header shows the month's full name and four-digit year in the default locale.
        monthYearText.setText(dateTime.toString("MMMM yyyy"));
        // Default adapter with no marked days, kept when the given list is null or empty.
        calendarAdapter = new CalendarAdapter(this, responses.getLeaves(), dateTime.toString("yyyy-MM"));
        // Otherwise the entries' day numbers become strings, e.g. entries with getDay() 3 and 15
        // give {"3", "15"}, and a second adapter built with them replaces the first.
        if (leaveNewData != null && leaveNewData.size() != 0) {
            String[] days = new String[leaveNewData.size()];
            for(int i = 0; i < leaveNewData.size(); i ++){
                days[i] = String.valueOf(leaveNewData.get(i).getDay());
            }
            calendarAdapter = new CalendarAdapter(this, responses.getLeaves(), days, dateTime.toString("yyyy-MM"));
        }
        // The cell list comes from the adapter's own daysInMonthArray for dateTime and is fed back
        // to the same adapter.
        ArrayList<DateTime> daysInMonth = calendarAdapter.daysInMonthArray(dateTime);
        calendarAdapter.setDaysOfMonth(daysInMonth);
        // Seven columns, one per weekday; a new layout manager is set on every rebuild along with
        // the new adapter.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 7);
        calendarRecyclerView.setLayoutManager(layoutManager);
        calendarRecyclerView.setAdapter(calendarAdapter);
    }

    /**
     * Formats a LocalDate as full month name and four-digit year in the default locale.
     */
    private String monthYearFromDate(LocalDate date) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMMM yyyy");
        return date.format(formatter);
    }

    /**
     * Its single View parameter matches the signature an android:onClick layout attribute
     * requires. Moves back one month, highlights the first tab to match the reload's reset, hides
     * the stale day list and refetches.
     */
    public void previousMonthAction(View view) {
        dateTime = dateTime.subtract(DateTime.DateTimePart.Month, 1);
        initClassification();
        tvLAARMonthlyLeaveTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
        tvLAARMonthlyLeave.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
        lvCAList.setVisibility(View.GONE);
        doListLeave();
    }

    /**
     * Mirror of previousMonthAction, moving forward one month.
     */
    public void nextMonthAction(View view) {
        dateTime = dateTime.add(DateTime.DateTimePart.Month, 1);
        initClassification();
        tvLAARMonthlyLeaveTitle.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
        tvLAARMonthlyLeave.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
        lvCAList.setVisibility(View.GONE);
        doListLeave();
    }

    /**
     * Draws the tapped day's entries from newData, one row each, and opens a detail dialog per
     * row; it works on the outer activity's fields rather than its own list.
     */
    private class LAARAdapter extends BaseAdapter {

        private ArrayList<LeaveNewData> datas;
        private LayoutInflater inflater;
        /**
         * Views of the row being built; getView sets them and checkType then writes to them, so
         * they are only valid inside one getView call.
         */
        private ImageView ivLVLeaveImg;
        private TextView tvLVLeaveImgTypeName;
        private View vLVType;

        public LAARAdapter(ArrayList<LeaveNewData> data) {
            datas = data;
            inflater = LayoutInflater.from(LeaveApplicationAndRecordsActivity.this);
        }

        @Override
        public int getCount() {
            // Row count and items come from newData, which clickDate sets before creating this
            // adapter.
            return newData.size();
        }

        @Override
        public Object getItem(int position) {
            return newData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so no state from
            // an earlier position can remain in a row.
            View v = inflater.inflate(R.layout.item_manager_leave_view, null);
            TextView tvCategory = v.findViewById(R.id.tvLVScheduleCategory),
                    tvUnitName = v.findViewById(R.id.tvLVLeaveUnitName),
                    tvDate = v.findViewById(R.id.tvLVDate);
            vLVType = v.findViewById(R.id.vLVType);
            ivLVLeaveImg = v.findViewById(R.id.ivLVLeaveImg);
            tvLVLeaveImgTypeName = v.findViewById(R.id.tvLVLeaveImgTypeName);
            LinearLayout llItem = v.findViewById(R.id.llMLVItem);

            // Captured for the click listener below, which needs this position's entry after
            // getView returns.
            LeaveNewUnitDate leaveNewUnitDate = newData.get(position);

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reason equal to "排休" opens the schedule dialog; any other reason opens the
                    // leave dialog, both with the tapped day's date.
                    if (leaveNewUnitDate.getReason().equals("排休")) {
                        scheduleDetailed(leaveNewData1.getDate(), leaveNewUnitDate);
                    } else {
                        leaveDetailed(leaveNewData1.getDate(), leaveNewUnitDate);
                    }
                }
            });

            // Must follow the assignments to vLVType, ivLVLeaveImg and tvLVLeaveImgTypeName above,
            // since checkType draws into those fields.
            checkType(leaveNewUnitDate);
            tvCategory.setText(leaveNewUnitDate.getReason());
            tvDate.setText(leaveNewData1.getDate());
            tvUnitName.setText(leaveNewUnitDate.getPunchName());
            return v;
        }

        /**
         * Sets the row's color bar by reason and its status icon, label and color by status.
         */
        private void checkType(LeaveNewUnitDate leaveNewUnitDate) {
            // Reason "排休" gets the review color bar; every other reason gets the button color.
            if (leaveNewUnitDate.getReason().equals("排休")) {
                vLVType.setBackground(ContextCompat.getDrawable(LeaveApplicationAndRecordsActivity.this, R.color.u_review));
            } else {
                vLVType.setBackground(ContextCompat.getDrawable(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
            }

            // Status equal to "同意" shows the check icon, "拒絕" the reject icon, and any other
            // value, including an unrecognized one, falls to the waiting icon.
            if (leaveNewUnitDate.getStatus().equals("同意")) {
                ivLVLeaveImg.setBackground(ContextCompat.getDrawable(LeaveApplicationAndRecordsActivity.this, R.drawable.check));
                tvLVLeaveImgTypeName.setText(R.string.approved);
                tvLVLeaveImgTypeName.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
            } else if (leaveNewUnitDate.getStatus().equals("拒絕")) {
                ivLVLeaveImg.setBackground(ContextCompat.getDrawable(LeaveApplicationAndRecordsActivity.this, R.drawable.reject));
                tvLVLeaveImgTypeName.setText("已拒絕");
                tvLVLeaveImgTypeName.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_text_rad));
            } else {
                ivLVLeaveImg.setBackground(ContextCompat.getDrawable(LeaveApplicationAndRecordsActivity.this, R.drawable.waiting));
                tvLVLeaveImgTypeName.setText(R.string.pending_review);
                tvLVLeaveImgTypeName.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_review));
            }
        }

        /**
         * Builds and shows a read-only leave detail dialog, colored and iconed by status in the
         * same three cases as checkType.
         */
        private void leaveDetailed(String leaveData, LeaveNewUnitDate leaveNewUnitDate) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LeaveApplicationAndRecordsActivity.this);
            View view = inflater.inflate(R.layout.item_leave_in_detail, null);
            TextView tvTitle = view.findViewById(R.id.tvLIDTitle),
                    tvUnitName = view.findViewById(R.id.tvLIDUnitName),
                    tvDate = view.findViewById(R.id.tvLIDDate),
                    tvAudit = view.findViewById(R.id.tvLIDAudit),
                    tvSave = view.findViewById(R.id.tvLIDSave);

            ImageView ivLIDImage = view.findViewById(R.id.ivLIDImage);
            LinearLayout llLIDRefuse = view.findViewById(R.id.llLIDRefuse);
            EditText etLIDReason = view.findViewById(R.id.etLIDReason), etLIDRefuse = view.findViewById(R.id.etLIDRefuse);
            tvTitle.setText(leaveNewUnitDate.getReason());
            // The remarks are filled in even when hidden; the next line hides their box, and only
            // the "拒絕" branch shows it again.
            etLIDRefuse.setText(leaveNewUnitDate.getRemarks());
            llLIDRefuse.setVisibility(View.GONE);
            if (leaveNewUnitDate.getStatus().equals("同意")) {
                resourceShow(R.drawable.ic_chekl_1, ivLIDImage);
                tvAudit.setText("已同意");
                tvAudit.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_btn_bg));
            } else if (leaveNewUnitDate.getStatus().equals("拒絕")) {
                llLIDRefuse.setVisibility(View.VISIBLE);
                resourceShow(R.drawable.ic_reject_1, ivLIDImage);
                tvAudit.setText("已拒絕");
                tvAudit.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_text_rad));
            } else {
                resourceShow(R.drawable.ic_waiting_1, ivLIDImage);
                tvAudit.setText("待審核");
                tvAudit.setTextColor(ContextCompat.getColor(LeaveApplicationAndRecordsActivity.this, R.color.u_review));
            }
            tvUnitName.setText("單位名稱:" + leaveNewUnitDate.getPunchName());
            tvDate.setText("請假時間:" + leaveData);
            // The reason box keeps the layout's default text when getOthers() is null.
            if (leaveNewUnitDate.getOthers() != null) {
                etLIDReason.setText(leaveNewUnitDate.getOthers());
            }

            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the dialog stored in the field, which is set below before show, so
                    // the listener always finds it.
                    leaveDetaileDialog.dismiss();
                }
            });

            builder.setView(view);
            leaveDetaileDialog = builder.create();
            leaveDetaileDialog.show();
            // Clears the window background so only the inflated layout's own background is drawn.
            leaveDetaileDialog.getWindow().setBackgroundDrawable(null);
        }

        /**
         * Builds and shows a read-only dialog for an entry whose reason is "排休", with status icon,
         * unit name and date.
         */
        private void scheduleDetailed(String scheduleData, LeaveNewUnitDate leaveNewUnitDate) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LeaveApplicationAndRecordsActivity.this);
            View view = inflater.inflate(R.layout.item_schedule_in_detail, null);
            TextView tvTitle = view.findViewById(R.id.tvSIDTitle),
                    tvUnitName = view.findViewById(R.id.tvSIDUnitName),
                    tvDate = view.findViewById(R.id.tvSIDDate),
                    tvSave = view.findViewById(R.id.tvSIDSave);
            ImageView ivSDIImage = view.findViewById(R.id.ivSIDImage);
            tvTitle.setText(leaveNewUnitDate.getReason());

            if (leaveNewUnitDate.getStatus().equals("同意")) {
                resourceShow(R.drawable.ic_chekl_1, ivSDIImage);
            } else if (leaveNewUnitDate.getStatus().indexOf(getString(R.string.rejected)) != -1) {
                resourceShow(R.drawable.ic_reject_1, ivSDIImage);
            } else {
                resourceShow(R.drawable.ic_waiting_1, ivSDIImage);
            }

            tvUnitName.setText("單位名稱:" + leaveNewUnitDate.getPunchName());
            tvDate.setText("排休時間:" + scheduleData);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog stored in the field, set below before show.
                    scheduleDetailedDialod.dismiss();
                }
            });
            builder.setView(view);
            scheduleDetailedDialod = builder.create();
            scheduleDetailedDialod.show();
            scheduleDetailedDialod.getWindow().setBackgroundDrawable(null);
        }
    }
}
