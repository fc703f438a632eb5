/*
 * Shows one month's payroll and builds a list of per-unit rows for it. The month comes from the
 * intent or is the current month. It is shown with slashes and sent to the salaryReal service with
 * dashes, together with the stored uid. The service callbacks post their work with runOnUiThread.
 * On success, the totals are filled in and the salary field is swapped for the response's list,
 * and the nested adapter reads that field on every call. On error, the server's message is shown
 * in a dialog.
 */
package tw.obtenor.vibotworkui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.CompanyDate;
import tw.obtenor.vibotworkui.model.request.SalaryRealRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.SalaryRealResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * 本月實際薪資: the month's payroll from salaryReal, its totals and one row per unit. Extra "date"
 * is the month as "yyyy/MM" or "yyyy-MM"; without it the current month.
 */
public class CurrentPayrollActivity extends BaseActivity {

    private TextView tvCPDate;
    private TextView tvCPTotalHour;
    private TextView tvCPTotalSalary;
    private RecyclerView rvCPUnit;
    /**
     * Starts empty so the list shows zero rows until the response arrives; the response replaces
     * this object rather than filling it.
     */
    private ArrayList<CompanyDate> salary = new ArrayList<>();
    private NumberFormat numberFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_payroll);
        tvCPDate = findViewById(R.id.tvCPDate);
        tvCPTotalHour = findViewById(R.id.tvCPTotalHour);
        tvCPTotalSalary = findViewById(R.id.tvCPTotalSalary);
        rvCPUnit = findViewById(R.id.rvCPUnit);
        // Locale-dependent formatting shared by the totals and every row, so all amounts use the
        // same grouping, for example 12345.5 as 12,345.5 under an English locale.
        numberFormat = NumberFormat.getNumberInstance();
        // Asks for dark status bar icons, drawn over this screen's light top area.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        String date = getIntent().getStringExtra("date");
        // With no extra, the current month is formatted with slashes, so only the display replace
        // below has no effect.
        if (date == null) {
            date = DateTime.now().toString("yyyy/MM");
        }
        // Either input form ends up shown as yyyy/MM.
        tvCPDate.setText(date.replace("-", "/"));
        rvCPUnit.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data exists, so the list is live at once and only
        // needs a refresh when the rows arrive.
        rvCPUnit.setAdapter(new PayrollAdapter());

        // 上一頁
        findViewById(R.id.llCPLift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SalaryRealRequest request = new SalaryRealRequest();
        request.setUid(UserDataManager.getInstance().getUid(this));
        // The request always gets the dashed form, whichever separator the extra or the fallback
        // used.
        request.setDate(date.replace("/", "-"));
        new WSClient(this).salaryReal(request, new ICallback<SalaryRealResponse>() {
            @Override
            public void onCallback(final SalaryRealResponse response) {
                // A null response leaves the screen as it is: empty rows and no totals.
                if (response != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCPTotalHour.setText(numberFormat.format(response.getTotalHours()) + " hrs");
                            tvCPTotalSalary.setText("$ " + numberFormat.format(response.getTotalSalarys()));
                            // The swap and the refresh below run together on the UI thread, where
                            // the adapter also reads salary, so the count and the bound rows come
                            // from the same list.
                            salary = response.getSalary();
                            rvCPUnit.getAdapter().notifyDataSetChanged();
                        }
                    });
                }
            }
        }, new ICallback<Response>() {
            @Override
            public void onCallback(final Response response) {
                // A null error response shows nothing.
                if (response != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MaterialDialogFeatures().showResponseContentDialog(CurrentPayrollActivity.this, R.string.dialog_msg_error, response.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * One row per unit: its name, hours and salary of the month.
     */
    public class PayrollAdapter extends RecyclerView.Adapter<PayrollAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(CurrentPayrollActivity.this).inflate(R.layout.item_current_payroll, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads the outer salary field on each bind, so the list swapped in by the callback is
            // seen without rebinding the adapter; position stays below getItemCount.
            CompanyDate companyDate = salary.get(position);
            holder.tvICPUnit.setText(companyDate.getName());
            holder.tvICPHours.setText(numberFormat.format(companyDate.getTotalHours()) + " hrs");
            holder.tvICPSalary.setText("$ " + numberFormat.format(companyDate.getTotalSalarys()));
        }

        @Override
        public int getItemCount() {
            // Counts whatever list salary points to at the time, which is zero before the response
            // arrives.
            return salary.size();
        }

        /**
         * Caches the three row views once per inflated row, so binding does no view lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvICPUnit;
            private TextView tvICPHours;
            private TextView tvICPSalary;

            public ViewHolder(View v) {
                super(v);
                tvICPUnit = v.findViewById(R.id.tvICPUnit);
                tvICPHours = v.findViewById(R.id.tvICPHours);
                tvICPSalary = v.findViewById(R.id.tvICPSalary);
            }
        }
    }
}
