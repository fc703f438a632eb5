/*
 * Shows one member's record for one chosen month: a progress circle and summary figures, then a
 * list of that month's draws, each with the member's picked numbers and whether they won.
 * doLotteryList sends the user id and the month shown in tvNewLROEPSalaryDate to WSClient, and the
 * success callback fills the header views, keeps a JSON snapshot of the response in copyData and
 * points the shared lottery field at the draw list. The two arrow buttons move the label one month
 * and reload. The two function buttons toggle mutually exclusive filters that rebuild lottery from
 * the snapshot. Both adapters read lottery directly and share one row layout.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.LottoNewWinningDetailedActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.model.base.LotteryData;
import tw.obtenor.vibotworkui.model.request.LottoListRequest;
import tw.obtenor.vibotworkui.model.response.LottoListResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class LottoNewRecordOfEachPeriodFragment extends Fragment {
    /**
     * BaseAdapter over the same lottery list, for a ListView; it binds rows the same way
     * LNROPAdapter does.
     */
    private LROEPAdapter adapter;
    /**
     * The RecyclerView adapter that every load and filter attaches to rvNewLNSLottoJackpot and
     * refreshes.
     */
    private LNROPAdapter lnropAdapter;
    private Activity activity;
    private ImageView ivNewLROEPLeft, ivNewLROEPRight;
    private TextView tvNewLROEPSalaryDate, tvNewLROEPOddsOfWinning, tvFLROEPNumberOfParticipations, tvNewFLROEPNumberOfWins, tvNewCircleProgressMessage, tvNewLNSLottoJackpot, tvNewLNSLottoJackpot1;
    private LinearLayout llNewSalaryLeft, llNewSalaryRight, llLROEPFunction1, llLROEPFunction2;
    private int tYear, tMonth, tDay;
    private ListView lvNewLNSLottoJackpot;
    private RecyclerView rvNewLNSLottoJackpot;
    /**
     * Shared by both adapters: the success callback and the filter handlers reassign this field
     * and then call notifyDataSetChanged, so the adapters always read whatever list was last
     * assigned here.
     */
    private ArrayList<LotteryData> lottery;
    private CircleProgressBar lineNew_progress;
    /**
     * Default-locale number format for the two money totals; in a locale that groups with commas,
     * 1234567 shows as "1,234,567".
     */
    private NumberFormat numberFormat;
    /**
     * JSON copy of the last successful response. Each filter click parses it again, so every
     * filter starts from the full, unfiltered draw list rather than from an earlier filtered one.
     */
    private String copyData;
    /**
     * checkA and checkB track which filter button is active; the click handlers keep at most one
     * of them true.
     */
    private boolean checkA = false;
    private boolean checkB = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_lotto_new_record_of_each_period, container, false);

        activity = getActivity();
        numberFormat = NumberFormat.getNumberInstance();
        adapter = new LROEPAdapter();

        llNewSalaryLeft = view.findViewById(R.id.llNewSalaryLeft);
        tvNewLROEPSalaryDate = view.findViewById(R.id.tvNewLROEPSalaryDate);
        llNewSalaryRight = view.findViewById(R.id.llNewSalaryRight);
        tvNewLROEPOddsOfWinning = view.findViewById(R.id.tvNewLROEPOddsOfWinning);
        tvFLROEPNumberOfParticipations = view.findViewById(R.id.tvFLROEPNumberOfParticipations);        //參加期數
        tvNewFLROEPNumberOfWins = view.findViewById(R.id.tvNewFLROEPNumberOfWins);               //已獲得期數
        lineNew_progress = view.findViewById(R.id.lineNew_progress);
        tvNewCircleProgressMessage = view.findViewById(R.id.tvNewCircleProgressMessage);
        tvNewLNSLottoJackpot = view.findViewById(R.id.tvNewLNSLottoJackpot);
        tvNewLNSLottoJackpot1 = view.findViewById(R.id.tvNewLNSLottoJackpot1);
        lvNewLNSLottoJackpot = view.findViewById(R.id.lvNewLNSLottoJackpot);
        ivNewLROEPLeft = view.findViewById(R.id.ivNewLROEPLeft);
        ivNewLROEPRight = view.findViewById(R.id.ivNewLROEPRight);
        llLROEPFunction1 = view.findViewById(R.id.llNewLROEPFunction1);
        llLROEPFunction2 = view.findViewById(R.id.llNewLROEPFunction2);
        rvNewLNSLottoJackpot = view.findViewById(R.id.rvNewLNSLottoJackpot);

        // The label must hold a month before doLotteryList runs, because the request reads its
        // month from this text rather than from tYear and tMonth.
        tvNewLROEPSalaryDate.setText(DateTime.now().toString("yyyy/MM"));

        lnropAdapter = new LNROPAdapter();

        // Left arrow: rebuilds a date from the label, steps back one month, writes the new month
        // into the label and reloads. A parse failure is caught and printed, and the label stays
        // unchanged.
        llNewSalaryLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The label "yyyy/MM" becomes "yyyy-MM" with "-1-0-0-0-0" appended, which
                    // gives DateTime.parse the first day of that month at midnight.
                    DateTime time = DateTime.parse(tvNewLROEPSalaryDate.getText().toString().replace("/", "-")+"-1-0-0-0-0");
                    time=time.subtract(DateTime.DateTimePart.Month,1);
                    tvNewLROEPSalaryDate.setText(time.toString("yyyy/MM"));
                    String[] dateString = tvNewLROEPSalaryDate.getText().toString().split("/");
                    tYear = Integer.parseInt(dateString[0]);
                    tMonth = Integer.parseInt(dateString[1]);
                    doLotteryList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Right arrow: same steps as the left arrow but one month forward, and only when the new
        // month has already started.
        llNewSalaryRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                DateTime time = DateTime.parse(tvNewLROEPSalaryDate.getText().toString().replace("/", "-")+"-1-0-0-0-0");
                time = time.add(DateTime.DateTimePart.Month, 1);
                // Compares the first day of the next month with today. If the label shows the
                // current month, its next month starts after today, so nothing changes and no
                // request is sent; the current month is the furthest forward the user can go.
                if((time.getTime().getTime().getTime() <= DateTime.today().getTime().getTime().getTime())){

                    tvNewLROEPSalaryDate.setText(time.toString("yyyy/MM"));
                    String[] dateString = tvNewLROEPSalaryDate.getText().toString().split("/");
                    tYear = Integer.parseInt(dateString[0]);
                    tMonth = Integer.parseInt(dateString[1]);

                    doLotteryList();
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // First load for the month set above; its return value is not used here.
        doLotteryList();
        return view;
    }

    //取得資料，顯示
    private boolean doLotteryList() {
        // Builds and sends the month's request, then installs the two filter listeners. Returns
        // true once the request is handed to WSClient and the listeners are set, and false if any
        // step inside the try throws. Each call sets the listeners again; setOnClickListener
        // replaces the previous one, so each button keeps a single listener.
        LottoListRequest lottoListRequest = new LottoListRequest();
        // A non-numeric uid throws NumberFormatException to the caller, because this line sits
        // outside the try below; the arrow handlers catch it and onCreateView does not.
        lottoListRequest.setUid(Integer.parseInt(IdManager.getInstance().getUid()));
        // The month is sent as "yyyy-MM", taken from the label's "yyyy/MM" text.
        lottoListRequest.setMonth(tvNewLROEPSalaryDate.getText().toString().replace("/", "-"));

        try {
            WSClient wsClient = new WSClient(activity);
            // Two callbacks: the first gets a parsed LottoListResponse on success, the second a
            // Response carrying an error message. Both ignore a null argument.
            wsClient.lotteryListNew(lottoListRequest, new ICallback<LottoListResponse>() {
                @Override
                public void onCallback(final LottoListResponse response) {
                    if (response != null) {
                        // Views may only be touched on the UI thread, so all header and list
                        // updates are posted through runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                // Kept as JSON so the filter handlers can parse a fresh copy of
                                // the response whenever a filter changes.
                                copyData = gson.toJson(response);
                                // The cast truncates the fraction, so a prizes value of 0.5 draws
                                // an empty circle while the text still reads "0.5 %". A value of
                                // 75 draws 75 and picks the third message pair.
                                lineNew_progress.setProgress((int) response.getPrizes());
                                // Below 1 shows the number with a percent sign. Values from 1 up
                                // to but not including 60 show "選得好!", 60 up to 90 "真不錯!",
                                // and 90 or more "太幸運了吧!".
                                if(response.getPrizes() < 1){
                                    tvNewLROEPOddsOfWinning.setText(String.valueOf(response.getPrizes())+" %");
                                    tvNewCircleProgressMessage.setText("加油!");
                                }  else if (response.getPrizes() >= 1 && response.getPrizes() < 60) {
                                    tvNewLROEPOddsOfWinning.setText("選得好!");
                                    tvNewCircleProgressMessage.setText("不錯");
                                }else if (response.getPrizes() >= 60 && response.getPrizes() < 90) {
                                    tvNewLROEPOddsOfWinning.setText("真不錯!");
                                    tvNewCircleProgressMessage.setText("真棒");
                                } else if (response.getPrizes() >= 90) {
                                    tvNewLROEPOddsOfWinning.setText("太幸運了吧!");
                                    tvNewCircleProgressMessage.setText("優秀");
                                }
                                // Number of draws the member took part in, then the number of
                                // draws won, each after a fixed label.
                                tvFLROEPNumberOfParticipations.setText("參與期數:" + response.getTimes());
                                tvNewFLROEPNumberOfWins.setText("已獲得期數:" + response.getPrize());
                                // Prize money and bet money are formatted with the locale grouping
                                // set up in onCreateView.
                                tvNewLNSLottoJackpot.setText(numberFormat.format(response.getPrizeMoney()));
                                tvNewLNSLottoJackpot1.setText(numberFormat.format(response.getBetMoney()));
                                // Works out the last day of the current calendar month: parse the
                                // first day of the month, add one month, subtract one day. If the
                                // parse fails, time stays null and the add call that follows
                                // throws.
                                int year = DateTime.now().getYear();
                                int month = DateTime.now().getMonth();
                                DateTime time=null;
                                try {
                                    time = DateTime.parse(year + "-" + month + "-" + 1+"-0-0-0-0");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                time=time.add(DateTime.DateTimePart.Month, 1);
                                time=time.subtract(DateTime.DateTimePart.Day,1);

                                // A new month is shown unfiltered, so both filter buttons are
                                // turned off.
                                checkA = false;
                                checkB = false;
                                llLROEPFunction1.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                                llLROEPFunction2.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                                // With a list, the RecyclerView is shown and bound to the new
                                // data. A null list only hides the view; lottery keeps its earlier
                                // value.
                                if (response.getLottery() != null) {
                                    rvNewLNSLottoJackpot.setVisibility(View.VISIBLE);
                                    // The adapter reads this field, so assigning it before
                                    // notifyDataSetChanged is what makes the new month's rows
                                    // appear.
                                    lottery = response.getLottery();
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                                    rvNewLNSLottoJackpot.setLayoutManager(layoutManager);
                                    rvNewLNSLottoJackpot.setHasFixedSize(false);
                                    rvNewLNSLottoJackpot.setAdapter(lnropAdapter);
                                    lnropAdapter.notifyDataSetChanged();
                                }else{
                                    rvNewLNSLottoJackpot.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }, new ICallback<Response>() {
                @Override
                public void onCallback(final Response response) {
                    // Error path: shows the server's message in a dialog under a fixed error
                    // title, on the UI thread. The list and header keep their previous contents.
                    if (response != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MaterialDialogFeatures mdf = new MaterialDialogFeatures();
                                mdf.showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                            }
                        });
                    }
                }
            });

            // Filter A toggles between off and "won draws only". Turning it on clears filter B and
            // moves the ring background to this button; turning it off shows the full list again.
            llLROEPFunction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Active button: switch it off and reset its background. Inactive button:
                    // switch it on, switch B off, and swap the two backgrounds.
                    if (checkA==true) {
                        checkA = false;
                        llLROEPFunction1.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                    }else {
                        checkA = true;
                        checkB = false;
                        llLROEPFunction1.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_org_ring_t));
                        llLROEPFunction2.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                    }
                    // Both filters off: restore the full list from the snapshot. If the list is
                    // empty the RecyclerView is hidden; if it is null, visibility is left as it
                    // was.
                    if(checkA == false && checkB == false){
                        Gson gson = new Gson();
                        // If no response has loaded yet, copyData is null and Gson returns null
                        // here, so the null check skips the list update.
                        LottoListResponse response = gson.fromJson(copyData, LottoListResponse.class);
                        if (response != null) {
                            lottery = response.getLottery();
                            if(lottery != null) {
                                if (lottery != null && response.getLottery().size() != 0) {
                                    rvNewLNSLottoJackpot.setVisibility(View.VISIBLE);
                                    lnropAdapter.notifyDataSetChanged();
                                } else {
                                    rvNewLNSLottoJackpot.setVisibility(View.GONE);
                                }
                            }
                        }
                    }else {
                        Gson gson = new Gson();
                        LottoListResponse response = gson.fromJson(copyData, LottoListResponse.class);
                        if (response != null) {
                            lottery = response.getLottery();
                            if (lottery != null) {
                                // Keeps only entries whose win field equals "1", the same value
                                // the row binding treats as a won draw.
                                ArrayList<LotteryData> list = new ArrayList<LotteryData>();
                                for (int i = 0; i < lottery.size(); i++) {
                                    LotteryData data = lottery.get(i);
                                    if (data.getWin().equals("1")) {
                                        list.add(data);
                                    }
                                }
                                lottery = list;

                                // An empty filtered result hides the list instead of showing an
                                // empty RecyclerView.
                                if (lottery != null && lottery.size() != 0) {
                                    rvNewLNSLottoJackpot.setVisibility(View.VISIBLE);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                                    rvNewLNSLottoJackpot.setLayoutManager(layoutManager);
                                    rvNewLNSLottoJackpot.setHasFixedSize(false);
                                    rvNewLNSLottoJackpot.setAdapter(lnropAdapter);
                                    lnropAdapter.notifyDataSetChanged();
                                } else {
                                    rvNewLNSLottoJackpot.setVisibility(View.GONE);
                                }

                            }
                        }
                    }
                    // Runs on every click, whichever branch above was taken, so the rows always
                    // reflect the current contents of lottery.
                    lnropAdapter.notifyDataSetChanged();
                }
            });


            // Filter B mirrors filter A's toggle, but keeps only entries that have a first picked
            // number, meaning draws where the member made a pick.
            llLROEPFunction2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkB==true) {
                        checkB = false;
                        llLROEPFunction2.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                    }else {
                        checkB = true;
                        checkA = false;
                        llLROEPFunction1.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                        llLROEPFunction2.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_org_ring_t));
                    }
                    if(checkA == false && checkB == false){
                        Gson gson = new Gson();
                        // Both filters off: parse a fresh full list from the snapshot, then show
                        // or hide the RecyclerView depending on whether the list has entries.
                        LottoListResponse response = gson.fromJson(copyData, LottoListResponse.class);
                        if(response != null){
                         lottery = response.getLottery();
                        }
                        if(lottery != null && lottery.size() != 0){
                            rvNewLNSLottoJackpot.setVisibility(View.VISIBLE);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                            rvNewLNSLottoJackpot.setLayoutManager(layoutManager);
                            rvNewLNSLottoJackpot.setHasFixedSize(false);
                            rvNewLNSLottoJackpot.setAdapter(lnropAdapter);
                            lnropAdapter.notifyDataSetChanged();
                        } else {
                            rvNewLNSLottoJackpot.setVisibility(View.GONE);
                        }
                    }else {
                        Gson gson = new Gson();
                        LottoListResponse response = gson.fromJson(copyData, LottoListResponse.class);
                        if (response != null) {
                            lottery = response.getLottery();
                            if (lottery != null) {
                                // Builds a new list so the parsed snapshot stays untouched;
                                // entries with a null getNumber1 are left out.
                                ArrayList<LotteryData> list = new ArrayList<LotteryData>();
                                for (int i = 0; i < lottery.size(); i++) {
                                    LotteryData data = lottery.get(i);
                                    if (data.getNumber1()!= null) {
                                        list.add(data);
                                    }
                                }
                                lottery = list;

                                // A non-empty result leaves the RecyclerView visible; the
                                // notifyDataSetChanged after this block refreshes its rows.
                                if (lottery != null && lottery.size() != 0) {
                                    rvNewLNSLottoJackpot.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    rvNewLNSLottoJackpot.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    lnropAdapter.notifyDataSetChanged();
                }
            });

            // Reached only when the request was handed off and both listeners were set; the
            // response itself arrives later through the callbacks.
            return true;
        } catch (Exception e) {
            // Any exception from creating the client or sending the request is printed and
            // reported as false; no dialog is shown.
            e.printStackTrace();
            return false;
        }
    }

    //取得圖片資源
    public void resourceShow(int resId, ImageView imageView) {
        // Glide ties the load to the activity's lifecycle; skipMemoryCache(true) makes each bind
        // skip Glide's in-memory cache.
        Glide.with(activity)
                .load(resId)
                .skipMemoryCache(true)
                .into(imageView);
    }

    //Adapter
    public class LROEPAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * The inflater comes from the activity captured in onCreateView, so the adapter has to be
         * created after that field is set.
         */
        public LROEPAdapter() {
            inflater = LayoutInflater.from(activity);

        }

        @Override
        public int getCount() {
            // Count and items come from the shared lottery field, so this adapter sees the same
            // list, filtered or not, as the RecyclerView.
            return lottery.size();
        }

        @Override
        public Object getItem(int i) {
            return lottery.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, so ids are not stable when the list is filtered.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call rather than reusing the recycled view. With a null
            // parent, layout parameters on the row's root are not applied.
            View v = inflater.inflate(R.layout.item_new_record_of_each_period_data, null);
            final LotteryData data = lottery.get(i);

            TextView tvROEPDNumberPeriods, tvROEPDDrawDate, tvROEPDLottoWinnerNumber1,
                    tvROEPDLottoWinnerNumber2, tvROEPDLottoWinnerNumber3,
                    tvROEPDTotal, tvROEPDNumberPeople, tvROEPDPay,
                    tvROEPDWinningNumber1, tvROEPDWinningNumber2, tvROEPDWinningNumber3, tvROEPDBettingTime, btnROEPDCheck,tvNewROEPDNumberPeopleTitle;
            ImageView ivROEPD1, ivROEPD2;

            tvROEPDNumberPeriods = v.findViewById(R.id.tvNewROEPDNumberPeriods);
            tvROEPDDrawDate = v.findViewById(R.id.tvNewROEPDDrawDate);
            tvROEPDLottoWinnerNumber1 = v.findViewById(R.id.tvNewROEPDLottoWinnerNumber1);
            tvROEPDLottoWinnerNumber2 = v.findViewById(R.id.tvNewROEPDLottoWinnerNumber2);
            tvROEPDLottoWinnerNumber3 = v.findViewById(R.id.tvNewROEPDLottoWinnerNumber3);
            tvROEPDTotal = v.findViewById(R.id.tvNewROEPDTotal);
            tvROEPDNumberPeople = v.findViewById(R.id.tvNewROEPDNumberPeople);
            tvROEPDPay = v.findViewById(R.id.tvNewROEPDPay);
            tvROEPDWinningNumber1 = v.findViewById(R.id.tvNewROEPDWinningNumber1);
            tvROEPDWinningNumber2 = v.findViewById(R.id.tvNewROEPDWinningNumber2);
            tvROEPDWinningNumber3 = v.findViewById(R.id.tvNewROEPDWinningNumber3);
            tvROEPDBettingTime = v.findViewById(R.id.tvNewROEPDBettingTime);
            btnROEPDCheck = v.findViewById(R.id.btnNewROEPDCheck);
            ivROEPD1 = v.findViewById(R.id.ivNewROEPD1);
            ivROEPD2 = v.findViewById(R.id.ivNewROEPD2);
            tvNewROEPDNumberPeopleTitle = v.findViewById(R.id.tvNewROEPDNumberPeopleTitle);

            // Both icons load the same drawable through Glide on every bind.
            resourceShow(R.drawable.ic_new_lotto, ivROEPD1);
            resourceShow(R.drawable.ic_new_lotto, ivROEPD2);
            tvNewROEPDNumberPeopleTitle.setSelected(true);
            // Draw number and draw date are wrapped in fixed label text; the three draw numbers,
            // total, prize count and payout are shown as raw strings.
            tvROEPDNumberPeriods.setText("第 " + data.getLotteryIds() + " 期");
            tvROEPDDrawDate.setText("開會日期:" + data.getDate());
            tvROEPDLottoWinnerNumber1.setText(data.getLotteryNumber1());
            tvROEPDLottoWinnerNumber2.setText(data.getLotteryNumber2());
            tvROEPDLottoWinnerNumber3.setText(data.getLotteryNumber3());
            tvROEPDTotal.setText(data.getLotteryMoney());
            tvROEPDNumberPeople.setText(data.getPrizePeople());
            tvROEPDPay.setText(data.getPrizeMoney());
            tvROEPDWinningNumber1.setText(data.getNumber1());
            tvROEPDWinningNumber2.setText(data.getNumber2());
            tvROEPDWinningNumber3.setText(data.getNumber3());
            tvROEPDBettingTime.setText("挑選時間:" + data.getBetTime());
            // The check button opens the detail screen, passing this entry's lottery id as "id"
            // and its prize status as "pStatus".
            btnROEPDCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LottoNewWinningDetailedActivity.class);
                    intent.putExtra("id", data.getLotteryId());
                    intent.putExtra("pStatus", data.getPrizeStatus());
                    startActivity(intent);
                }
            });


            // Win "0" or "2" styles the button as not won. Win "1" styles it as won. Any other
            // value leaves the button and number backgrounds untouched.
            if (data.getWin().equals("0") || data.getWin().equals("2")) {
                btnROEPDCheck.setEnabled(true);
                btnROEPDCheck.setBackground(ContextCompat.getDrawable(activity, R.color.u_date));
                btnROEPDCheck.setTextColor(ContextCompat.getColor(activity,R.color.white));
                btnROEPDCheck.setText("未獲會費 ▶");


                // No first picked number means the member made no pick for this draw: the number
                // cells get the ring drawable, and the betting-time text set above is replaced by
                // a dash placeholder.
                if (data.getNumber1() == null){
                    tvROEPDWinningNumber1.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_stste_ring_1));
                    tvROEPDWinningNumber2.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_stste_ring_1));
                    tvROEPDWinningNumber3.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_stste_ring_1));
                    tvROEPDBettingTime.setText("挑選時間: -");
                }else{
                    tvROEPDWinningNumber1.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
                    tvROEPDWinningNumber2.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
                    tvROEPDWinningNumber3.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
                }
            } else if (data.getWin().equals("1")) {
                // A won draw changes the button background and label but not the text color, and
                // gives the number cells the filled background.
                btnROEPDCheck.setEnabled(true);
                btnROEPDCheck.setBackground(ContextCompat.getDrawable(activity, R.color.u_text_rad));
                btnROEPDCheck.setText("已獲會費 ▶");
                tvROEPDWinningNumber1.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
                tvROEPDWinningNumber2.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
                tvROEPDWinningNumber3.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
            }
            return v;
        }
    }

    /**
     * RecyclerView adapter bound to rvNewLNSLottoJackpot; its rows match LROEPAdapter's, but views
     * are looked up once per holder instead of once per bind.
     */
    public class LNROPAdapter extends RecyclerView.Adapter<ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated without a parent, so layout parameters on the row's root are not applied;
            // rows are sized by the layout manager's defaults.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_new_record_of_each_period_data,null);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Position indexes straight into the shared lottery field, which the fragment must
            // have pointed at the list being shown before notifying.
            final LotteryData data = lottery.get(position);
            //set Data to Views
            resourceShow(R.drawable.ic_new_lotto, holder.ivROEPD1);
            resourceShow(R.drawable.ic_new_lotto, holder.ivROEPD2);
            holder.tvNewROEPDNumberPeopleTitle.setSelected(true);
            holder.tvROEPDNumberPeriods.setText("第 " + data.getLotteryIds() + " 期");
            holder.tvROEPDDrawDate.setText("開會日期:" + data.getDate());
            holder.tvROEPDLottoWinnerNumber1.setText(data.getLotteryNumber1());
            holder.tvROEPDLottoWinnerNumber2.setText(data.getLotteryNumber2());
            holder.tvROEPDLottoWinnerNumber3.setText(data.getLotteryNumber3());
            holder.tvROEPDTotal.setText(data.getLotteryMoney());
            holder.tvROEPDNumberPeople.setText(data.getPrizePeople());
            holder.tvROEPDPay.setText(data.getPrizeMoney());
            holder.tvROEPDWinningNumber1.setText(data.getNumber1());
            holder.tvROEPDWinningNumber2.setText(data.getNumber2());
            holder.tvROEPDWinningNumber3.setText(data.getNumber3());
            holder.tvROEPDBettingTime.setText("挑選時間:" + data.getBetTime());
            holder.btnROEPDCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LottoNewWinningDetailedActivity.class);
                    intent.putExtra("id", data.getLotteryId());
                    intent.putExtra("pStatus", data.getPrizeStatus());
                    startActivity(intent);
                }
            });


            // The same win-state rules as LROEPAdapter: "0" or "2" means not won, "1" means won,
            // and any other value leaves the holder's earlier styling in place.
            if (data.getWin().equals("0") || data.getWin().equals("2")) {
                holder.btnROEPDCheck.setEnabled(true);
                holder.btnROEPDCheck.setBackground(ContextCompat.getDrawable(activity, R.color.u_date));
                holder.btnROEPDCheck.setTextColor(ContextCompat.getColor(activity,R.color.white));
                holder.btnROEPDCheck.setText("未獲會費 ▶");


                // A missing first number marks a draw with no pick: ring backgrounds on the number
                // cells and a dash for the betting time.
                if (data.getNumber1() == null){
                    holder.tvROEPDWinningNumber1.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_stste_ring_1));
                    holder.tvROEPDWinningNumber2.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_stste_ring_1));
                    holder.tvROEPDWinningNumber3.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_stste_ring_1));
                    holder.tvROEPDBettingTime.setText("挑選時間: -");
                }else{
                    holder.tvROEPDWinningNumber1.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
                    holder.tvROEPDWinningNumber2.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
                    holder.tvROEPDWinningNumber3.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
                }
            } else if (data.getWin().equals("1")) {
                // Holders are reused, so setting all three number backgrounds here overwrites
                // styling left over from a row bound earlier.
                holder.btnROEPDCheck.setEnabled(true);
                holder.btnROEPDCheck.setBackground(ContextCompat.getDrawable(activity, R.color.u_text_rad));
                holder.btnROEPDCheck.setText("已獲會費 ▶");
                holder.tvROEPDWinningNumber1.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
                holder.tvROEPDWinningNumber2.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
                holder.tvROEPDWinningNumber3.setBackground(ContextCompat.getDrawable(activity, R.color.u_btn_bg));
            }

        }

        @Override
        public int getItemCount() {
            // Reads the size of whatever list lottery currently holds, so this count changes on
            // each load and filter.
            return lottery.size();
        }
    }

    /**
     * Caches one row's child views, looked up once when the holder is created, so onBindViewHolder
     * only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tvROEPDNumberPeriods, tvROEPDDrawDate, tvROEPDLottoWinnerNumber1,
                tvROEPDLottoWinnerNumber2, tvROEPDLottoWinnerNumber3,
                tvROEPDTotal, tvROEPDNumberPeople, tvROEPDPay,
                tvROEPDWinningNumber1, tvROEPDWinningNumber2, tvROEPDWinningNumber3, tvROEPDBettingTime, btnROEPDCheck,tvNewROEPDNumberPeopleTitle;
        ImageView ivROEPD1, ivROEPD2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvROEPDNumberPeriods = itemView.findViewById(R.id.tvNewROEPDNumberPeriods);
            tvROEPDDrawDate = itemView.findViewById(R.id.tvNewROEPDDrawDate);
            tvROEPDLottoWinnerNumber1 = itemView.findViewById(R.id.tvNewROEPDLottoWinnerNumber1);
            tvROEPDLottoWinnerNumber2 = itemView.findViewById(R.id.tvNewROEPDLottoWinnerNumber2);
            tvROEPDLottoWinnerNumber3 = itemView.findViewById(R.id.tvNewROEPDLottoWinnerNumber3);
            tvROEPDTotal = itemView.findViewById(R.id.tvNewROEPDTotal);
            tvROEPDNumberPeople = itemView.findViewById(R.id.tvNewROEPDNumberPeople);
            tvROEPDPay = itemView.findViewById(R.id.tvNewROEPDPay);
            tvROEPDWinningNumber1 = itemView.findViewById(R.id.tvNewROEPDWinningNumber1);
            tvROEPDWinningNumber2 = itemView.findViewById(R.id.tvNewROEPDWinningNumber2);
            tvROEPDWinningNumber3 = itemView.findViewById(R.id.tvNewROEPDWinningNumber3);
            tvROEPDBettingTime = itemView.findViewById(R.id.tvNewROEPDBettingTime);
            btnROEPDCheck = itemView.findViewById(R.id.btnNewROEPDCheck);
            ivROEPD1 = itemView.findViewById(R.id.ivNewROEPD1);
            ivROEPD2 = itemView.findViewById(R.id.ivNewROEPD2);
            tvNewROEPDNumberPeopleTitle = itemView.findViewById(R.id.tvNewROEPDNumberPeopleTitle);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
