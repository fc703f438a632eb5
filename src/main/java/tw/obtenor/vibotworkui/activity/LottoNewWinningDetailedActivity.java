/*
 * Loads and shows the details of one lottery round for the signed-in user. onCreate binds the
 * views and calls doLottoDetailNew, which builds a request from the intent's "id" extra and the
 * uid held by IdManager. Its success callback fills the header, the user's three numbers, the
 * money and count fields, a four-bar chart and two lists. The lists are a RecyclerView of history
 * entries driven by LNWDAdapter and a ListView of prize members driven by LWDAdapter. Both
 * adapters read the activity fields lotteryHistorys and prizeMember, which the callback replaces
 * on the UI thread before it attaches or notifies each adapter. The static helpers
 * calculatePercentage and zeroPad turn counts into bar heights and ids into five-digit round
 * labels.
 */
package tw.obtenor.vibotworkui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.NumberFormat;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.ListViewFragment;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.model.base.LotteryHistory;
import tw.obtenor.vibotworkui.model.base.PrizeMemberData;
import tw.obtenor.vibotworkui.model.request.LotteryDetailRequest;
import tw.obtenor.vibotworkui.model.response.LotteryDetailResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * Everything the screen shows comes from one detail response; nothing is filled in until the
 * callback from doLottoDetailNew runs.
 */
public class LottoNewWinningDetailedActivity extends AppCompatActivity {

    private LinearLayout llNewLWDLift, llNewLWDTopType, llProportion;
    private RelativeLayout rlNewLotteryListTitle;
    private TextView tvNewLWDTitle, tvLWDTypeMessage, tvNewLWDDrawDate, tvNewLWDMyNumber1, tvNewLWDMyNumber2, tvNewLWDMyNumber3;
    private TextView tvNewLottoRGetBonus, tvNewLottoRJackpotBonus, tvNewLottoRNumberOfWinners, tvNewLottoRJackpotAverage;
    private TextView tvLWDNewJoinNumber, tvLWDNewNumberOfWinnersP, tvNewLotteryListSize;
    private TextView tvLWDNewProportionNumber1, tvLWDNewProportionNumber2, tvLWDNewProportionNumber3, tvLWDNewProportionNumber4;
    private View vLWDNewProportionNumber1, vLWDNewProportionNumber2, vLWDNewProportionNumber3, vLWDNewProportionNumber4;
    private ImageView ivNewLotteryListImg;
    /**
     * Adapter for the prize-member ListView; it reads prizeMember on every call, so swapping that
     * field and notifying is how its rows change.
     */
    private LWDAdapter adapter;
    /**
     * Adapter for the history RecyclerView; it reads lotteryHistorys directly and is attached only
     * once that list has been set.
     */
    private LNWDAdapter lnwdAdapter;
    private ListView lvNewLWDListOfWinners;
    private RecyclerView rvNewLottery;
    private NumberFormat numberFormat;
    /**
     * Starts as an empty list so LWDAdapter can report zero rows before any response arrives; the
     * success callback replaces it with the response's prize-member list.
     */
    private ArrayList<PrizeMemberData> prizeMember = new ArrayList<>();
    /**
     * Stays null until a response with a non-empty history list arrives; LNWDAdapter dereferences
     * it, which is why that adapter is attached only after the assignment in the callback.
     */
    private ArrayList<LotteryHistory> lotteryHistorys;

    /**
     * Holds the last successful response; the bar-colour choice reads getPrizeNumbers from it.
     */
    private LotteryDetailResponse ldResponse;

    /**
     * When true, the first prize-member row is labelled as the organiser and sized to a fixed 130
     * by 90 px; when false, every row shows its 1-based position.
     */
    private boolean checkListType = false;
    /**
     * Tracks whether the history list is expanded. true means the RecyclerView is visible with the
     * drop-down arrow; each tap on the list title flips it.
     */
    private boolean checkHistorysImg = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotto_new_winning_detailed);

        // Asks for dark status-bar icons so they stay readable over a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        llNewLWDLift            = findViewById(R.id.llNewLWDLift);
        tvNewLWDTitle           = findViewById(R.id.tvNewLWDTitle);
        llNewLWDTopType         = findViewById(R.id.llNewLWDTopType);
        tvLWDTypeMessage        = findViewById(R.id.tvLWDTypeMessage);
        tvNewLWDDrawDate        = findViewById(R.id.tvNewLWDDrawDate);

        tvNewLWDMyNumber1       = findViewById(R.id.tvNewLWDMyNumber1);
        tvNewLWDMyNumber2       = findViewById(R.id.tvNewLWDMyNumber2);
        tvNewLWDMyNumber3       = findViewById(R.id.tvNewLWDMyNumber3);

        tvNewLottoRGetBonus         = findViewById(R.id.tvNewLottoRGetBonus);
        tvNewLottoRJackpotBonus     = findViewById(R.id.tvNewLottoRJackpotBonus);
        tvNewLottoRNumberOfWinners  = findViewById(R.id.tvNewLottoRNumberOfWinners);
        rvNewLottery                = findViewById(R.id.rvNewLottery);

        tvLWDNewJoinNumber          = findViewById(R.id.tvLWDNewJoinNumber);
        tvLWDNewNumberOfWinnersP    = findViewById(R.id.tvLWDNewNumberOfWinnersP);

        tvLWDNewProportionNumber1   = findViewById(R.id.tvLWDNewProportionNumber1);
        vLWDNewProportionNumber1    = findViewById(R.id.vLWDNewProportionNumber1);
        tvLWDNewProportionNumber2   = findViewById(R.id.tvLWDNewProportionNumber2);
        vLWDNewProportionNumber2    = findViewById(R.id.vLWDNewProportionNumber2);
        tvLWDNewProportionNumber3   = findViewById(R.id.tvLWDNewProportionNumber3);
        vLWDNewProportionNumber3    = findViewById(R.id.vLWDNewProportionNumber3);
        tvLWDNewProportionNumber4   = findViewById(R.id.tvLWDNewProportionNumber4);
        vLWDNewProportionNumber4    = findViewById(R.id.vLWDNewProportionNumber4);

        lvNewLWDListOfWinners       = findViewById(R.id.lvNewLWDListOfWinners);
        llProportion                = findViewById(R.id.llNewProportion);
        tvNewLotteryListSize        = findViewById(R.id.tvNewLotteryListSize);
        rlNewLotteryListTitle       = findViewById(R.id.rlNewLotteryListTitle);
        ivNewLotteryListImg         = findViewById(R.id.ivNewLotteryListImg);

        tvNewLottoRJackpotAverage   = findViewById(R.id.tvNewLottoRJackpotAverage);

        adapter         = new LWDAdapter();
        lnwdAdapter     = new LNWDAdapter();

        // Formats integers with the device locale's grouping, so 12345 can appear as "12,345". It
        // is used for the bar counts and row numbers.
        numberFormat    = NumberFormat.getNumberInstance();


        // Toggles the history list between visible and gone, swapping the arrow icon to match the
        // new state.
        rlNewLotteryListTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkHistorysImg == true){
                    checkHistorysImg = false;
                    rvNewLottery.setVisibility(View.GONE);
                    ivNewLotteryListImg.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,
                            R.drawable.ic_baseline_arrow_right_24));
                }else{
                    checkHistorysImg = true;
                    rvNewLottery.setVisibility(View.VISIBLE);
                    ivNewLotteryListImg.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,
                            R.drawable.ic_baseline_arrow_drop_down_24));
                }
            }
        });
        // Results come back through callbacks that switch to the UI thread with runOnUiThread
        // before touching any view.
        doLottoDetailNew();

        adapter.notifyDataSetChanged();

        // The left header control only closes the activity.
        llNewLWDLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Caches the six text views of one history row so onBindViewHolder does not look them up again
     * on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvNewWDDState,
                tvNewWDDLotteryId,
                tvNewWDDDate,
                tvNewWDDWinningNumber1,
                tvNewWDDWinningNumber2,
                tvNewWDDWinningNumber3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNewWDDState           = itemView.findViewById(R.id.tvNew1WDDState);
            tvNewWDDLotteryId       = itemView.findViewById(R.id.tvNew1WDDLotteryId);
            tvNewWDDDate            = itemView.findViewById(R.id.tvNew1WDDDate);
            tvNewWDDWinningNumber1  = itemView.findViewById(R.id.tvNew1WDDWinningNumber1);
            tvNewWDDWinningNumber2  = itemView.findViewById(R.id.tvNew1WDDWinningNumber2);
            tvNewWDDWinningNumber3  = itemView.findViewById(R.id.tvNew1WDDWinningNumber3);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Binds each LotteryHistory entry to a row. The entry's prize value picks the status text and
     * the colour scheme.
     */
    public class LNWDAdapter extends RecyclerView.Adapter<ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(LottoNewWinningDetailedActivity.this)
                    .inflate(R.layout.item_new_winning_detailed_data1, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // This assumes lotteryHistorys is non-null, which holds because the adapter is only
            // attached after the callback assigns a non-empty list.
            LotteryHistory lh = lotteryHistorys.get(position);
            // Prize 0 paints the status, id and date in u_btn_bg. Prize 1 paints those three in
            // u_text_rad but keeps the numbers in u_btn_bg with the same ring. Any other value
            // greys everything and uses the second ring drawable.
            if (lh.getPrize() == 0){
                holder.tvNewWDDState.setText("有效");
                holder.tvNewWDDState.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_btn_bg));
                holder.tvNewWDDLotteryId.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_btn_bg));
                holder.tvNewWDDDate.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_btn_bg));
                holder.tvNewWDDWinningNumber1.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.drawable.btn_bg_stste_ring_1));
                holder.tvNewWDDWinningNumber2.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.drawable.btn_bg_stste_ring_1));
                holder.tvNewWDDWinningNumber3.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.drawable.btn_bg_stste_ring_1));
                holder.tvNewWDDWinningNumber1.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_btn_bg));
                holder.tvNewWDDWinningNumber2.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_btn_bg));
                holder.tvNewWDDWinningNumber3.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_btn_bg));
            } else if (lh.getPrize() == 1){
                holder.tvNewWDDState.setText("匹配");
                holder.tvNewWDDState.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_text_rad));
                holder.tvNewWDDLotteryId.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_text_rad));
                holder.tvNewWDDDate.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_text_rad));
                holder.tvNewWDDWinningNumber1.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.drawable.btn_bg_stste_ring_1));
                holder.tvNewWDDWinningNumber2.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.drawable.btn_bg_stste_ring_1));
                holder.tvNewWDDWinningNumber3.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.drawable.btn_bg_stste_ring_1));
                holder.tvNewWDDWinningNumber1.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_btn_bg));
                holder.tvNewWDDWinningNumber2.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_btn_bg));
                holder.tvNewWDDWinningNumber3.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_btn_bg));
            }
            else {
                holder.tvNewWDDState.setText("無效");
                holder.tvNewWDDState.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_text_grey2));
                holder.tvNewWDDLotteryId.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_text_grey2));
                holder.tvNewWDDDate.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_text_grey2));
                holder.tvNewWDDWinningNumber1.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.drawable.btn_bg_stste_ring_2));
                holder.tvNewWDDWinningNumber2.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.drawable.btn_bg_stste_ring_2));
                holder.tvNewWDDWinningNumber3.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.drawable.btn_bg_stste_ring_2));
                holder.tvNewWDDWinningNumber1.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_text_grey3));
                holder.tvNewWDDWinningNumber2.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_text_grey3));
                holder.tvNewWDDWinningNumber3.setTextColor(ContextCompat.getColor(LottoNewWinningDetailedActivity.this,R.color.u_text_grey3));
            }
            // The round id is padded to five digits, so 42 is shown as "00042" inside the
            // surrounding label characters.
            holder.tvNewWDDLotteryId.setText("第"+zeroPad(lh.getLzId())+"期");
            holder.tvNewWDDDate.setText(lh.getCreateTime());
            holder.tvNewWDDDate.setSelected(true); //跑馬燈
            holder.tvNewWDDWinningNumber1.setText(String.valueOf(lh.getNumber1()));
            holder.tvNewWDDWinningNumber2.setText(String.valueOf(lh.getNumber2()));
            holder.tvNewWDDWinningNumber3.setText(String.valueOf(lh.getNumber3()));
        }

        @Override
        public int getItemCount() {
            // Like onBindViewHolder, this needs lotteryHistorys to be set. RecyclerView only calls
            // it once the adapter is attached.
            return lotteryHistorys.size();
        }
    }

    /**
     * Sends the detail request and wires two callbacks. The first fills the whole screen from a
     * LotteryDetailResponse. The second shows an error dialog when a plain Response comes back
     * instead.
     */
    public void doLottoDetailNew() {
        // The extra must be a numeric string. Both parseInt calls sit outside the try, so a
        // missing or non-numeric id or uid throws straight out to onCreate.
        String id = getIntent().getStringExtra("id");

        LotteryDetailRequest request = new LotteryDetailRequest();
        request.setUid(Integer.parseInt(IdManager.getInstance().getUid()));
        request.setLotteryId(Integer.parseInt(id));
        try {
            // The try only covers building the client and issuing the call. Exceptions thrown
            // later inside the callbacks are not caught here.
            WSClient wsClient = new WSClient(this);
            wsClient.lotteryDetailNew(request, new ICallback<LotteryDetailResponse>() {
                @Override
                public void onCallback(LotteryDetailResponse response) {
                    // A null response is ignored, and the screen keeps its layout defaults.
                    if (response != null) {
                        ldResponse = response;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvNewLWDTitle.setText("第 "+response.getLotteryIds()+" 期");
                                // With a null or empty history, the RecyclerView never gets an
                                // adapter, and the count label shows zero.
                                if (response.getLotteryHistory() != null && response.getLotteryHistory().size() > 0){
                                    tvNewLotteryListSize.setText("共 "+response.getLotteryHistory().size()+" 筆");
                                    lotteryHistorys = response.getLotteryHistory();
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(LottoNewWinningDetailedActivity.this,
                                            LinearLayoutManager.VERTICAL,
                                            false);
                                    rvNewLottery.setLayoutManager(layoutManager);
                                    rvNewLottery.setAdapter(lnwdAdapter);
                                    // The list's size can change with its contents, so
                                    // RecyclerView must remeasure rather than assume a fixed size.
                                    rvNewLottery.setHasFixedSize(false);
                                    lnwdAdapter.notifyDataSetChanged();
                                }else {
                                    tvNewLotteryListSize.setText("共 0 筆");
                                }

                                // getWin must be non-null, because equals is called on it. Codes
                                // "2", "0" and "1" each set their own header background and
                                // message; any other code leaves the header as laid out.
                                if (response.getWin().equals("2")){
                                      llNewLWDTopType.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,
                                              R.color.u_date1));

                                    tvLWDTypeMessage.setText("本期無人獲得!");
                                } else if (response.getWin().equals("0")){
                                    llNewLWDTopType.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,
                                            R.drawable.btn_bg_gery_top));

                                    tvLWDTypeMessage.setText("哭哭，您未得標!");

                                    // This only hides the list for code "0" with no prize members.
                                    // The prize-member block further down sets the list's
                                    // visibility again in every case, so that block has the final
                                    // say.
                                    if (response.getPrizeMember() == null ){
                                        tvLWDTypeMessage.setVisibility(View.VISIBLE);
                                        lvNewLWDListOfWinners.setVisibility(View.GONE);
                                    }

                                } else if (response.getWin().equals("1")){
                                    llNewLWDTopType.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,
                                            R.drawable.btn_bg_org_top));
                                    tvLWDTypeMessage.setText("恭喜您已得標!");
                                    tvLWDTypeMessage.setVisibility(View.VISIBLE);
                                    lvNewLWDListOfWinners.setVisibility(View.VISIBLE);
                                }
                                tvNewLWDDrawDate.setText("開會日期:"+response.getLotteryDate());
                                tvNewLWDMyNumber1.setText(response.getLotteryNumber1());
                                tvNewLWDMyNumber2.setText(response.getLotteryNumber2());
                                tvNewLWDMyNumber3.setText(response.getLotteryNumber3());

                                // These money and count values are shown with String.valueOf,
                                // without the locale grouping used for the bar counts.
                                tvNewLottoRGetBonus.setText(String.valueOf(response.getPrizeMoney2()));
                                tvNewLottoRJackpotBonus.setText(String.valueOf(response.getLotteryMoney()));
                                tvNewLottoRNumberOfWinners.setText(String.valueOf(response.getPrizePeople()));
                                tvNewLottoRJackpotAverage.setText(String.valueOf(response.getPrizeMoney()));
                                if (response.getBetPeople3() != 0){
                                    tvLWDNewNumberOfWinnersP.setText("獲得票數:"+response.getPrizePeople());
                                } else {
                                    tvLWDNewNumberOfWinnersP.setText("獲得票數:"+response.getPrizePeople());
                                }



                                //--------------計算百分比-----------------//
                                int totalPeople = response.getTotalPeople();
                                // These are the four bet-group counts behind the four bars. Each
                                // one is shown as a number and turned into a share of totalPeople.
                                int t0p = response.getBetPeople0();
                                int t1p = response.getBetPeople1();
                                int t2p = response.getBetPeople2();
                                int t3p = response.getBetPeople3();

                                tvLWDNewProportionNumber1.setText(numberFormat.format(t0p));
                                tvLWDNewProportionNumber2.setText(numberFormat.format(t1p));
                                tvLWDNewProportionNumber3.setText(numberFormat.format(t2p));
                                tvLWDNewProportionNumber4.setText(numberFormat.format(t3p));
                                tvLWDNewJoinNumber.setText("參與票數:"+totalPeople);
                                // Widening to double makes the later division floating point: 25
                                // of 80 gives 31.25 rather than integer 0.
                                double t1 = t0p ;
                                double t2 = t1p ;
                                double t3 = t2p ;
                                double t4 = t3p ;
                                double t5 = totalPeople;
                                //--------------計算百分比 end-----------------//


                                if (ldResponse.getPrizeNumbers() == 2){
                                    vLWDNewProportionNumber3.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.color.u_text_rad));
                                    vLWDNewProportionNumber4.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.color.u_bg_bar_graph));
                                }else {
                                    vLWDNewProportionNumber3.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.color.u_bg_bar_graph));
                                    vLWDNewProportionNumber4.setBackground(ContextCompat.getDrawable(LottoNewWinningDetailedActivity.this,R.color.u_text_rad));
                                }

                                // With places 0, each share is rounded to a whole percent. For 25
                                // of 80: 25*100/80 = 31.25, which rounds to 31 and gives "31%". If
                                // totalPeople and the count are both 0, 0/0 is NaN, Math.round
                                // gives 0, and the bar is flat.
                                String h1 = calculatePercentage(t1,t5,   0);
                                String h2 = calculatePercentage(t2,t5,   0);
                                String h3 = calculatePercentage(t3,t5,   0);
                                String h4 = calculatePercentage(t4,t5,   0);
                                // Removing the suffix leaves only digits, which is what parseInt
                                // below needs.
                                h1 = h1.replace("%","") ;
                                h2 = h2.replace("%","") ;
                                h3 = h3.replace("%","") ;
                                h4 = h4.replace("%","") ;
                                int h1i = Integer.parseInt(h1);
                                int h2i = Integer.parseInt(h2);
                                int h3i = Integer.parseInt(h3);
                                int h4i = Integer.parseInt(h4);

                                // The pixel step per percent: a 450 px bar area gives 4.5 - 0.1
                                // = 4.4, so 25% gives 110 px. Before layout the height is 0, and
                                // every bar comes out 0 px tall.
                                double nowHigh = Math.max((llProportion.getHeight()/100.0)-0.1, 0);
                                // Bars use a fixed 30 px width. Their height is the rounded
                                // whole-number percentage of totalPeople times the per-percent
                                // pixel step, cut to whole pixels.
                                vLWDNewProportionNumber1.setLayoutParams(new LinearLayout.LayoutParams(30, (int)(nowHigh*h1i)));
                                vLWDNewProportionNumber2.setLayoutParams(new LinearLayout.LayoutParams(30, (int)(nowHigh*h2i)));
                                vLWDNewProportionNumber3.setLayoutParams(new LinearLayout.LayoutParams(30, (int)(nowHigh*h3i)));
                                vLWDNewProportionNumber4.setLayoutParams(new LinearLayout.LayoutParams(30, (int)(nowHigh*h4i)));

                                // This block decides whether the winners list is shown, overriding
                                // any visibility set in the win-code branches above.
                                if (response.getPrizeMember() != null ){

                                    lvNewLWDListOfWinners.setVisibility(View.VISIBLE);

                                    // The field is swapped before setAdapter and notify, so the
                                    // adapter's first count and rows already come from the new
                                    // list.
                                    prizeMember = response.getPrizeMember();
                                    lvNewLWDListOfWinners.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // This runs last, after the adapter holds the new rows, and
                                    // receives the list itself.
                                    ListViewFragment.setListViewHeightBasedOnChildren(lvNewLWDListOfWinners);
                                } else {

                                    lvNewLWDListOfWinners.setVisibility(View.GONE);
                                }

                            }
                        });
                    }
                }
            }, new ICallback<Response>() {
                @Override
                public void onCallback(Response response) {
                    // The dialog appears only for a non-null response. It always uses the same
                    // title resource and fixed message, whatever the response holds.
                    if (response != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MaterialDialogFeatures features = new MaterialDialogFeatures();
                                features.showResponseContentDialog(LottoNewWinningDetailedActivity.this,
                                        R.string.dialog_msg_error,
                                        "尚未公布得獎名單");
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // A failure here is only printed; the user sees no dialog, and the screen keeps its
            // defaults.
            e.printStackTrace();
        }
    }

    /**
     * Supplies the prize-member rows. Each row shows a number or organiser label, a masked name
     * and id, the member's money, and a padded round label.
     */
    public class LWDAdapter extends BaseAdapter {
        /**
         * Created once per adapter and reused by every getView call.
         */
        private LayoutInflater inflater = LayoutInflater.from(LottoNewWinningDetailedActivity.this);

        @Override
        public int getCount() {
            // Before any response this is the initial empty list, so the ListView shows no rows.
            return prizeMember.size();
        }

        @Override
        public Object getItem(int position) {
            return prizeMember.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a fresh row and does not reuse convertView, so no formatting
            // from an earlier row can carry over.
            View v = inflater.inflate(R.layout.item_lotto_new_winning_detailed_data, null);
            TextView
                    tvNewItemLWDNumber,
                    tvNewItemLWDName,
                    tvNewItemLWDIDNumber,
                    tvNewItemLWDTime,
                    tvNewItemLWDIDPoint;

            tvNewItemLWDNumber    = v.findViewById(R.id.tvNewItemLWDDNumber);
            tvNewItemLWDName      = v.findViewById(R.id.tvNewItemLWDDName);
            tvNewItemLWDIDNumber  = v.findViewById(R.id.tvNewItemLWDDIDNumber);
            tvNewItemLWDTime      = v.findViewById(R.id.tvNewItemLWDDTime);
            tvNewItemLWDIDPoint   = v.findViewById(R.id.tvNewItemLWDDIDPoint);

            PrizeMemberData pm = prizeMember.get(position);

            // Selection lets the name and round labels scroll as a marquee when they are too long.
            tvNewItemLWDName.setSelected(true);
            tvNewItemLWDTime.setSelected(true);

            //判斷起會人
            if(checkListType == false){
                tvNewItemLWDNumber.setText(numberFormat.format(position + 1));
                tvNewItemLWDIDPoint.setText(String.valueOf(pm.getMoney()));
            }else if (checkListType == true && position == 0){
                tvNewItemLWDNumber.setText("起會人");
                // The row's existing layout params are changed in place. This only affects this
                // freshly inflated row.
                tvNewItemLWDNumber.getLayoutParams().width = 130;
                tvNewItemLWDNumber.getLayoutParams().height = 90;
                tvNewItemLWDIDPoint.setText(String.valueOf(pm.getMoney()));
            }else {
                tvNewItemLWDNumber.setText(numberFormat.format(position + 1));
                tvNewItemLWDIDPoint.setText(String.valueOf(pm.getMoney()));
            }

            // Both values must be non-null, because their length is read in the loops below.
            String name = pm.getUserName();
            String id   = pm.getUserId();

            String nameTemp = "";
            String idTemp   = "";

            // Characters at odd indexes are replaced by " * ", so "ABCD" becomes "A * C * ".
            for (int i = 0; i < name.length(); i++){
                if (i%2 == 1){

                    nameTemp += " * ";

                }else{
                    nameTemp += name.substring(i,i+1);
                }
            }
            // Indexes 1 through 5 each become " *", so "A123456789" becomes "A * * * * *6789". An
            // id of one character is shown unchanged.
            for (int i=0; i < id.length(); i++ ){
                if (i >= 1 && i <= 5){
                    idTemp += " *";
                }else {
                    idTemp += id.substring(i,i+1);
                }
            }

            tvNewItemLWDIDNumber.setText(idTemp);
            tvNewItemLWDName.setText(nameTemp);

            // The member's prize id gets the same five-digit padding as the history rows.
            tvNewItemLWDTime.setText("第"+zeroPad(pm.getPrizeId())+"期");

            return v;
        }


    }

    /**
     * Loads a drawable resource id into the ImageView through Glide, bypassing Glide's in-memory
     * cache for this request.
     */
    public void resourceShow(int r_resource, ImageView iv_icon){

        RequestBuilder<Drawable> requestBuilder;
        requestBuilder = Glide.with(LottoNewWinningDetailedActivity.this).load(r_resource)
                .skipMemoryCache(true);
        requestBuilder.into(iv_icon);

    }

    /**
     * Returns obtained as a percentage of total, with i decimal places and a trailing "%". i below
     * 1 means whole numbers, and i is capped at 10.
     */
    public static String calculatePercentage(double obtained, double total, int i) {

        // Math.round rounds halves up, so 12.5 becomes 13. The result is a long, so the text has
        // no decimal point.
        if (i < 1){
            return Math.round(obtained * 100 / total) + "%";
        } else {
            double scale = 1.0;
            // This builds 10 to the power min(i, 10). For example, i = 2 gives a scale of 100.
            for(int j=0;j<(i > 10 ? 10 : i) ;j++){
                scale *= 10;
            }
            double percent = obtained * 100 / total;
            double shifted = percent * scale;
            // Shifting, rounding and shifting back keeps i places: 1 of 3 with i = 2 gives
            // 33.333…, then 3333.33…, then 3333, then 33.33, so the result is "33.33%".
            double rounded = Math.round(shifted);
            double result = rounded / scale;
            return result + "%";
        }

    }



    /**
     * Returns the number as exactly five characters: shorter values get leading zeros and longer
     * ones keep only their last five characters.
     */
    public static String zeroPad(int number) {
        String str2 = String.valueOf(number);
        // Five zeros are prepended at a time, so "42" becomes "0000042", and the trimming step
        // then brings it back to five.
        while(str2.length() < 5){
            str2 = "00000" + str2;
        }
        if( str2.length() > 5){
            // This keeps the final five characters: "0000042" becomes "00042", and 123456 becomes
            // "23456".
            str2 = str2.replaceAll(".*(.{5})$", "$1");
        }
        return str2;
    }

}
