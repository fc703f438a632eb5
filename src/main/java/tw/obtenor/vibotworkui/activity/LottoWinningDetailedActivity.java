/*
 * Shows the result of one lottery round. onCreate reads the round id from the launching Intent,
 * pairs it with the user id from IdManager, and sends a LotteryDetailRequest through
 * WSClient.lotteryDetail. The success callback stores the reply in ldResponse. Then, on the UI
 * thread, it fills the status banner, the drawn numbers, the money amounts, a four-bar chart
 * scaled with calculatePercentage, and the winners list. LWDAdapter draws that list from the
 * shared prizeMember field, and checkListType chooses how its rows are numbered. The two tab
 * buttons swap prizeMember between the reply's two member lists, and they do nothing until a reply
 * has arrived.
 */
package tw.obtenor.vibotworkui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.ListViewFragment;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.model.base.PrizeMemberData;
import tw.obtenor.vibotworkui.model.request.LotteryDetailRequest;
import tw.obtenor.vibotworkui.model.response.LotteryDetailResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * The activity owns all the state the adapter reads. LWDAdapter is an inner class, so it sees
 * prizeMember, checkListType and numberFormat directly instead of holding values of its own.
 */
public class LottoWinningDetailedActivity extends BaseActivity {

    private ListViewFragment listViewFragment = new ListViewFragment();

    //LinearLayout
    private LinearLayout llLWDLift;
    private LinearLayout llLWDTopType;
    private LinearLayout llProportion;
    private ListView lvLWDListOfWinners;

    //TextView
    private TextView tvLWDTitle;
    private TextView tvLWDTypeMessage;
    private TextView tvLWDDrawDate;
    private TextView tvLWDJoinNumber;
    private TextView tvLWDMyNumber1;
    private TextView tvLWDMyNumber2;
    private TextView tvLWDMyNumber3;
    private TextView tvLWDAccumulatedAmount;
    private TextView tvLWDJackpotBonus;
    private TextView tvLWDNumberOfWinners;
    private TextView tvLWDNumberOfWinnersP;
    private TextView tvLWDGetBonus;

    private TextView tvLottoListTitle;
    private TextView tvLWDProportionNumber1;
    private TextView tvLWDProportionNumber2;
    private TextView tvLWDProportionNumber3;
    private TextView tvLWDProportionNumber4;

    private TextView tvLWMessage;
    private TextView btnPrizeMember3;
    //Button
    private Button btnPrizeMember1;
    private Button btnPrizeMember2;
    // other
    private LWDAdapter adapter;
    /**
     * Set only in the success callback, and read by both tab buttons and by the bar colour check.
     * It stays null when the reply is null or only the error callback fires.
     */
    private LotteryDetailResponse ldResponse;
    /**
     * Created in onCreate for the default locale, so grouping marks follow the device. In an
     * English locale, 1234567 formats as "1,234,567".
     */
    private NumberFormat numberFormat;
    /**
     * Starts as an empty list, so the adapter's getCount returns 0 before any reply. Later it is
     * assigned whatever list the reply's member getters return.
     */
    private ArrayList<PrizeMemberData> prizeMember = new ArrayList<>();
    /**
     * The four chart bars. Their heights are replaced in code from each group's share of the
     * total, and only the third or the fourth gets the highlight colour.
     */
    private View vLWDProportionNumber1;
    private View vLWDProportionNumber2;
    private View vLWDProportionNumber3;
    private View vLWDProportionNumber4;

    /**
     * All three images get the same drawable through resourceShow in onCreate.
     */
    private ImageView ivLWD1;
    private ImageView ivLWD2;
    private ImageView ivALWD1;

    //boolean
    private boolean checkListType = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_lotto_winningdetailed );
        // Asks the system for dark status-bar icons, which suit a light background behind the bar.
        // This flag takes effect from API level 23.
        getWindow ().getDecorView ().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Every view is looked up after setContentView, because before that no layout is attached
        // and findViewById would return null.
        llLWDLift = findViewById( R.id.llLWDLift );
        tvLWDTitle = findViewById ( R.id.tvLWDTitle );
        llLWDTopType = findViewById ( R.id.llLWDTopType );
        tvLWDTypeMessage = findViewById ( R.id.tvLWDTypeMessage );
        tvLWDDrawDate = findViewById ( R.id.tvLWDDrawDate );
        tvLWDMyNumber1 = findViewById ( R.id.tvLWDMyNumber1 );
        tvLWDMyNumber2 = findViewById ( R.id.tvLWDMyNumber2 );
        tvLWDMyNumber3 = findViewById ( R.id.tvLWDMyNumber3 );
        tvLWDAccumulatedAmount = findViewById ( R.id.tvLWDAccumulatedAmount );
        tvLWDJackpotBonus = findViewById ( R.id.tvLWDJackpotBonus );
        tvLWDNumberOfWinners = findViewById ( R.id.tvLWDNumberOfWinners );
        tvLWDGetBonus = findViewById ( R.id.tvLWDGetBonus );
        tvLWDJoinNumber = findViewById ( R.id.tvLWDJoinNumber );
        tvLWDNumberOfWinnersP = findViewById ( R.id.tvLWDNumberOfWinnersP );
        tvLWDProportionNumber1 = findViewById ( R.id.tvLWDProportionNumber1 );
        vLWDProportionNumber1 = findViewById ( R.id.vLWDProportionNumber1 );
        tvLWDProportionNumber2 = findViewById ( R.id.tvLWDProportionNumber2 );
        vLWDProportionNumber2 = findViewById ( R.id.vLWDProportionNumber2 );
        tvLWDProportionNumber3 = findViewById ( R.id.tvLWDProportionNumber3 );
        vLWDProportionNumber3 = findViewById ( R.id.vLWDProportionNumber3 );
        tvLWDProportionNumber4 = findViewById ( R.id.tvLWDProportionNumber4 );
        vLWDProportionNumber4 = findViewById ( R.id.vLWDProportionNumber4 );
        lvLWDListOfWinners = findViewById ( R.id.lvLWDListOfWinners );
        ivLWD1 = findViewById ( R.id.ivLWD1 );
        ivLWD2 = findViewById ( R.id.ivLWD2 );
        ivALWD1 = findViewById ( R.id.ivALWD1 );

        btnPrizeMember1 = findViewById ( R.id.btnPrizeMember1 );
        btnPrizeMember2 = findViewById ( R.id.btnPrizeMember2 );
        btnPrizeMember3 = findViewById ( R.id.btnPrizeMember3 );
        tvLWMessage = findViewById ( R.id.tvLWMessage );
        llProportion = findViewById ( R.id.llProportion );
        tvLottoListTitle = findViewById ( R.id.tvLottoListTitle );

        resourceShow (R.drawable.ic_pt, ivLWD1);
        resourceShow (R.drawable.ic_pt, ivLWD2);
        resourceShow (R.drawable.ic_pt, ivALWD1);

        adapter = new LWDAdapter();
        numberFormat = NumberFormat.getNumberInstance();
        // The launching code must put the round id into a String extra named "id" holding a
        // decimal integer, because Integer.parseInt below throws NumberFormatException on null or
        // on non-numeric text.
        Intent mainIntent = getIntent ();
        String lotteryId = mainIntent.getStringExtra ("id");

        LotteryDetailRequest ldRequest = new LotteryDetailRequest();
        // The user id from IdManager is a String parsed the same way, so it must also be a decimal
        // integer.
        ldRequest.setUid( Integer.parseInt (IdManager.getInstance ().getUid ()));
        ldRequest.setLotteryId( Integer.parseInt (lotteryId));

        /*
         * btnPrizeMember1: PrizeMember
         */
        btnPrizeMember1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the lotteryDetail callback has set ldResponse is ignored.
                if (ldResponse == null) return;
                // False selects the first list, and the adapter then numbers every row from 1.
                checkListType = false;
                tvLottoListTitle.setVisibility (View.GONE);
                btnPrizeMember3.setVisibility (View.GONE);
                btnPrizeMember1.setBackground (ContextCompat.getDrawable (LottoWinningDetailedActivity.this, R.drawable.btn_bg_org_left));
                btnPrizeMember2.setBackground (ContextCompat.getDrawable (LottoWinningDetailedActivity.this, R.drawable.btn_bg_gery_ring_right));
                btnPrizeMember1.setTextColor (ContextCompat.getColor (LottoWinningDetailedActivity.this, R.color.white));
                btnPrizeMember2.setTextColor (ContextCompat.getColor (LottoWinningDetailedActivity.this, R.color.u_text_grey3));
                // This reads ldResponse, which is set only by the lotteryDetail callback.
                prizeMember = ldResponse.getPrizeMember ();
                // The adapter reads prizeMember on each getCount and getView call, so assigning
                // the field and then notifying is what swaps the visible rows.
                adapter.notifyDataSetChanged ();
                // The height helper is called right after the data change in every path that
                // changes the list.
                ListViewFragment.setListViewHeightBasedOnChildren (lvLWDListOfWinners);
            }
        });

        /*
         * btnPrizeMember2: PrizeMember2
         */
        btnPrizeMember2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ldResponse == null) return;
                // True makes the adapter show a fixed label on row 0 instead of the number 1. The
                // title above the list is shown only for this list.
                checkListType = true;
                tvLottoListTitle.setVisibility (View.VISIBLE);
                btnPrizeMember3.setVisibility (View.GONE);
                btnPrizeMember1.setBackground (ContextCompat.getDrawable (LottoWinningDetailedActivity.this, R.drawable.btn_bg_gery_ring_left));
                btnPrizeMember2.setBackground (ContextCompat.getDrawable (LottoWinningDetailedActivity.this, R.drawable.btn_bg_org_right));
                btnPrizeMember2.setTextColor (ContextCompat.getColor (LottoWinningDetailedActivity.this, R.color.white));
                btnPrizeMember1.setTextColor (ContextCompat.getColor (LottoWinningDetailedActivity.this, R.color.u_text_grey3));
                // The same swap as the first button, but with the reply's second member list.
                prizeMember = ldResponse.getPrizeMember2 ();
                adapter.notifyDataSetChanged ();
                ListViewFragment.setListViewHeightBasedOnChildren (lvLWDListOfWinners);
            }
        });
/*
 *@ lotteryDetail
 */
        try {
            // The request takes two callbacks. The first receives a parsed LotteryDetailResponse,
            // and the second receives a plain Response that is used only to show an error dialog.
            new WSClient(this).lotteryDetail( ldRequest,
                    new ICallback<LotteryDetailResponse>() {
                        @Override
                        public void onCallback(final LotteryDetailResponse response) {
                            // A null reply is ignored and ldResponse stays null, so the tab
                            // buttons stay inert.
                            if (response != null) {
                                // Assigned before runOnUiThread, so the field is already set when
                                // the posted Runnable reads it at the prize-number check below.
                                ldResponse = response;
                                // runOnUiThread runs the Runnable at once when already on the main
                                // thread and otherwise posts it there, so every view update below
                                // happens on the main thread.
                                runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        tvLWDTitle.setText ("第 "+response.getLotteryIds () + " 期");
                                        Intent mainIntent = getIntent ();
                                        // The banner has three states. A null getUserNumber1 means
                                        // the user took no part; otherwise a getPrizeStatus of 0
                                        // means no win, and any other status means a win. Only the
                                        // win state leaves both tab buttons usable. The other two
                                        // states disable the first button, hide the second and
                                        // show btnPrizeMember3.
                                        if (response.getUserNumber1 () == null){
                                            //本期無參與
                                            btnPrizeMember3.setVisibility ( View.VISIBLE );
                                            btnPrizeMember1.setEnabled ( false );
                                            btnPrizeMember1.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.drawable.btn_bg_org_small ) );
                                            btnPrizeMember2.setVisibility ( View.GONE );
                                            btnPrizeMember1.setTextColor ( ContextCompat.getColor ( LottoWinningDetailedActivity.this, R.color.white ) );
                                            llLWDTopType.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.drawable.btn_bg_gery1_top ) );
                                            tvLWDTypeMessage.setText ( "本期沒有參與!" );
                                        } else {
                                            if (response.getPrizeStatus () == 0) {
                                                //沒中獎
                                                btnPrizeMember3.setVisibility ( View.VISIBLE );
                                                btnPrizeMember1.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.drawable.btn_bg_org_small ) );
                                                btnPrizeMember2.setVisibility ( View.GONE );
                                                btnPrizeMember1.setTextColor ( ContextCompat.getColor ( LottoWinningDetailedActivity.this, R.color.white ) );
                                                btnPrizeMember1.setEnabled ( false );
                                                llLWDTopType.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.drawable.btn_bg_gery_top ) );
                                                tvLWDTypeMessage.setText ( "哭哭，您未得標!" );
                                                // When the user lost and the reply has no first
                                                // member list, a message takes the place of the list
                                                // view.
                                                if (response.getPrizeMember () == null){
                                                    tvLWMessage.setVisibility ( View.VISIBLE );
                                                    lvLWDListOfWinners.setVisibility ( View.GONE );
                                                }
                                            } else {
                                                //有中獎
                                                btnPrizeMember3.setVisibility ( View.GONE );
                                                // In the win state the buttons get the same look as
                                                // after a tap on the first button, which matches the
                                                // starting value false of checkListType.
                                                btnPrizeMember1.setEnabled ( true );
                                                btnPrizeMember1.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.drawable.btn_bg_org_left ) );
                                                btnPrizeMember2.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.drawable.btn_bg_gery_ring_right ) );
                                                btnPrizeMember2.setTextColor ( ContextCompat.getColor ( LottoWinningDetailedActivity.this, R.color.u_text_grey3 ) );
                                                btnPrizeMember1.setTextColor ( ContextCompat.getColor ( LottoWinningDetailedActivity.this, R.color.white ) );
                                                llLWDTopType.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.drawable.btn_bg_org_top ) );
                                                tvLWDTypeMessage.setText ( "恭喜您已得標!" );
                                                tvLWMessage.setVisibility ( View.GONE );
                                                lvLWDListOfWinners.setVisibility ( View.VISIBLE );
                                            }
                                        }

                                        // Everything from here on is set in all three banner
                                        // states, including when the user took no part.
                                        tvLWDDrawDate.setText ( "開會日期:" + response.getLotteryDate () );
                                        tvLWDMyNumber1.setText ( response.getLotteryNumber1 () );
                                        tvLWDMyNumber2.setText ( response.getLotteryNumber2 () );
                                        tvLWDMyNumber3.setText ( response.getLotteryNumber3 () );
                                        tvLWDAccumulatedAmount.setText ( numberFormat.format ( response.getLotteryBeforeMoney () ) );
                                        tvLWDJackpotBonus.setText ( numberFormat.format ( response.getLotteryMoney () ) );
                                        tvLWDNumberOfWinners.setText ( numberFormat.format ( response.getPrizePeople () ) + " " + "人" );
                                        tvLWDGetBonus.setText ( numberFormat.format ( response.getPrizeMoney () ) );
                                        // total is the denominator for all four bar percentages.
                                        int total = response.getTotalPeople ();
                                        tvLWDJoinNumber.setText ( "參與人數:" + total + "人" );
                                        // The winner count shows getBetPeople3 when it is nonzero
                                        // and otherwise falls back to getBetPeople2. For example,
                                        // counts of 0 and 7 show 7.
                                        if (response.getBetPeople3 () != 0) {
                                            tvLWDNumberOfWinnersP.setText ( "得標人數:" + response.getBetPeople3 () + "人" );
                                        } else {
                                            tvLWDNumberOfWinnersP.setText ( "得標人數:" + response.getBetPeople2 () + "人" );
                                        }
                                        int num1 = response.getBetPeople0 ();
                                        int num2 = response.getBetPeople1 ();
                                        int num3 = response.getBetPeople2 ();
                                        int num4 = response.getBetPeople3 ();

                                        tvLWDProportionNumber1.setText ( numberFormat.format ( num1 ) );
                                        tvLWDProportionNumber2.setText ( numberFormat.format ( num2 ) );
                                        tvLWDProportionNumber3.setText ( numberFormat.format ( num3 ) );
                                        tvLWDProportionNumber4.setText ( numberFormat.format ( num4 ) );
                                        // getPrizeNumbers decides which bar is drawn red. A value
                                        // of 2 marks the third bar and any other value marks the
                                        // fourth, and the other of the two gets the plain bar
                                        // colour.
                                        if (ldResponse.getPrizeNumbers () == 2) {
                                            vLWDProportionNumber3.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.color.u_text_rad ) );
                                            vLWDProportionNumber4.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.color.u_bg_bar_graph ) );
                                        } else {
                                            vLWDProportionNumber3.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.color.u_bg_bar_graph ) );
                                            vLWDProportionNumber4.setBackground ( ContextCompat.getDrawable ( LottoWinningDetailedActivity.this, R.color.u_text_rad ) );
                                        }
                                        // With decimalPlace 0, each result is a whole-number
                                        // string. For num1 50 and total 200, 50*100/200 is 25.0,
                                        // which rounds to 25 and gives "25%".
                                        String per1 = calculatePercentage ( num1, total, 0 );
                                        String per2 = calculatePercentage ( num2, total, 0 );
                                        String per3 = calculatePercentage ( num3, total, 0 );
                                        String per4 = calculatePercentage ( num4, total, 0 );

                                        // Stripping the percent sign turns "25%" back into the
                                        // integer 25 for the height product. With a step of 4.4,
                                        // that bar becomes (int)110.0, so it is 110 pixels tall.
                                        int p1 = Integer.parseInt ( per1.replace ( "%", "" ) );
                                        int p2 = Integer.parseInt ( per2.replace ( "%", "" ) );
                                        int p3 = Integer.parseInt ( per3.replace ( "%", "" ) );
                                        int p4 = Integer.parseInt ( per4.replace ( "%", "" ) );
                                        // This is the pixel height per percent: a height of 450
                                        // gives 4.5 minus 0.1, so 4.4. A height of 0 (not yet
                                        // measured) gives 0, so every bar is then 0 pixels tall.
                                        double propor = Math.max ((llProportion.getHeight () / 100.0) - 0.1, 0);

                                        // Each bar's height is the scale step times its
                                        // percentage, cut to whole pixels. The width is a fixed 30
                                        // pixels. The new LayoutParams replace any width or height
                                        // the bar had in the layout file.
                                        vLWDProportionNumber1.setLayoutParams ( new LinearLayout.LayoutParams ( 30, (int) (propor * p1) ) );
                                        vLWDProportionNumber2.setLayoutParams ( new LinearLayout.LayoutParams ( 30, (int) (propor * p2) ) );
                                        vLWDProportionNumber3.setLayoutParams ( new LinearLayout.LayoutParams ( 30, (int) (propor * p3) ) );
                                        vLWDProportionNumber4.setLayoutParams ( new LinearLayout.LayoutParams ( 30, (int) (propor * p4) ) );

                                        // The reply's first member list sets the list's starting
                                        // content in every banner state. A null list hides the
                                        // view instead.
                                        if (response.getPrizeMember () != null) {
                                            lvLWDListOfWinners.setVisibility ( View.VISIBLE );
                                            prizeMember = response.getPrizeMember ();
                                            // The adapter is attached only here, so the list has
                                            // no adapter at all when the first member list is
                                            // null.
                                            lvLWDListOfWinners.setAdapter ( adapter );
                                            adapter.notifyDataSetChanged ();

                                            ListViewFragment.setListViewHeightBasedOnChildren (lvLWDListOfWinners);
                                        } else {
                                            lvLWDListOfWinners.setVisibility ( View.GONE );
                                        }
                                    }
                                } );
                            }
                        }
                    },
                    new ICallback<Response>() {
                        @Override
                        public void onCallback(final Response response) {
                            // The dialog appears only for a non-null Response. It shows the
                            // dialog_msg_error title with a fixed message and does not read the
                            // Response's contents.
                            if (response != null) {
                                runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        new MaterialDialogFeatures().showResponseContentDialog ( LottoWinningDetailedActivity.this,
                                                R.string.dialog_msg_error,
                                                "尚未公布得獎名單" );
                                    }
                                } );
                            }
                        }
                    } );
        }catch (Exception e) {
                        // An exception thrown while issuing the request is only printed, and the
                        // screen keeps its layout defaults.
                        e.printStackTrace();
        }
        /*
         * llLWDLift
         */
        llLWDLift.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area closes this screen and returns to the one below it on the task
                // stack.
                finish();
            }
        } );

    }
    /**
     * Loads a drawable resource into the given view through Glide with skipMemoryCache set, so the
     * decoded image is not kept in Glide's memory cache.
     */
    @Override
    public void resourceShow( int resId, ImageView imageView) {
        Glide.with( this )
                .load( resId )
                .skipMemoryCache( true )
                .into( imageView );
    }

    /**
     * Renders the rows of prizeMember. It holds no list of its own, so its count and content
     * always follow the activity's current field.
     */
    public class LWDAdapter extends BaseAdapter {
        /**
         * The inflater comes from the activity when the adapter is built, which happens in
         * onCreate after super.onCreate.
         */
        private LayoutInflater inflater = LayoutInflater.from( LottoWinningDetailedActivity.this );
        @Override
        public int getCount() {
            return prizeMember.size();
        }

        @Override
        public Object getItem( int position ) {
            return prizeMember.get( position );
        }

        @Override
        public long getItemId( int position ) {
            // The row position serves as the id. BaseAdapter reports ids as unstable by default,
            // so ids that change when the list is swapped cause no mismatch.
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            PrizeMemberData memberData;
            // A new row is inflated on every call and convertView is not reused. Because of this,
            // the size change made to row 0 below cannot carry over to another row or to the other
            // list.
            View itemView = inflater.inflate( R.layout.item_lotto_winning_detailed_data, null );
            TextView tvItemLWDDNumber = itemView.findViewById( R.id.tvItemLWDDNumber );
            TextView tvItemLWDDName = itemView.findViewById( R.id.tvItemLWDDName );
            TextView tvItemLWDDIDNumber = itemView.findViewById( R.id.tvItemLWDDIDNumber);
            TextView tvItemLWDDTime = itemView.findViewById( R.id.tvItemLWDDTime );
            TextView tvItemLWDDIDPoint = itemView.findViewById( R.id.tvItemLWDDIDPoint );

            memberData = prizeMember.get ( position );
            tvItemLWDDName.setSelected ( true );
            // Row numbers start at 1, so position 0 shows "1". Only row 0 of the second list
            // differs: it shows a fixed label in a box of 130 by 90 pixels.
            if (!checkListType) {
                tvItemLWDDNumber.setText ( numberFormat.format ( position + 1 ) );
                tvItemLWDDIDPoint.setText ( String.valueOf ( memberData.getMoney ()  ));
            } else {
                if (checkListType && position == 0) {
                    tvItemLWDDNumber.setText ( "起會人" );
                    // These sizes are raw pixels, not density-independent units, so the box looks
                    // smaller on denser screens.
                    tvItemLWDDNumber.getLayoutParams().width = 130;
                    tvItemLWDDNumber.getLayoutParams().height = 90;
                    tvItemLWDDIDPoint.setText ( String.valueOf ( memberData.getMoney ()  ));
                }else {
                    tvItemLWDDNumber.setText ( numberFormat.format ( position + 1 ) );
                    tvItemLWDDIDPoint.setText ( String.valueOf ( memberData.getMoney ()  ));
                }
            }
            //Name
            String oldName = memberData.getUserName ();
            // Masks the name by keeping the characters at even positions and replacing each odd
            // one with " * ". "ABCDE" becomes "A * C * E", and a one-character name shows
            // unchanged. It works on UTF-16 char units, and a null name throws
            // NullPointerException from length().
            String name = "";
            for (int i = 0; i < oldName.length(); i++) {
                if (i % 2 == 1) {
                    name += " * ";
                } else {
                    name += oldName.substring( i, i + 1 );
                }
            }
            //IDNumber
            String oldID = memberData.getUserId ();
            // Masks the id by replacing positions 1 to 5 with " *" and keeping the rest.
            // "A123456789" becomes "A * * * * *6789", and an id of six characters or fewer shows
            // only its first character followed by stars.
            String idNumber = "";
            for (int i = 0; i < oldID.length(); i++) {
                if (i >= 1 && i <= 5) {
                    idNumber += " *";
                } else {
                    idNumber += oldID.substring( i, i + 1 );
                }
            }
            tvItemLWDDIDNumber.setText ( idNumber );
            tvItemLWDDName.setText ( name );
            tvItemLWDDTime.setText ("參與: "+ memberData.getBetTime () );
            return itemView;
        }
    }

    /**
     * Returns obtained as a percentage of total, as text ending in "%". A decimalPlace below 1
     * takes the whole-number path, and values above 10 are capped at 10.
     */
    public static String calculatePercentage(double obtained, double total, int decimalPlace) {
        if (decimalPlace < 1) {
            // Math.round rounds halves up, so 5 of 8 is 62.5 and gives "63%". When obtained and
            // total are both 0, the division gives NaN, which Math.round turns into 0, so the
            // result is "0%".
            return Math.round(obtained * 100 / total) + "%";
        }

        if (decimalPlace > 10) {
            decimalPlace = 10;
        }

        // c is 10 to the power of decimalPlace. Multiplying by it, rounding, and dividing back
        // keeps that many decimals. For 1 of 3 at two places, 33.333... becomes round(3333.33),
        // which is 3333, and then 33.33, giving "33.33%".
        double c = Math.pow(10, decimalPlace);
        double up = 1;
        double percent = obtained * 100 / total;
        percent = Math.round(percent * up * c) / c;

        // The double is printed with Java's default conversion, so trailing zeros are not padded:
        // 1 of 4 at two places prints "25.0%", not "25.00%".
        return percent + "%";
    }
}
