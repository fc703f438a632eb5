/*
 * Shows a member's total and waiting work hours for one month, with a list of per-item hours,
 * fetched through WSClient.memberWorkHours. The selected month exists only as the text in
 * tvTWHDate: onCreate sets it to the current month and requests data, and the month-year picker
 * rewrites it and requests again. doMemberWorkHour turns that text into the request month and, on
 * reply, updates the totals and replaces the works list that the inner RecyclerView adapter reads.
 */
package tw.obtenor.vibotworkui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.model.base.MWHWork;
import tw.obtenor.vibotworkui.model.request.MemberWorkHoursRequest;
import tw.obtenor.vibotworkui.model.response.MemberWorkHoursResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class TotalWorkingHoursActivity extends BaseActivity {

    private LinearLayout llTWHLift;
    private TextView tvTWHTitle;
    private RelativeLayout rlTWHDate;
    private TextView tvTWHDate;
    private TextView tvTWHTotalWorkHour;
    private RecyclerView rvTWHDate;
    private TextView tvTWHWaitingHoursHour;
    private TotalWorkHourAdapter adapter;
    /**
     * Assigned by each successful reply; the adapter is first attached to the RecyclerView only
     * when a reply with works arrives.
     */
    private ArrayList<MWHWork> works;
    private MonthYearPickerDialogFragment dialogFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_working_hours);
        llTWHLift = findViewById(R.id.llTWHLift);
        tvTWHTitle = findViewById(R.id.tvTWHTitle);
        rlTWHDate = findViewById(R.id.rlTWHDate);
        tvTWHDate = findViewById(R.id.tvTWHDate);
        tvTWHTotalWorkHour = findViewById(R.id.tvTWHTotalWorkHour);
        rvTWHDate = findViewById(R.id.rvTWHDate);
        tvTWHWaitingHoursHour = findViewById(R.id.tvTWHWaitingHoursHour) ;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        tvTWHTitle.setText(R.string.title_total_work_hours);
        // This text is the only record of the selected month; both the picker and the request
        // parse it.
        tvTWHDate.setText(DateTime.now().toString("yyyy/MM"));
        adapter = new TotalWorkHourAdapter();

        // 上一頁
        llTWHLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 時間選擇
        rlTWHDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime maxDate = DateTime.now();
                // The picker range runs from three years before now up to now.
                DateTime minDate = maxDate.subtract(DateTime.DateTimePart.Year, 3);
                // Splitting "yyyy/MM" on "/" gives the year at index 0 and the month at index 1; a
                // month of "03" parses as 3.
                String[] sDate = tvTWHDate.getText().toString().split("/");
                int month = Integer.parseInt(sDate[1]);
                int year = Integer.parseInt(sDate[0]);
                Log.d("vibotjack","min:"+minDate.getTime().getTimeInMillis() +" min date"+minDate.toString("yyyy-MM-dd"));
                Log.d("vibotjack","max:"+maxDate.getTime().getTimeInMillis()+"max date"+DateTime.now().toString("yyyy-MM-dd"));

                // The picker takes a zero-based month, hence month-1; onDateSet also returns a
                // zero-based month, hence m+1 when writing it back.
                dialogFragment = MonthYearPickerDialogFragment.getInstance(month-1,year,minDate.getTime().getTimeInMillis(),maxDate.getTime().getTimeInMillis(),"年月");
                dialogFragment.show(getSupportFragmentManager(), null);
                dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int y, int m) {
                        // The written month has no leading zero, e.g. m 2 writes "/3"; parseInt
                        // reads both forms, and the next request sends the month in this same
                        // form.
                        tvTWHDate.setText(y+"/"+(m+1));
                        doMemberWorkHour();
                    }
                });
            }
        });
        doMemberWorkHour();
    }
    private void doMemberWorkHour(){
        MemberWorkHoursRequest memberWorkHoursRequest = new MemberWorkHoursRequest();
        // The request month is the displayed text with "/" replaced by "-", e.g. "yyyy/MM" becomes
        // "yyyy-MM".
        memberWorkHoursRequest.setMonth(tvTWHDate.getText().toString().replace("/","-"));
        // The member id comes from IdManager, not from an intent extra.
        memberWorkHoursRequest.setMemberId(IdManager.getInstance().getUid());
        try {
            new WSClient(this).memberWorkHours(memberWorkHoursRequest, new ICallback<MemberWorkHoursResponse>() {
                @Override
                public void onCallback(final MemberWorkHoursResponse response) {
                    if(response != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Totals update on every reply, whether or not it carries works.
                                tvTWHTotalWorkHour.setText(response.getTotalHours()+" hrs");
                                tvTWHWaitingHoursHour.setText(response.getWaitingHours()+" hrs");
                                // Totals update on every reply, and the list is replaced by the
                                // reply's works; a reply without works empties it.
                                if(response.getWorks() != null){
                                    works = response.getWorks();
                                    // Layout manager, adapter and fixed-size flag are set on each
                                    // reply with works; a one-column grid lays the rows out as a
                                    // vertical list.
                                    rvTWHDate.setLayoutManager(new GridLayoutManager(TotalWorkingHoursActivity.this, 1));
                                    rvTWHDate.setAdapter(adapter);
                                    rvTWHDate.setHasFixedSize(true);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    works = new ArrayList<>();
                                    adapter.notifyDataSetChanged();
                                }


                            }
                        });
                    }
                }
            }, new ICallback<Response>() {
                @Override
                public void onCallback(final Response response) {
                    // Error path: shows the server message in a dialog; a null response leaves the
                    // screen unchanged.
                    if (response != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                materialDialogFeatures.showResponseContentDialog(TotalWorkingHoursActivity.this, R.string.title_cpw_error, response.getMessage());
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed, and the
            // screen keeps its previous values.
            e.printStackTrace();
        }
    }
    public class TotalWorkHourAdapter extends RecyclerView.Adapter<TotalWorkHourAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(TotalWorkingHoursActivity.this).inflate(R.layout.item_total_working_hours, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row shows one work entry's hours followed by " hrs" and its punch name, read
            // from the activity's works field.
            MWHWork mwhWork = works.get(position);
            holder.tvITWHHours.setText(mwhWork.getHours() +" hrs");
            holder.tvITWHUnit.setText(mwhWork.getPunchName());
        }

        @Override
        public int getItemCount() {
            // Counts the activity's current works list, which each reply replaces.
            return works.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvITWHUnit;
            private TextView tvITWHHours;

            public ViewHolder(View v) {
                super(v);
                tvITWHUnit = v.findViewById(R.id.tvITWHUnit);
                tvITWHHours = v.findViewById(R.id.tvITWHHours);
            }
        }
    }
}
