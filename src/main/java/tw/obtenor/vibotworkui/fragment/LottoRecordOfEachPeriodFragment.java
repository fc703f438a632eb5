/*
 * Shows one user's lottery record for a single month: a month header with back and forward arrows,
 * summary figures (odds, times played, wins, bet and prize totals) and a list of draw entries.
 * onCreateView binds the views, wires the arrows and calls doLotteryList. That method asks
 * WSClient for the month named by the header text and, on the UI thread, fills the summary, keeps
 * the whole response as JSON in copyData and clears both filters. The two filter toggles rebuild
 * the shared lottery field from that JSON, and LROEPAdapter reads the same field on every call, so
 * whatever list was last assigned is what the ListView shows.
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

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.LottoWinningDetailedActivity;
import tw.obtenor.vibotworkui.features.ListViewFragment;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.model.base.LotteryData;
import tw.obtenor.vibotworkui.model.request.LottoListRequest;
import tw.obtenor.vibotworkui.model.response.LottoListResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class LottoRecordOfEachPeriodFragment extends Fragment {
    private int tYear, tMonth, tDay;
    private ImageView ivLROEPLeft, ivLROEPRight, ivLROEP1, ivLROEP2;
    private TextView tvSalaryDate, tvFLROEPNumberOfParticipations, tvFLROEPNumberOfWins, tvLROEPOddsOfWinning, tvLNSLottoJackpot, tvLNSLottoJackpot1, tvLNSLottoStatisticsDateStatisticsDate;
    private LinearLayout llSalaryLeft, llSalaryRight, llLROEPFunction1, llLROEPFunction2;
    private CircleProgressBar line_progress;
    /**
     * JSON copy of the last non-null list response. The filters parse it again on every click, so
     * the full list can be restored after lottery has been replaced by a filtered copy.
     */
    private String copyData;
    /**
     * Filter flags, A for won-only and B for not-participated-only. Every path that sets one to
     * true sets the other to false, and each new response clears both, so at most one is ever
     * true.
     */
    private boolean checkA = false;
    private boolean checkB = false;
    private ListView lvLNSLottoJackpot;
    /**
     * The list the adapter displays. Filters swap in a new filtered ArrayList rather than editing
     * this one, so the data held in copyData is never changed.
     */
    private ArrayList<LotteryData> lottery;
    private LROEPAdapter adapter;
    private Activity activity;
    private NumberFormat numberFormat;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment hands the view back to its host rather than
        // adding it to container itself.
        View v = inflater.inflate(R.layout.fragment_lotto_record_of_each_period, container, false);
        //取得物件
        this.activity = getActivity();
        // Default-locale grouping for the two money totals; in an English locale 1234567 is shown
        // as "1,234,567".
        this.numberFormat = NumberFormat.getNumberInstance();
        // Created after activity is assigned on the line above, because the adapter's field
        // initializer builds its LayoutInflater from activity.
        this.adapter = new LROEPAdapter();
        line_progress = v.findViewById(R.id.line_progress);
        ivLROEPLeft = v.findViewById(R.id.ivLROEPLeft);
        ivLROEPRight = v.findViewById(R.id.ivLROEPRight);
        tvSalaryDate = v.findViewById(R.id.tvLROEPSalaryDate);
        tvFLROEPNumberOfParticipations = v.findViewById(R.id.tvFLROEPNumberOfParticipations);
        tvFLROEPNumberOfWins = v.findViewById(R.id.tvFLROEPNumberOfWins);
        tvLNSLottoJackpot = v.findViewById(R.id.tvLNSLottoJackpot);
        tvLNSLottoJackpot1 = v.findViewById(R.id.tvLNSLottoJackpot1);
        tvLNSLottoStatisticsDateStatisticsDate = v.findViewById(R.id.tvLNSLottoStatisticsDateStatisticsDate);
        lvLNSLottoJackpot = v.findViewById(R.id.lvLNSLottoJackpot);
        llLROEPFunction1 = v.findViewById(R.id.llLROEPFunction1);
        llLROEPFunction2 = v.findViewById(R.id.llLROEPFunction2);
        tvLROEPOddsOfWinning = v.findViewById(R.id.tvLROEPOddsOfWinning);
        llSalaryLeft = v.findViewById(R.id.llSalaryLeft);
        llSalaryRight = v.findViewById(R.id.llSalaryRight);
        llSalaryRight = v.findViewById(R.id.llSalaryRight);
        ivLROEP1 = v.findViewById(R.id.ivLROEP1);
        ivLROEP2 = v.findViewById(R.id.ivLROEP2);

        // doLotteryList reads the month from this text, so the header must hold a "yyyy/MM" value
        // before any request is made.
        tvSalaryDate.setText(DateTime.now().toString("yyyy/MM"));

        // Back arrow. The header text has its slashes replaced by dashes and "-1-0-0-0-0"
        // appended, so "yyyy/05" becomes "yyyy-05-1-0-0-0-0", the first of that month at midnight.
        // One month is then subtracted and the result is written back as "yyyy/04".
        llSalaryLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DateTime date = DateTime.parse(tvSalaryDate.getText().toString().replace("/", "-") + "-1-0-0-0-0")
                            .subtract(DateTime.DateTimePart.Month, 1);
                    //設定日期
                    tvSalaryDate.setText(date.toString("yyyy/MM"));
                    // tYear and tMonth are read back from the header just written, so they always
                    // match the month that was requested.
                    String [] dataList = tvSalaryDate.getText().toString().split("/");
                    tYear = Integer.parseInt(dataList[0]);
                    tMonth = Integer.parseInt(dataList[1]);
                    doLotteryList();
                } catch (ParseException e) {
                    // A parse failure is only printed, so the header and the list stay as they
                    // were.
                    e.printStackTrace();
                }
            }
        });

        // Forward arrow. It builds the first day of the next month the same way, and only moves
        // when that day is not later than today. This keeps the header from passing the current
        // month.
        llSalaryRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DateTime nowDate = DateTime.parse(tvSalaryDate.getText().toString().replace("/", "-") + "-1-0-0-0-0");
                    DateTime date = nowDate.add(DateTime.DateTimePart.Month, 1);
                    // The two dates are compared as plain numeric time values, so the first day of
                    // the current month passes because it is at or before today.
                    if (date.getTime().getTime().getTime()<= DateTime.today().getTime().getTime().getTime()) {
                        tvSalaryDate.setText(date.toString("yyyy/MM"));
                        String[] dataList = tvSalaryDate.getText().toString().split("/");
                        tYear = Integer.parseInt(dataList[0]);
                        tMonth = Integer.parseInt(dataList[1]);
                        doLotteryList();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Row markers and arrow icons are loaded through Glide, which bypasses its memory cache
        // (see resourceShow).
        resourceShow(R.drawable.ic_pt,ivLROEP1);
        resourceShow(R.drawable.ic_pt,ivLROEP2);
        resourceShow(R.drawable.ic_left_24_1,ivLROEPLeft);
        resourceShow(R.drawable.ic_right_24_1,ivLROEPRight);
        tvSalaryDate.setText(DateTime.now().toString("yyyy/MM"));

        // Loads the current month as soon as the view is built; the arrows call this again for
        // each later month.
        doLotteryList();

        return v;
    }

    /**
     * Sends the uid and the header month as "yyyy-MM", then attaches both filter listeners.
     * Returns true once the request has been issued and the listeners are set, and false if that
     * work throws. The callbacks may run off the main thread, so every view change is posted
     * through runOnUiThread. Because setOnClickListener replaces any earlier listener, calling
     * this again for a new month does not stack handlers.
     */
    private boolean doLotteryList() {
        LottoListRequest lottoListRequest = new LottoListRequest();
        lottoListRequest.setUid(Integer.parseInt(IdManager.getInstance().getUid()));
        // "yyyy/MM" header text becomes the "yyyy-MM" month the request carries.
        lottoListRequest.setMonth(tvSalaryDate.getText().toString().replace("/", "-"));
        try {
            new WSClient(activity).lottoList(lottoListRequest, new ICallback<LottoListResponse>() {
                @Override
                public void onCallback(LottoListResponse result) {
                    // A null result is ignored, leaving the previous month's figures on screen.
                    if(result != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                // Snapshot taken before any filtering; both toggles rebuild their
                                // lists from it.
                                copyData = gson.toJson(result);
                                // The progress ring takes the odds cast to int, which truncates a
                                // fractional value: 37.8 fills the ring to 37 while the text
                                // beside it reads "37.8 %".
                                line_progress.setProgress((int)result.getPrizes());
                                tvLROEPOddsOfWinning.setText(String.valueOf(result.getPrizes())+" %");
                                tvFLROEPNumberOfParticipations.setText("參與次數:"+result.getTimes());
                                tvFLROEPNumberOfWins.setText("已得標:"+result.getPrize());
                                tvLNSLottoJackpot.setText(numberFormat.format(result.getBetMoney()));
                                tvLNSLottoJackpot1.setText(numberFormat.format(result.getPrizeMoney()));
                                // The statistics range always uses the real current month, not the
                                // month in the header. It runs from the first day to one day
                                // before the first of the next month, so a 30-day month reads
                                // "MM-01~MM-30".
                                int year = DateTime.now().getYear();
                                int month = DateTime.now().getMonth();
                                DateTime dateTime = null;
                                try {
                                    dateTime = DateTime.parse(year+"-"+month+"-1-0-0-0-0");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                DateTime dateTime1 = dateTime.add(DateTime.DateTimePart.Month, 1).subtract(DateTime.DateTimePart.Day, 1);
                                tvLNSLottoStatisticsDateStatisticsDate.setText(dateTime.toString("MM-dd")+"~"+dateTime1.toString("MM-dd"));

                                // A new month is shown unfiltered, so both filters are turned off.
                                checkA = false;
                                checkB = false;
                                llLROEPFunction1.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                                llLROEPFunction2.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                                // With no list in the response, the view is hidden and the lottery
                                // field keeps its earlier contents.
                                if(result.getLottery()!=null){
                                    lvLNSLottoJackpot.setVisibility(View.VISIBLE);
                                    lottery = result.getLottery();
                                    lvLNSLottoJackpot.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // Called after notifyDataSetChanged, so the height is worked
                                    // out from the rows of the new list.
                                    ListViewFragment.setListViewHeightBasedOnChildren(lvLNSLottoJackpot);
                                }else{
                                    lvLNSLottoJackpot.setVisibility(View.GONE);
                                }

                            }
                        });
                    }
                }
            }, new ICallback<Response>() {
                @Override
                public void onCallback(Response result) {
                    // The error callback shows the server's message in a dialog; a null error
                    // result shows nothing.
                    if(result != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, result.getMessage());
                            }
                        });
                    }
                }
            });

            /*
                +--------------功能一 (僅已得標)--------------+
            */
            llLROEPFunction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkA) {
                        checkA = false;
                        llLROEPFunction1.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                        // Turning filter one off restores the full list; filter two is off
                        // whenever filter one is on.
                        if (!checkA && !checkB) {
                            Gson gson = new Gson();
                            LottoListResponse result = gson.fromJson(copyData, LottoListResponse.class);
                            if (result != null) {
                                lottery = result.getLottery();
                                // An empty or missing list hides the ListView instead of showing
                                // an empty block.
                                if (lottery == null || lottery.size() == 0) {
                                    lvLNSLottoJackpot.setVisibility(View.GONE);
                                } else {
                                    lvLNSLottoJackpot.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                    } else {
                        // Turning this filter on clears filter B's flag, as the existing note
                        // describes.
                        checkA = true;
                        checkB = false;
                        llLROEPFunction1.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_org_ring_t));
                        // The two filters act like radio buttons: turning one on clears the
                        // other's flag and highlight.
                        llLROEPFunction2.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                        Gson gson = new Gson();
                        // Parsing starts from the saved full response each time, so the filter
                        // never runs on a list that has already been filtered.
                        LottoListResponse result = gson.fromJson(copyData, LottoListResponse.class);
                        if (result != null) {
                            lottery = result.getLottery();
                            ArrayList<LotteryData> lotteryDataArrayList = new ArrayList<>();
                            // The null check inside the loop condition turns a response with no
                            // list into an empty result, which then hides the ListView.
                            for (int x = 0; lottery != null && x < lottery.size(); x++) {
                                LotteryData lotteryData = lottery.get(x);
                                if (lotteryData.getPrizeStatus() == 1) {
                                    lotteryDataArrayList.add(lotteryData);
                                }
                            }
                            // Swapping in the new list and notifying the adapter is what makes the
                            // ListView show the filtered rows.
                            lottery = lotteryDataArrayList;
                            if (lottery == null || lottery.size() == 0) {
                                lvLNSLottoJackpot.setVisibility(View.GONE);
                            } else {
                                lvLNSLottoJackpot.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            /*
                +--------------功能二(僅未參與)--------------+
             */
            llLROEPFunction2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkB) {
                        checkB = false;
                        llLROEPFunction2.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                        // B was on, so A is already off; this restores the full list.
                        if (!checkA && !checkB) {
                            Gson gson = new Gson();
                            LottoListResponse result = gson.fromJson(copyData, LottoListResponse.class);
                            // If copyData no longer parses to a response, lottery keeps its
                            // current list and only the visibility is updated.
                            if (result != null)
                                lottery = result.getLottery();
                            if (lottery == null || lottery.size() == 0) {
                                lvLNSLottoJackpot.setVisibility(View.GONE);
                            } else {
                                lvLNSLottoJackpot.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                            if (lottery != null)
                                adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Turning B on clears A's flag and highlight, in the same way as in the
                        // other toggle.
                        checkB = true;
                        checkA = false;
                        llLROEPFunction1.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                        llLROEPFunction2.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_org_ring_t));
                        Gson gson = new Gson();
                        LottoListResponse result = gson.fromJson(copyData, LottoListResponse.class);
                        if (result != null) {
                            lottery = result.getLottery();
                            ArrayList<LotteryData> lotteryDataAL = new ArrayList<>();
                            // The same null-safe loop as in filter one; a missing list gives an
                            // empty result and the ListView is hidden.
                            for (int y = 0; lottery != null && y < lottery.size(); y++) {
                                LotteryData lotteryData = lottery.get(y);
                                if (lotteryData.getNumber1() == null) {
                                    lotteryDataAL.add(lotteryData);
                                }
                            }
                            lottery = lotteryDataAL;
                            if (lottery == null || lottery.size() == 0) {
                                lvLNSLottoJackpot.setVisibility(View.GONE);
                            } else {
                                lvLNSLottoJackpot.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            // Reached only after the request has been sent and both listeners are in place.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the fragment's activity as the Glide context. skipMemoryCache(true) means each call
     * decodes the drawable again instead of reusing a copy from Glide's memory cache.
     */
    public void resourceShow(int resId, ImageView imageView){
        Glide.with(activity).load(resId).skipMemoryCache(true).into(imageView);
    }

    /**
     * Reads the outer lottery field on every call rather than holding a copy, so the caller
     * changes the displayed rows by assigning a new list and calling notifyDataSetChanged.
     * getItemId returns the position, because entries have no numeric id here.
     */
    public class LROEPAdapter extends BaseAdapter{
        private LayoutInflater inflater = LayoutInflater.from(activity);

        @Override
        public int getCount() {
            return lottery.size();
        }

        @Override
        public Object getItem(int position) {
            return lottery.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their child views are looked up again on each bind
            // because no view holder is kept.
            if (convertView == null) {
                // Inflated without a parent, so the row layout's root layout parameters are not
                // applied by the ListView.
                convertView = inflater.inflate(R.layout.item_record_of_each_period_data, null);
            }
            LotteryData lotteryData = lottery.get(position);

            TextView tvROEPDNumberPeriods = convertView.findViewById(R.id.tvROEPDNumberPeriods);
            TextView tvROEPDDrawDate = convertView.findViewById(R.id.tvROEPDDrawDate);
            TextView tvROEPDLottoWinnerNumber1 = convertView.findViewById(R.id.tvROEPDLottoWinnerNumber1);
            TextView tvROEPDLottoWinnerNumber2 = convertView.findViewById(R.id.tvROEPDLottoWinnerNumber2);
            TextView tvROEPDLottoWinnerNumber3 = convertView.findViewById(R.id.tvROEPDLottoWinnerNumber3);
            TextView tvROEPDTotal = convertView.findViewById(R.id.tvROEPDTotal);
            TextView tvROEPDNumberPeople = convertView.findViewById(R.id.tvROEPDNumberPeople);
            TextView tvROEPDPay = convertView.findViewById(R.id.tvROEPDPay);
            TextView tvROEPDWinningNumber1 = convertView.findViewById(R.id.tvROEPDWinningNumber1);
            TextView tvROEPDWinningNumber2 = convertView.findViewById(R.id.tvROEPDWinningNumber2);
            TextView tvROEPDWinningNumber3 = convertView.findViewById(R.id.tvROEPDWinningNumber3);
            TextView tvROEPDBettingTime = convertView.findViewById(R.id.tvROEPDBettingTime);
            TextView tvROEPDCheck = convertView.findViewById(R.id.btnROEPDCheck);
            ImageView ivROEPD1 = convertView.findViewById(R.id.ivROEPD1);
            ImageView ivROEPD2 = convertView.findViewById(R.id.ivROEPD2);
            // Marker icons are loaded again on every bind, including for recycled rows.
            resourceShow(R.drawable.ic_pt, ivROEPD1);
            resourceShow(R.drawable.ic_pt, ivROEPD2);

            //第幾期
            tvROEPDNumberPeriods.setText("第 " + lotteryData.getLotteryIds() + " 期");
            tvROEPDDrawDate.setText("開會日期:" + lotteryData.getDate());
            //中獎號碼
            tvROEPDLottoWinnerNumber1.setText(lotteryData.getLotteryNumber1());
            tvROEPDLottoWinnerNumber2.setText(lotteryData.getLotteryNumber2());
            tvROEPDLottoWinnerNumber3.setText(lotteryData.getLotteryNumber3());
            //統計
            tvROEPDTotal.setText(lotteryData.getLotteryMoney());
            tvROEPDNumberPeople.setText(lotteryData.getPrizePeople());
            tvROEPDPay.setText(lotteryData.getPrizeMoney());
            //中獎號碼
            tvROEPDWinningNumber1.setText(lotteryData.getNumber1());
            tvROEPDWinningNumber2.setText(lotteryData.getNumber2());
            tvROEPDWinningNumber3.setText(lotteryData.getNumber3());
            //挑選時間
            tvROEPDBettingTime.setText("挑選時間:" + lotteryData.getBetTime());
            // A new listener is attached on every bind so that a recycled row opens its current
            // entry. It passes the entry's lotteryId as "id" and its prizeStatus as "pStatus".
            tvROEPDCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, LottoWinningDetailedActivity.class);
                    intent.putExtra("id", lotteryData.getLotteryId());
                    intent.putExtra("pStatus", lotteryData.getPrizeStatus());
                    startActivity(intent);
                }
            });
            //條件
            if (lotteryData.getBtnStatus() == 0 && lotteryData.getPrizeStatus()==0 && lotteryData.getNumber1()==null) {
                //按鍵
                tvROEPDCheck.setEnabled(true);
                tvROEPDCheck.setBackground(ContextCompat.getDrawable(activity, R.color.white));
                tvROEPDCheck.setTextColor(ContextCompat.getColor(activity, R.color.black));
                tvROEPDCheck.setText("沒有參與 ▶");
                //差別
                tvROEPDBettingTime.setText("挑選時間: -");
                tvROEPDWinningNumber1.setBackground(ContextCompat.getDrawable(activity,R.drawable.btn_bg_ring_0));
                tvROEPDWinningNumber2.setBackground(ContextCompat.getDrawable(activity,R.drawable.btn_bg_ring_0));
                tvROEPDWinningNumber3.setBackground(ContextCompat.getDrawable(activity,R.drawable.btn_bg_ring_0));
            } else if(lotteryData.getPrizeStatus()==0){
                tvROEPDCheck.setEnabled(true);
                tvROEPDCheck.setBackground(ContextCompat.getDrawable(activity, R.color.u_date));
                tvROEPDCheck.setTextColor(ContextCompat.getColor(activity, R.color.white));
                tvROEPDCheck.setText("未得標 ▶");
                tvROEPDWinningNumber1.setBackground(ContextCompat.getDrawable(activity,R.color.u_btn_bg));
                tvROEPDWinningNumber2.setBackground(ContextCompat.getDrawable(activity,R.color.u_btn_bg));
                tvROEPDWinningNumber3.setBackground(ContextCompat.getDrawable(activity,R.color.u_btn_bg));
            } else {
                tvROEPDCheck.setEnabled(true);
                tvROEPDCheck.setBackground(ContextCompat.getDrawable(activity, R.color.u_text_rad));
                tvROEPDCheck.setText("已得標 ▶");
                tvROEPDWinningNumber1.setBackground(ContextCompat.getDrawable(activity,R.color.u_btn_bg));
                tvROEPDWinningNumber2.setBackground(ContextCompat.getDrawable(activity,R.color.u_btn_bg));
                tvROEPDWinningNumber3.setBackground(ContextCompat.getDrawable(activity,R.color.u_btn_bg));
            }

            return convertView;
        }
    }

}
