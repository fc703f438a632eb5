/*
 * Shows one month of estimated salary: a month label with previous and next arrows and a picker,
 * summary totals for hours, waiting hours, salary, current loan and loanable amount, and a list
 * with one row per day. Every month change ends in onSalaryMonthNew, which sends the uid and a
 * "yyyy-MM" month to WSClient.salaryListNew; on success it relabels the rows with addDateNew,
 * fills the summary views and installs a new adapter on the UI thread. The shown month lives in
 * two places, the DateTime field date and the "yyyy/MM" text of tvSalaryDate, and different paths
 * read one or the other, so both must move together. onStop saves the label to UserDataManager,
 * and onCreateView and onResume read it back to restore the month. Tapping a summary block opens
 * an activity with the month and loan totals as extras, and tapping a day row opens a detail
 * fragment.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.BorrowMoneyActivity;
import tw.obtenor.vibotworkui.activity.CurrentPayrollActivity;
import tw.obtenor.vibotworkui.activity.LoanRecordActivity;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.activity.TotalWorkingHoursActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.SalaryData;
import tw.obtenor.vibotworkui.model.base.SalaryListNewData;
import tw.obtenor.vibotworkui.model.request.SalaryRequest;
import tw.obtenor.vibotworkui.model.request.UserDetailRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.SalaryListNewResponse;
import tw.obtenor.vibotworkui.model.response.SalaryResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class SalaryFragment extends Fragment {

    /**
     * Set from getActivity() in onCreateView and used as the context for intents, dialogs, Glide
     * and runOnUiThread in the web callbacks.
     */
    private Activity activity;
    /**
     * The month on screen, normally the first day of that month: it is parsed from a "yyyy-MM-01"
     * string or built with day 1 in the picker. It falls back to DateTime.now() when no month is
     * saved, and the arrows shift it one month at a time.
     */
    private DateTime date;
    /**
     * Assigned in each successful salaryListNew callback from a string for the first day of the
     * current month; getView compares date's year and month with it to decide whether the today
     * highlight applies.
     */
    private DateTime time;
    /**
     * Filled from the salaryList response in onSalaryMonth.
     */
    private ArrayList<SalaryData> salary;
    /**
     * Rows the list shows after addDateNew and, for the current month, the trim and reverse. The
     * item click handler indexes it by list position, so it must stay in step with the adapter's
     * list.
     */
    private ArrayList<SalaryListNewData> salaryListNewData;
    /**
     * Replaced by a new instance on every successful salaryListNew response.
     */
    private SalaryAdapter adapter;
    private LayoutInflater inflaters;
    /**
     * The month picker built in changeDate; its own Sure and Cancel buttons dismiss it.
     */
    private MaterialDialog alertDialog;
    private int index;
    /**
     * After each response this is the same list object as salaryListNewData. getView reads each
     * row's date label from it by position, so the two must keep the same order and length.
     */
    private ArrayList<SalaryListNewData> dataArrayList = new ArrayList<SalaryListNewData>();
    private MonthYearPickerDialogFragment dialogFragment = null;
    /**
     * Number format for the default locale; in an English locale, for example, 12345.5 is shown as
     * "12,345.5".
     */
    private NumberFormat numberFormat;
    /**
     * These three totals stay 0.0 until the first response arrives. They are then copied from it
     * and passed as double extras to LoanRecordActivity and BorrowMoneyActivity.
     */
    private double totalOverCash = 0.0;
    private double totalOver = 0.0;
    private double totalSalary = 0.0;
    /**
     * On each resume it sets the toolbar and bottom bar, picks the month to show and loads it
     * through onSalaryMonthNew. When there is no uid it goes to LogoActivity instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        ToolbarManager.getInstance().setTitle(null, R.string.title_bar_estimated_salary1, null);
        BottomFunctionManager.getInstance().setStatus("estimatedSalary");
        BottomFunctionManager.getInstance().setShowBottom(true);

        // A saved label such as "yyyy/MM" becomes "yyyy-MM", and then "yyyy-MM-01" is parsed as
        // the first day of that month. A null or empty saved value falls back to the current time.
        String salaryDate = UserDataManager.getInstance().getSalaryDate();
        if (salaryDate != null && !salaryDate.equals("")) {

            tvSalaryDate.setText(salaryDate);
            try {
                if (salaryDate.indexOf("/") != -1) {
                    salaryDate = salaryDate.replace("/", "-");
                }
                date = DateTime.parse(salaryDate + "-01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            date = DateTime.now();
        }
        UserDataManager.getInstance().setCheckNumber(1);
        if (UserDataManager.getInstance().getUid(activity) != null) {
            UserDetailRequest userDetailRequest = new UserDetailRequest();
            // The label is rewritten from date, so a saved value in dash form is shown again as
            // "yyyy/MM".
            tvSalaryDate.setText(date.toString("yyyy/MM"));
            userDetailRequest.setDate(date.toString("yyyy-MM"));
            userDetailRequest.setUid(UserDataManager.getInstance().getUid(activity));
            onSalaryMonthNew(userDetailRequest);

        } else {
            // CLEAR_TASK together with NEW_TASK drops the existing task, so pressing back from the
            // login flow cannot return to this screen.
            Intent intent = new Intent(activity, LogoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    /**
     * Shows the shared loading dialog as soon as the fragment attaches. A response callback or
     * onPause dismisses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DialogManager.getInstance().showDialog();
    }
    /**
     * Dismissing here keeps the loading dialog from staying on screen when the user leaves while a
     * request is still pending.
     */
    @Override
    public void onPause() {
        super.onPause();
        DialogManager.getInstance().dismissDialog();
    }
    /**
     * The label text saved here is what onCreateView and onResume parse to restore the month.
     */
    @Override
    public void onStop() {
        super.onStop();
        UserDataManager.getInstance().setSalaryDate(tvSalaryDate.getText().toString());
        UserDataManager.getInstance().setCheckBack(true);
    }

    /**
     * These views are bound in onCreateView. The summary text views are filled in
     * onSalaryMonthNew, and the layouts act as tap targets.
     */
    private LinearLayout llSalaryLeft, llSalaryRight, llSTotalWorkHours, llSCurrentBorrowing, llSLoanableBalance, llSCurrentSalary;
    private TextView tvSWaitingHours,tvSalaryDate, tvSalaryHour, tvSalaryTotal, tvSTotalHours,tvSTotalSalary, tvSCurrentLoan, tvSLoanableBalance, tvSDate;
    private ListView lvSalaryMonth;
    private ImageView ivSLeft, ivSRight,ivS1, ivS2, ivS3;

    /**
     * Inflates and binds the views, loads the icons, installs every click listener and computes
     * the starting date. The month is actually loaded in onResume, which runs after this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_salary, container, false);
        llSalaryLeft = view.findViewById(R.id.llSalaryLeft);
        tvSalaryDate = view.findViewById(R.id.tvSalaryDate);
        llSalaryRight = view.findViewById(R.id.llSalaryRight);
        tvSalaryHour = view.findViewById(R.id.tvSalaryHour);
        tvSalaryTotal = view.findViewById(R.id.tvSalaryTotal);
        llSCurrentBorrowing = view.findViewById(R.id.llSCurrentBorrowing);
        llSLoanableBalance = view.findViewById(R.id.llSLoanableBalance);
        llSCurrentSalary = view.findViewById(R.id.llSCurrentSalary);
        tvSTotalHours = view.findViewById(R.id.tvSTotalHours);
        tvSTotalSalary = view.findViewById(R.id.tvSTotalSalary);
        tvSCurrentLoan = view.findViewById(R.id.tvSCurrentLoan);
        tvSLoanableBalance = view.findViewById(R.id.tvSLoanableBalance);
        tvSDate = view.findViewById(R.id.tvSDate);
        llSTotalWorkHours = view.findViewById(R.id.llSTotalWorkHours);
        ivSLeft = view.findViewById(R.id.ivSLeft);
        ivSRight = view.findViewById(R.id.ivSRight);
        ivS1 = view.findViewById(R.id.ivS1);
        ivS2 = view.findViewById(R.id.ivS2);
        ivS3 = view.findViewById(R.id.ivS3);
        // activity must be set before resourceShow and LayoutInflater.from, because both use it as
        // their context.
        activity = getActivity();
        numberFormat = NumberFormat.getNumberInstance();
        inflaters = LayoutInflater.from(activity);
        lvSalaryMonth = view.findViewById(R.id.lvSalaryMonth);
        tvSWaitingHours = view.findViewById(R.id.tvSWaitingHours);
        resourceShow(R.drawable.ic_btn_left, ivSLeft);
        resourceShow(R.drawable.ic_btn_right, ivSRight);
        resourceShow(R.drawable.ic_money, ivS1);
        resourceShow(R.drawable.ic_borrow, ivS2);
        resourceShow(R.drawable.ic_remain1, ivS3);

        llSTotalWorkHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TotalWorkingHoursActivity.class);
                startActivity(intent);
            }
        });
        // The month is passed as the label text in "yyyy/MM" form.
        llSCurrentSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CurrentPayrollActivity.class);
                intent.putExtra("date", tvSalaryDate.getText().toString());
                startActivity(intent);
            }
        });
        // "pay" carries the already formatted loanable text, for example "$ 1,200", not a number.
        // The three totals go as doubles from the last response.
        llSCurrentBorrowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LoanRecordActivity.class);
                intent.putExtra("date", tvSalaryDate.getText().toString());
                intent.putExtra("pay", tvSLoanableBalance.getText().toString());
                intent.putExtra("totalOverCash", totalOverCash);
                intent.putExtra("totalOver", totalOver);
                intent.putExtra("totalSalary", totalSalary);
                startActivity(intent);

            }
        });
        // Sends the same extras as the borrowing block, but opens BorrowMoneyActivity.
        llSLoanableBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BorrowMoneyActivity.class);
                intent.putExtra("date", tvSalaryDate.getText().toString());
                intent.putExtra("pay", tvSLoanableBalance.getText().toString());
                intent.putExtra("totalOverCash", totalOverCash);
                intent.putExtra("totalOver", totalOver);
                intent.putExtra("totalSalary", totalSalary);
                startActivity(intent);
            }
        });
        UserDataManager.getInstance().setCheckPageName("salary");
        UserDataManager.getInstance().setCheckBack(true);
        // The previous arrow has no lower limit. The label is built as year plus "/" plus a
        // two-digit month, for example month 3 gives "03", because doSalaryList turns that label
        // into the "yyyy-MM" request month.
        llSalaryLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                date = date.subtract(DateTime.DateTimePart.Month, 1);
                tvSalaryDate.setText(date.getYear() + "/" + String.format("%02d", date.getMonth()));
                Log.d("devlog", "SalaryLeft:" + date.toString("yyyy-MM-dd"));
                doSalaryList();

            }
        });

        // The label must be in "yyyy/MM" form here, because its two parts are parsed as integers
        // before the picker opens.
        tvSalaryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateTime maxTime = DateTime.now();
                DateTime minTime = maxTime.subtract(DateTime.DateTimePart.Year, 3);
                String[] startYYMM = tvSalaryDate.getText().toString().split("/");
                Integer.parseInt(startYYMM[1]);
                Integer.parseInt(startYYMM[0]);
                Log.d("devlog", "min:"+ minTime.getTime().getTimeInMillis() + " min date"+ minTime.toString("yyyy-MM-dd"));
                Log.d("devlog", "max:"+ maxTime.getTime().getTimeInMillis() + "max date"+DateTime.now().toString("yyyy-MM-dd"));
                Log.d("devlog", "date.getMonth:"+ date.getMonth() + "   date.getYear"+date.getYear());
                changeDate();

            }
        });

        llSalaryRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //今天時間
                long checkTime = DateTime.now().getTime().getTimeInMillis();
                // This copy is used only for the check. date itself is advanced below only when
                // the check passes.
                DateTime dateTime = date.add(DateTime.DateTimePart.Month, 1);
                Log.d("devlog", "SalaryRight:"+dateTime.toString("yyyy-MM-dd"));
                //+一個月如果大於今天的時間則不動做
                if (dateTime.getTime().getTimeInMillis() < checkTime) {
                    date = date.add(DateTime.DateTimePart.Month, 1);
                    tvSalaryDate.setText(date.getYear() + "/" + String.format("%02d", date.getMonth()));
                    doSalaryList();
                }
            }
        });

        lvSalaryMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Log.d("devlog", "選取位置:"+position);
                // The year and month come from the label, and the row comes from salaryListNewData
                // at the tapped position.
                String[] dateString = tvSalaryDate.getText().toString().split("/");

                int year = Integer.parseInt(dateString[0]);
                int month = Integer.parseInt(dateString[1]);
                SalaryListNewData salaryData = salaryListNewData.get(position);
                Log.d("devlog", "salaryData"+salaryData.getDate());

                // A day with zero salary and zero hours and no leave has no detail to open, so
                // only a message is shown.
                if (salaryData.getLeave() == 0 && salaryData.getSalary() == 0.0 && salaryData.getHours() == 0.0) {

                    new MaterialDialog.Builder(activity)
                            .content("本日暫無預估薪資")
                            .positiveText(R.string.msg_ok)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .canceledOnTouchOutside(false)
                            .show();


                }else{
                    // A leave row opens the leave detail with the row's leave content. The ynd
                    // string built with day 0 is only logged.
                    if (salaryData.getLeave() == 1) {
                        int days = 0;
                        String ynd =year + "-" + String.format("%02d", month) + "-" + String.format("%02d", days);
                        Log.d("devlog", "ynd: "+ynd);
                        SalaryLeaveDetailFragment SalaryLeaveDetailFragment = new SalaryLeaveDetailFragment(salaryData.getLeaveContent());
                        IViewManager.getInstance().switchFragment(SalaryLeaveDetailFragment);
                    }else {
                        String ynd;
                        // In the current month the list was trimmed and reversed, so position no
                        // longer maps to a day. The day is read from the first two characters of
                        // the row label "dd (weekday)" that addDateNew wrote.
                        if (year == DateTime.today().getYear() && month ==  DateTime.today().getMonth()) {
                            int days = Integer.parseInt(salaryListNewData.get(position).getDate().substring(0, 2));
                            ynd =year + "-" + String.format("%02d", month) + "-" + String.format("%02d", days);
                        }else{
                            // In other months the rows stay in response order, one per day from
                            // day 1. For example, position 4 gives day "05".
                            int days = position + 1;
                            ynd =year + "-" + String.format("%02d", month) + "-" + String.format("%02d", days);
                        }

                        Log.d("devlog", "ynd: "+ynd);
                        // The detail fragment receives the day as "yyyy-MM-dd".
                        SalaryDetailFragment SalaryDetailFragment = new SalaryDetailFragment(ynd);
                        IViewManager.getInstance().switchFragment(SalaryDetailFragment);
                    }
                }
            }
        });

        SalaryRequest salaryRequest = new SalaryRequest();
        salaryRequest.setUid(UserDataManager.getInstance().getUid(activity));
        // Restores date from the saved label before onResume runs. An empty saved string fails to
        // parse here, but onResume covers that case by falling back to now.
        String salaryDate = UserDataManager.getInstance().getSalaryDate();
        if(salaryDate != null) {
            salaryDate = salaryDate.replace("/", "-");
            try {
                date = DateTime.parse(salaryDate + "-01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            date = DateTime.now();
        }
        salaryRequest.setDate(date.toString("yyyy-MM"));


        return view;
    }
    /**
     * Builds 24 "yyyy-MM" entries, starting with the current month at index 0 and stepping back
     * one month per entry, and shows them in a spinner inside a dialog that a tap outside cannot
     * close. Sure loads the chosen month and Cancel closes without changes.
     */
    private void changeDate() {
        int count = 24;
        String[] startYYMM = new String[count];
        DateTime minTime = DateTime.now();

        for (int i = 0; i < count; i++) {
            // This local date holds only the zero-padded month and hides the field of the same
            // name inside the loop.
            String date = String.format("%02d", minTime.getMonth());
            startYYMM[i] =  minTime.getYear() + "-" + date;
            minTime = minTime.subtract(DateTime.DateTimePart.Month, 1);
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity, R.layout.support_simple_spinner_dropdown_item, startYYMM);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // The layout is inflated with no parent because it becomes the dialog's custom view.
        View view = inflaters.inflate(R.layout.item_spinner_view, null, false);

        Spinner spYearMonth = view.findViewById(R.id.spYearMonth);
        TextView tvSVCancel = view.findViewById(R.id.tvSVCancel);
        TextView tvSVSure = view.findViewById(R.id.tvSVSure);

        spYearMonth.setAdapter(spinnerAdapter);
        // Passing false preselects the current month without animating the spinner.
        spYearMonth.setSelection(0, false);
        tvSVSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strResult = spYearMonth.getSelectedItem().toString();
                String[] startYYMMEndYYMM = strResult.split("-");
                int startYY = Integer.parseInt(startYYMMEndYYMM[0]);
                int startMM = Integer.parseInt(startYYMMEndYYMM[1]);

                // The choice is parsed back from "yyyy-MM". onSalary sets the label to that month
                // and requests it.
                date = new DateTime(startYY, startMM, 1);
                Log.d("devlog", " onDateSet date:" + date.toString("yyyy-MM-dd"));
                onSalary();
                alertDialog.dismiss();
            }
        });

        tvSVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Passing false to customView keeps the custom view from being wrapped in a scroll view.
        builder.customView(view, false)
                .canceledOnTouchOutside(false);
        alertDialog = builder.build();
        alertDialog.show();
    }
    /**
     * Takes the request month from the label and turns "yyyy/MM" into "yyyy-MM"; a label without
     * "/" is sent unchanged. The arrows set the label before calling this, which is why they must
     * update it first.
     */
    private void doSalaryList() {

        if (UserDataManager.getInstance().getUid(activity) != null) {
            UserDetailRequest userDetailRequest = new UserDetailRequest();
            String checkDate = tvSalaryDate.getText().toString();
            if(checkDate.indexOf("/")==-1) {
                userDetailRequest.setDate(tvSalaryDate.getText().toString());
            } else {
                userDetailRequest.setDate(checkDate.replace("/","-"));
            }
            userDetailRequest.setUid(UserDataManager.getInstance().getUid(activity));
            onSalaryMonthNew(userDetailRequest);

        }else{
            Intent intent = new Intent(activity, LogoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    /**
     * Unlike doSalaryList, this writes the label from date and builds the request month from date.
     * The picker relies on this after it changes date.
     */
    private void onSalary() {
        if (UserDataManager.getInstance().getUid(activity) != null) {
            UserDetailRequest userDetailRequest = new UserDetailRequest();
            tvSalaryDate.setText(date.toString("yyyy/MM"));
            userDetailRequest.setDate(date.toString("yyyy-MM"));
            userDetailRequest.setUid(UserDataManager.getInstance().getUid(activity));
            onSalaryMonthNew(userDetailRequest);

        }else{
            Intent intent = new Intent(activity, LogoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    /**
     * Loads a month through the salaryList call and writes the hours and total into the given text
     * views. It then moves the list to the row whose time equals today's "yyyy-MM-dd". It calls
     * notifyDataSetChanged on the existing adapter, so an earlier response must already have
     * created one.
     */
    private void onSalaryMonth(final TextView tvSalaryDate, final TextView tvSalaryHour, final TextView tvSalaryTotal, SalaryRequest request) {

        DialogManager.getInstance().showDialog();
        try {
            WSClient wsClient = new WSClient(activity);
            wsClient.salaryList(request, new ICallback<SalaryResponse>() {
                @Override
                public void onCallback(final SalaryResponse response) {

                    // The loading dialog is dismissed only when a response object arrives. The
                    // view updates are posted to the UI thread because they touch widgets.
                    if (response != null) {
                        DialogManager.getInstance().dismissDialog();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                salary = response.getSalary();
                                tvSalaryHour.setText(numberFormat.format(response.getTotalHours()) + " hrs");
                                tvSalaryTotal.setText("$ " + numberFormat.format(response.getTotalSalary()));
                                tvSalaryDate.setText(date.toString("yyyy/MM"));
                                adapter.notifyDataSetChanged();
                                for (int i = 0; i < response.getSalary().size(); i++) {
                                    String checkDate = response.getSalary().get(i).getTime();
                                    String today = DateTime.today().getYear() + "-" + String.format("%02d", DateTime.today().getMonth()) + "-" + String.format("%02d", DateTime.today().getDay());
                                    if (today.equals(checkDate)) {
                                        lvSalaryMonth.setSelection(i);
                                    }
                                }
                            }
                        });
                    }
                }
            }, new ICallback<Response>() {
                @Override
                public void onCallback(final Response response) {
                    if (response != null) {
                        DialogManager.getInstance().dismissDialog();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog and calls salaryListNew with one callback for success and one for
     * error. Each callback dismisses the dialog and posts its work to the UI thread. An exception
     * while creating or calling the client is only printed.
     */
    private void onSalaryMonthNew(final UserDetailRequest request) {

        DialogManager.getInstance().showDialog();
        try {
            WSClient wsClient = new WSClient(activity);
            wsClient.salaryListNew(request, new ICallback<SalaryListNewResponse>() {
                @Override
                public void onCallback(final SalaryListNewResponse response) {

                    if (response != null) {
                        DialogManager.getInstance().dismissDialog();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String dateString;
                                salaryListNewData = response.getSalary();

                                //可借

                                totalOverCash = response.getTotalOverCash();

                                //超支
                                totalOver = response.getTotalOver();

                                //總薪資
                                totalSalary = response.getTotalSalary();

                                // The label names the month whose days addDateNew assigns to the
                                // rows by index.
                                dateString = tvSalaryDate.getText().toString();
                                ArrayList<SalaryListNewData> untilToday = new ArrayList<SalaryListNewData>();
                                dataArrayList  = addDateNew(salaryListNewData,dateString);
                                tvSDate.setText(response.getDate());
                                // The label is compared with now as "yyyy/MM". For example, on day
                                // 10 only indexes 0 to 9, the days 1 to 10, are kept, and after
                                // the reverse day 10 comes first.
                                if (dateString.equals(DateTime.now().getYear() + "/" + String.format("%02d", DateTime.now().getMonth()))) {
                                    // 本月只顯示到今天為止，並由新到舊排列
                                    int getRemainDay = DateTime.today().getDay();
                                    for (int i = 0; i < dataArrayList.size(); i++) {
                                        if ((i + 1) <= getRemainDay) {
                                            untilToday.add(dataArrayList.get(i));
                                        }
                                    }
                                    dataArrayList = untilToday;
                                    Collections.reverse(dataArrayList);
                                }
                                // From here salaryListNewData and dataArrayList are the same list,
                                // which the click handler and getView both rely on.
                                salaryListNewData = dataArrayList;
                                // Hours are printed with String.valueOf, so 8.0 shows as "8.0
                                // hrs", while the money values go through numberFormat.
                                tvSTotalHours.setText(String.valueOf(response.getTotalHours()) + " hrs");
                                tvSWaitingHours.setText(String.valueOf(response.getWaitingHours()) + " hrs");

                                //本月實際薪資
                                double totalSalary = response.getTotalSalary();
                                tvSTotalSalary.setText("$ " +numberFormat.format(totalSalary));

                                //目前借款
                                tvSCurrentLoan.setText("$ " +numberFormat.format(response.getTotalLoan()));
                                //可借款
                                tvSLoanableBalance.setText("$ " +numberFormat.format(response.getTotalOverCash()));
                                tvSalaryDate.setText(date.toString("yyyy/MM"));
                                // Each response gets a new adapter over the new list, instead of
                                // updating the old adapter's data.
                                adapter = new SalaryAdapter(salaryListNewData);
                                lvSalaryMonth.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // The string is the first day of the current month with zero time
                                // parts, and the month is not zero-padded, so month 3 gives "-3-".
                                // time then marks the current month for getView.
                                String toalTime = DateTime.now().getYear() + "-" + DateTime.now().getMonth() + "-01-0-0-0-0";
                                try {
                                    time = DateTime.parse(toalTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Only when date is later than that start is the list scrolled, to
                                // today's row, which the reverse above put first.
                                if (date.getTime().getTime().getTime() > time.getTime().getTime().getTime()) {
                                    // With 31 raw rows on day 10 this gives 31 - 10 - 1 = 20, but
                                    // the list is simply moved to its top row.
                                    String lastDay = String.valueOf( response.getSalary().size() - DateTime.today().getDay()-1);
                                    int toDay = Integer.parseInt(lastDay);
                                    lvSalaryMonth.setSelection(0);
                                }

                            }
                        });
                    }
                }
            }, new ICallback<Response>() {
                @Override
                public void onCallback(final Response response) {
                    if (response != null) {
                        DialogManager.getInstance().dismissDialog();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns copies of the entries in which entry i is labeled with day i + 1 of the given
     * "yyyy/MM" month as "dd (weekday)". A null month gives an empty list. Calendar months count
     * from 0, hence month - 1. The Calendar is lenient, so a 32nd entry in a 31-day month rolls
     * over to day "01" of the next month.
     */
    public ArrayList<SalaryListNewData> addDateNew(ArrayList<SalaryListNewData> entries, String date) {

        Calendar cal;
        ArrayList<SalaryListNewData> dataArrayList = new ArrayList<SalaryListNewData>();
        if (date != null) {
            String[] days = date.split("/");
            cal = Calendar.getInstance();
            int year = Integer.parseInt(days[0]);
            int month = Integer.parseInt(days[1]);
            for (int i = 0; i < entries.size(); i++) {
                SalaryListNewData salaryData = entries.get(i);
                cal.set(year, month - 1, i + 1);
                SimpleDateFormat outFormat = new SimpleDateFormat("dd");
                SimpleDateFormat outFormat1 = new SimpleDateFormat("yyyy-MM-dd");

                String dd = outFormat.format(cal.getTimeInMillis());
                Log.d("devlog", outFormat1.format(cal.getTimeInMillis()));
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and subtracting 1 gives
                // checkDate's 0 to 6. A Wednesday, for example, gives 3, which maps to "(三)".
                String day = dd + " " + checkDate(cal.get(Calendar.DAY_OF_WEEK) - 1);
                // A new object is built with every field copied, so the entries in the response
                // list keep their own date strings.
                SalaryListNewData modaifySalary = new SalaryListNewData();
                modaifySalary.setName(salaryData.getName());
                modaifySalary.setSalary(salaryData.getSalary());
                modaifySalary.setTime(salaryData.getTime());
                modaifySalary.setHours(salaryData.getHours());
                modaifySalary.setLeave(salaryData.getLeave());
                modaifySalary.setLeaveContent(salaryData.getLeaveContent());
                modaifySalary.setLeaveName(salaryData.getLeaveName());
                modaifySalary.setDate(day);
                dataArrayList.add(modaifySalary);
            }

        }
        return dataArrayList;
    }


    /**
     * Applies the same day and weekday labeling to SalaryData, but sets only the date on each new
     * item. date must be a non-null "yyyy/MM" string here because it is split right away.
     */
    public ArrayList<SalaryData> addDate(ArrayList<SalaryData> entries, String date) {
        Calendar cal;
        String[] days = date.split("/");
        cal = Calendar.getInstance();
        int year = Integer.parseInt(days[0]);
        int month = Integer.parseInt(days[1]);
        ArrayList<SalaryData> dataArrayList = new ArrayList<SalaryData>();
        for (int i = 0; i < entries.size(); i++) {
            cal.set(year, month - 1, i + 1);
            SimpleDateFormat outFormat = new SimpleDateFormat("dd");
            SimpleDateFormat outFormat1 = new SimpleDateFormat("yyyy-MM-dd");

            String dd = outFormat.format(cal.getTimeInMillis());
            Log.d("devlog", outFormat1.format(cal.getTimeInMillis()));
            String day = dd + " " + checkDate(cal.get(Calendar.DAY_OF_WEEK) - 1);
            SalaryData modaifySalary = new SalaryData();
            modaifySalary.setDate(day);
            dataArrayList.add(modaifySalary);
        }
        return dataArrayList;
    }
    /**
     * Inflates a new row view on every getView call and never reuses the passed view. Each row
     * takes its date label from the outer dataArrayList and its other fields from the adapter's
     * own list, which after each response are the same list.
     */
    private class SalaryAdapter extends BaseAdapter {
        private ArrayList<SalaryListNewData> salaryListNewData;
        LayoutInflater inflater;
        public SalaryAdapter() {
            inflater = LayoutInflater.from(activity);
        }

        public SalaryAdapter(ArrayList<SalaryListNewData> salaryListNewData) {
            inflater = LayoutInflater.from(activity);
            this.salaryListNewData = salaryListNewData;
        }

        @Override
        public int getCount() {
            return salaryListNewData.size();
        }

        @Override
        public Object getItem(int i) {
            return salaryListNewData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // The row is inflated with no parent, so the view argument is ignored.
            View viewS = inflater.inflate(R.layout.item_salary_data, null);
            SalaryListNewData userWorkDetail = salaryListNewData.get(i);
            TextView tvSalaryDate = viewS.findViewById(R.id.tvSalaryDate);
            LinearLayout llSalaryLeave = viewS.findViewById(R.id.llSalaryLeave);
            LinearLayout llToday = viewS.findViewById(R.id.llToday);
            TextView tvSalaryLeave = viewS.findViewById(R.id.tvSalaryLeave);
            TextView tvSalaryClass = viewS.findViewById(R.id.tvSalaryClass);
            TextView tvWorkingHours = viewS.findViewById(R.id.tvWorkingHours);
            TextView tvWorDailySalary = viewS.findViewById(R.id.tvWorDailySalary);
            // Marking these text views selected lets marquee scrolling run when the row layout
            // uses it.
            tvSalaryClass.setSelected(true);
            tvWorkingHours.setSelected(true);
            tvWorDailySalary.setSelected(true);
            // INVISIBLE instead of GONE keeps the leave area's space, so rows with and without
            // leave line up.
            if (userWorkDetail.getLeave() == 0) {
                llSalaryLeave.setVisibility(View.INVISIBLE);
            } else {
                tvSalaryLeave.setText(userWorkDetail.getLeaveName());
                llSalaryLeave.setVisibility(View.VISIBLE);
            }
            tvSalaryClass.setText(userWorkDetail.getName());
            tvSalaryDate.setText(dataArrayList.get(i).getDate());
            String year = String.valueOf(DateTime.today().getYear());
            String month = String.format("%02d", DateTime.today().getMonth());
            String day = String.format("%02d", DateTime.today().getDay());
            // Today is matched by day number alone: the row label "dd (weekday)" split on a space
            // gives "dd", which is compared with today's zero-padded day.
            String todayDay = String.format("%02d", DateTime.today().getDay());
            String subDate = salaryListNewData.get(i).getDate();
            String[] print = subDate.split(" ");
            boolean isToday = false;

            if (todayDay.equals(print[0])) {
                isToday = true;
            }

            // Every month has a row whose day number matches today, so the background is set only
            // when the shown month is the current one. In other months the rows keep their layout
            // background.
            if (date.getYear() == time.getYear() && date.getMonth() == time.getMonth()) {
                if (isToday) {
                    llToday.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_today));
                } else {
                    llToday.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_grey));
                }
            }
            // Zero hours leave the text at its layout default. Otherwise a value such as 7.5 shows
            // as "7.5 hr".
            if (userWorkDetail.getHours() != 0) {
                String checkHours = String.valueOf(userWorkDetail.getHours());
                if (checkHours.indexOf(".") == -1) {
                    tvWorkingHours.setText(new DecimalFormat("#.#").format(userWorkDetail.getHours()) + " hr");
                } else {
                    tvWorkingHours.setText(userWorkDetail.getHours() + " hr");
                }
            }
            // A zero salary leaves the text blank, and any other value is shown as "$ " followed
            // by the locale-formatted amount.
            if (userWorkDetail.getSalary() != 0) {
                tvWorDailySalary.setText("$ " + numberFormat.format(userWorkDetail.getSalary()));
            }
            return viewS;
        }
    }


    /**
     * Loads a drawable into the image view through Glide and skips its memory cache, so the image
     * is decoded again on each call. It needs activity to be set first.
     */
    public void resourceShow(int resource, ImageView imageView) {
        Glide.with(activity).load(resource).skipMemoryCache(true).into(imageView);
    }
    /**
     * Maps 0 to 6, Sunday first, to a Chinese weekday in parentheses, which addDateNew and addDate
     * append to the day number. Any other value gives an empty string.
     */
    public String checkDate(int week){
        String strDate = "";
        switch (week) {
            case 0:
                strDate = "(日)";
                break;
            case 1:
                strDate = "(一)";
                break;
            case 2:
                strDate = "(二)";
                break;
            case 3:
                strDate = "(三)";
                break;
            case 4:
                strDate = "(四)";
                break;
            case 5:
                strDate = "(五)";
                break;
            case 6:
                strDate = "(六)";
                break;
        }
        return strDate;
    }

}
