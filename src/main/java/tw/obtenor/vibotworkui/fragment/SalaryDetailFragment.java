/*
 * Shows one day's salary breakdown for the stored user and date. onCreateView sends a request with
 * the user id and date, and the success callback fills the header views (date with weekday, total
 * hours, waiting hours, total pay). That callback also stores the per-workplace list in salary and
 * attaches the inner adapter. Each list row builds its own nested rows: one monthly-salary line
 * when a workplace has neither work types nor addition/subtraction items, otherwise one row per
 * work type and one per item. A second callback shows server errors in a dialog, and a missing uid
 * restarts the app at LogoActivity on a cleared task.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.CompanyDate;
import tw.obtenor.vibotworkui.model.base.CompanyPlusOptions;
import tw.obtenor.vibotworkui.model.base.CompanyTypeOptions;
import tw.obtenor.vibotworkui.model.request.SalaryDetailRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.SalaryDetailResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * 日計算薪資 需要 日期
 */
public class SalaryDetailFragment extends Fragment {
    private TextView tvSalaryDetailDate;
    private TextView tvSalaryDetailHour;
    private TextView tvSalaryDetailTotal;
    private TextView tvSalaryDetailWaitingHours; //代預約工時

    /**
     * Created in onCreateView before the adapter, and shared by the header and every adapter row,
     * so all amounts use the device locale's digit grouping.
     */
    private NumberFormat numberFormat;

    private ListView lvSalaryDetail;
    private SalaryDetailAdapter adapter;

    /**
     * Expected as year-month-day joined by "-", because the success callback splits on "-" and
     * parses exactly three integer parts.
     */
    private String date;

    private Activity activity;
    /**
     * Per-workplace entries from the latest response, null until the success callback runs; the
     * adapter reads this field directly, so it is attached only after the field holds a non-empty
     * list.
     */
    private ArrayList<CompanyDate> salary;
    private ArrayList<CompanyTypeOptions> typeOptions;


    /**
     * No-argument constructor, used when the system recreates the fragment; onCreate reads date
     * back from the arguments.
     */
    public SalaryDetailFragment() {
    }


    /**
     * The date is also kept in the arguments Bundle, so a fragment the system recreates gets it
     * back in onCreate.
     */
    public SalaryDetailFragment(String date) {
        this.date = date;
        Bundle arguments = new Bundle();
        arguments.putString("date", date);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills date from the arguments when no constructor value is present, as happens when
        // the system rebuilds the fragment through the no-argument constructor.
        if (date == null && getArguments() != null) {
            date = getArguments().getString("date");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen restores this screen's toolbar
        // title and hides the shared bottom bar again.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_estimated_salary_details1, null);
        BottomFunctionManager.getInstance().setStatus("estimatedSalaryDetails");
        BottomFunctionManager.getInstance().setShowBottom(false);
        UserDataManager.getInstance().setCheckNumber(1);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_salary_detail, container, false);

        tvSalaryDetailDate = v.findViewById(R.id.tvSalaryDetailDate);
        tvSalaryDetailHour = v.findViewById(R.id.tvSalaryDetailHour);
        tvSalaryDetailTotal = v.findViewById(R.id.tvSalaryDetailTotal);
        lvSalaryDetail = v.findViewById(R.id.lvSalaryDetail);
        tvSalaryDetailWaitingHours = v.findViewById(R.id.tvSalaryDetailWaitingHours);
        // Selecting the view lets a marquee-style TextView scroll a date string that is too long
        // to fit.
        tvSalaryDetailDate.setSelected(true);

        // Kept in a field because both network callbacks use it later to post their work to the UI
        // thread.
        activity = getActivity();
        UserDataManager.getInstance().setCheckBack(false);
        numberFormat = NumberFormat.getNumberInstance();

        // Built before the request so the success callback only has to attach it. Its inflater
        // comes from activity, which is why activity is assigned first.
        adapter = new SalaryDetailAdapter();
        //查網路
        if (UserDataManager.getInstance().getUid(activity) != null) {
            SalaryDetailRequest salaryDetailRequest = new SalaryDetailRequest();
            salaryDetailRequest.setUid(UserDataManager.getInstance().getUid(activity));
            salaryDetailRequest.setDate(date);
            try {
                // The first callback receives success data and the second an error response. Both
                // post their view work through runOnUiThread, since views may only be changed on
                // the UI thread.
                new WSClient(getActivity()).salaryDetailList(salaryDetailRequest,
                        new ICallback<SalaryDetailResponse>() {
                            @Override
                            public void onCallback(SalaryDetailResponse data) {
                                // A null success payload is ignored, so the header keeps its
                                // layout defaults and no list is shown.
                                if (data != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String saveDate = null;
                                            String[] date2 = date.split("-"); //yyyy-MM-dd
                                            int getYear = Integer.parseInt(date2[0]);
                                            int getMonth = Integer.parseInt(date2[1]);
                                            int getDay = Integer.parseInt(date2[2]);
                                            DateTime.now().setMonth(Integer.parseInt(date2[1]));
                                            DateTime.now().setDay(Integer.parseInt(date2[2]));
                                            salary = data.getSalary();
                                            // The parsed parts are rebuilt into a DateTime so the
                                            // header can show the weekday name after the numeric
                                            // date.
                                            saveDate = new DateTime(getYear, getMonth, getDay).toString("yyyy/MM/dd EEEE");
                                            tvSalaryDetailDate.setText(saveDate);
                                            // The number formatter adds locale grouping, so 12345
                                            // becomes "12,345" where commas are the separator.
                                            // Waiting hours on the next line are concatenated
                                            // as-is, without this formatting.
                                            String totalHour = numberFormat.format(data.getDayTotalHours());
                                            String salaryTotal = numberFormat.format(data.getDayTotalSalarys());
                                            tvSalaryDetailWaitingHours.setText(data.getDayWaitingHours() + " hrs");
                                            tvSalaryDetailHour.setText(totalHour + " hrs");
                                            tvSalaryDetailTotal.setText("$ " + salaryTotal + " 元");

                                            //Adapter
                                            if (salary != null && salary.size() != 0) {
                                                lvSalaryDetail.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            }
                        },
                        new ICallback<Response>() {
                            @Override
                            public void onCallback(Response data) {
                                // A null error payload is dropped without any message to the user.
                                if (data != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, data.getMessage());
                                        }
                                    });
                                }
                            }
                        }
                );
            } catch (Exception e) {
                // Exceptions thrown while starting the request are only logged; the screen stays
                // with its empty layout.
                e.printStackTrace();
            }
        } else {
            //沒有uid 回到起始畫面
            Intent intent = new Intent(activity, LogoActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to
            // this screen without a uid.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        return v;
    }


    /**
     * Reads the outer salary list and numberFormat; each getView builds a workplace row and fills
     * its work-type and addition/subtraction containers.
     */
    public class SalaryDetailAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(activity);

        @Override
        public int getCount() {
            return salary.size();
        }

        @Override
        public Object getItem(int position) {
            return salary.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused, so the nested
            // containers start empty and addView below never stacks rows from an earlier position.
            View itemV = inflater.inflate(R.layout.item_salary_detail_data, null);
            TextView tvSalaryDetailUnitName = itemV.findViewById(R.id.tvSalaryDetailUnitName);
            LinearLayout llSalaryDetailWorkTypeItem = itemV.findViewById(R.id.llSalaryDetailWorkTypeItem);

            LinearLayout llAdditionSubtraction = itemV.findViewById(R.id.llAdditionSubtraction);
            LinearLayout llWorkType = itemV.findViewById(R.id.llWorkType);
            TextView tvAdditionSubtraction = itemV.findViewById(R.id.tvAdditionSubtraction);
            LinearLayout llAdditionSubtractionItem = itemV.findViewById(R.id.llAdditionSubtractionItem);

            tvSalaryDetailUnitName.setSelected(true);

            CompanyDate companyDate = salary.get(position);

            tvSalaryDetailUnitName.setText(companyDate.getName()); //場域,標題
            // Each section is switched to visible only when its list has entries; otherwise the
            // section keeps the visibility set in the layout.
            if (companyDate.getSalaryOptions() != null && companyDate.getSalaryOptions().size() != 0) {
                llAdditionSubtraction.setVisibility(View.VISIBLE);
            }
            if (companyDate.getTypeOptions() != null && companyDate.getTypeOptions().size() != 0) {
                llWorkType.setVisibility(View.VISIBLE);
            }

            ArrayList<CompanyTypeOptions> options = companyDate.getTypeOptions();
            ArrayList<CompanyPlusOptions> salaryOptions = companyDate.getSalaryOptions();

            //options 為null代表 只有一個月薪安排
            if (options == null && salaryOptions == null) {
                llWorkType.setVisibility(View.VISIBLE);
                View item = inflater.inflate(R.layout.item_work_type_data, null);

                TextView tvWorkTypeName = item.findViewById(R.id.tvWorkTypeName);
                TextView tvWorkTypeHour = item.findViewById(R.id.tvWorkTypeHour);
                TextView tvWorkTypeSalary = item.findViewById(R.id.tvWorkTypeSalary);
                TextView tvWorkTypeTotal = item.findViewById(R.id.tvWorkTypeTotal);

                tvWorkTypeName.setSelected(true); //跑馬燈
                tvWorkTypeTotal.setSelected(true); //跑馬燈

                tvWorkTypeName.setText("月薪(每日攤提)");
                tvWorkTypeHour.setText(String.valueOf(companyDate.getHours())); //時數
                tvWorkTypeSalary.setText(""); //月薪狀況 移除
                // The subtotal for the monthly case comes from the workplace's own salary, not
                // from any option entry.
                tvWorkTypeTotal.setText(numberFormat.format(companyDate.getSalary())); //小計

                llSalaryDetailWorkTypeItem.addView(item);
            } else {
                //其他狀況
                if (options != null && options.size() != 0) {
                    for (int i = 0; i < options.size(); i++) {
                        View item = inflater.inflate(R.layout.item_work_type_data, null);

                        TextView tvWorkTypeName = item.findViewById(R.id.tvWorkTypeName);
                        TextView tvWorkTypeHour = item.findViewById(R.id.tvWorkTypeHour);
                        TextView tvWorkTypeSalary = item.findViewById(R.id.tvWorkTypeSalary);
                        TextView tvWorkTypeTotal = item.findViewById(R.id.tvWorkTypeTotal);

                        tvWorkTypeName.setSelected(true); //跑馬燈
                        tvWorkTypeTotal.setSelected(true); //跑馬燈

                        tvWorkTypeName.setText(options.get(i).getTypeName()); //工作類型名稱
                        // Hours are shown with String.valueOf without grouping, while both money
                        // fields go through numberFormat.
                        tvWorkTypeHour.setText(String.valueOf(options.get(i).getHour())); //時數
                        tvWorkTypeSalary.setText(numberFormat.format(options.get(i).getSalary())); //月薪狀況
                        tvWorkTypeTotal.setText(numberFormat.format(options.get(i).getTotalSalary())); //小計

                        llSalaryDetailWorkTypeItem.addView(item);
                    }
                }
                if (salaryOptions != null && salaryOptions.size() != 0){
                    for (int i = 0; i<salaryOptions.size();i++){
                        CompanyPlusOptions plusOptions = salaryOptions.get(i);
                        View item1 = inflater.inflate(R.layout.item_addition_and_subtraction,null);

                        TextView tvAdditionSubtractionName = item1.findViewById(R.id.tvAdditionSubtractionName); //名稱
                        TextView tvAdditionSubtractionType = item1.findViewById(R.id.tvAdditionSubtractionType); //正規相加或負的
                        TextView tvAdditionSubtractionSalary = item1.findViewById(R.id.tvAdditionSubtractionSalary); //價錢

                        tvAdditionSubtractionName.setSelected(true); //跑馬燈
                        tvAdditionSubtractionSalary.setSelected(true); //跑馬燈

                        tvAdditionSubtractionName.setText(plusOptions.getTitle());//名稱
                        tvAdditionSubtractionSalary.setText("$ " + numberFormat.format(plusOptions.getContent()));

                        // Only a negative amount gets the negative label; zero counts as plus. The
                        // amount text keeps its own sign, so -500 shows as "$ -500" under the
                        // negative label.
                        if (plusOptions.getContent() < 0){
                            tvAdditionSubtractionType.setText(R.string.title_negative);
                        }else{
                            tvAdditionSubtractionType.setText(R.string.title_plus);
                        }
                        llAdditionSubtractionItem.addView(item1);
                    }
                }
            }

            return itemV;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id because entries carry no id of their own here.
            return position;
        }
    }
}
