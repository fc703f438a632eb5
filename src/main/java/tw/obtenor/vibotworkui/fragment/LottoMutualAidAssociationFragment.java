/*
 * Shows a lottery draw page: onCreateView inflates the layout, binds its views, sets the progress
 * bar and places a YouTube player fragment in the youtube_fragment container. Each onResume starts
 * a background thread that, once a second, posts a UI update comparing the current time with a
 * fixed draw time parsed from a literal. Before that time the countdown text is refreshed;
 * afterwards the video container is shown and the waiting block hidden. onPause clears
 * secondThread, which ends that thread's loop, so only the thread from the latest onResume keeps
 * ticking.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;

import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.model.time.TimeSpan;

@Deprecated
public class LottoMutualAidAssociationFragment extends Fragment {
    // YouTube 的影片 ID
    private String path ="ez-T4UD-bzs";
    private TimerTask timerTask = null;
    private Timer timer = null;
    /**
     * Paused by setUserVisibleHint when the fragment becomes invisible, but only while it is
     * non-null.
     */
    private YouTubePlayer YPlayer;
    private Activity activity;
    private FrameLayout youtube_fragment;
    /**
     * Loop condition of the countdown thread together with the secondThread identity check.
     */
    private boolean checkTime = true;
    /**
     * The running countdown thread; cleared in onPause, so that thread ends and onResume starts
     * the only one.
     */
    private volatile Thread secondThread;
    private RelativeLayout rlFLMAAYT,rlBlock1FLMAAWaitingForDraw;
    private TextView  tvBlock32Average, tvBlock32AwardAmount, tvBlock21LottoRWinningDate, tvBlock22LottoRBettingTime,
            tvBlock31LottoRJackpotBonus,tvBlock1FLMAACountdownTime,tvBlock1FLMAACountdownTimeMessage,tvBlock22LottoRMyNumber1,tvBlock22LottoRMyNumber2,tvBlock22LottoRMyNumber3
            ,tvBlock42LottoRWinningNumber1,tvBlock42LottoRWinningNumber2,tvBlock42LottoRWinningNumber3,tvBlock42message;
    private ProgressBar pbBlock1FLMAABar;
    private LinearLayout llBlock21,llBlock22,llBlock31,llBlock32;
    private Button btnBlock21,btnBlock41;
    private RelativeLayout rlBlock4,rlBlock41;
    private RelativeLayout llBlock42;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser && YPlayer != null) {
            YPlayer.pause();
        }
    }
    /**
     * Clearing the field makes the running thread's identity check fail, so it stops after its
     * current sleep; one already-posted UI update may still run.
     */
    @Override
    public void onPause() {
        super.onPause();
        secondThread = null;
    }
    /**
     * Runs after onCreateView, so activity and the bound views are set before the first tick reads
     * them.
     */
    @Override
    public void onResume() {
        super.onResume();

        doSecond();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lotto_mutual_aid_association, container, false);
        youtube_fragment = view.findViewById(R.id.youtube_fragment);
        rlBlock1FLMAAWaitingForDraw = view.findViewById(R.id.rlBlock1FLMAAWaitingForDraw);
        tvBlock1FLMAACountdownTime = view.findViewById(R.id.tvBlock1FLMAACountdownTime);
        pbBlock1FLMAABar =view.findViewById(R.id.pbBlock1FLMAABar);
        tvBlock1FLMAACountdownTimeMessage = view.findViewById(R.id.tvBlock1FLMAACountdownTimeMessage);

        tvBlock21LottoRWinningDate=view.findViewById(R.id.tvBlock21LottoRWinningDate);

        tvBlock22LottoRMyNumber1 = view.findViewById(R.id.tvBlock22LottoRMyNumber1);
        tvBlock22LottoRMyNumber2 = view.findViewById(R.id.tvBlock22LottoRMyNumber2);
        tvBlock22LottoRMyNumber3 = view.findViewById(R.id.tvBlock22LottoRMyNumber3);
        tvBlock22LottoRBettingTime=view.findViewById(R.id.tvBlock22LottoRBettingTime);
        llBlock21 = view.findViewById(R.id.llBlock21);
        llBlock22 = view.findViewById(R.id.llBlock22);
        btnBlock21 = view.findViewById(R.id.btnBlock21);


        llBlock31 = view.findViewById(R.id.llBlock31);
        tvBlock31LottoRJackpotBonus = view.findViewById(R.id.tvBlock31LottoRJackpotBonus);
        llBlock32 = view.findViewById(R.id.llBlock32);
        tvBlock32Average=view.findViewById(R.id.tvBlock32Average);
        tvBlock32AwardAmount=view.findViewById(R.id.tvBlock32AwardAmount);

        rlBlock4 = view.findViewById(R.id.rlBlock4);
        btnBlock41=view.findViewById(R.id.btnBlock41);
        tvBlock42LottoRWinningNumber1 = view.findViewById(R.id.tvBlock42LottoRWinningNumber1);
        tvBlock42LottoRWinningNumber2 = view.findViewById(R.id.tvBlock42LottoRWinningNumber2);
        tvBlock42LottoRWinningNumber3 = view.findViewById(R.id.tvBlock42LottoRWinningNumber3);
        tvBlock42message=view.findViewById(R.id.tvBlock42message);

        // Stored so the background thread can post to the UI thread through runOnUiThread.
        activity=getActivity();
        // The bar is given a fixed 65 out of 100; nothing later in this class changes it.
        pbBlock1FLMAABar.setMax(100);
        pbBlock1FLMAABar.setProgress(65);

        // Added through the child fragment manager so the player lives inside this fragment and
        // replaces whatever occupies the youtube_fragment container.
        YouTubePlayerSupportFragmentX x = YouTubePlayerSupportFragmentX.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.youtube_fragment, x).commit();

        return view;
    }

    /**
     * Each call starts a new background thread that wakes once a second for as long as checkTime
     * stays true and it is still the current secondThread, and posts the display update to the UI
     * thread.
     */
    private void doSecond() {
        secondThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reading the volatile field each pass lets a newer thread, or the null set in
                // onPause, end this loop.
                while (checkTime && secondThread == Thread.currentThread()) {
                    try{
                        // Sleeping before the first update means the countdown first appears one
                        // second after resume.
                        Thread.sleep(1000);
                        // Views may only be changed on the UI thread, so all time checks and text
                        // changes run in this posted Runnable.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                DateTime DTNow = DateTime.now();
                                DateTime Statement = null;
                                try {
                                    // The draw time is parsed again on every tick.
                                    Statement = DateTime.parse("2021-11-5 17:03:0.0");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Before the draw time: show the countdown; afterwards: show the video
                                if(!(DTNow.getTime().getTime().getTime() > Statement.getTime().getTime().getTime())){

                                    // The shown span is one second less than the gap: with 90
                                    // seconds left, the difference is 90 seconds and the added
                                    // negative one-second TimeSpan makes 89 before it is split
                                    // into days, hours, minutes and seconds.
                                    TimeSpan span = Statement.subtract(DTNow).add(new TimeSpan(0,0,0,-1));
                                    tvBlock1FLMAACountdownTime.setText(
                                            span.getDays()+ " 日 " +
                                            span.getHours()+ " 小時 " +
                                            span.getMinutes()+ " 分 " +
                                            span.getSeconds()+ " 秒 "
                                    );
                                }else{
                                    // Once past the draw time every later tick repeats these two
                                    // visibility calls, which leaves the same state.
                                    youtube_fragment.setVisibility(View.VISIBLE);
                                    rlBlock1FLMAAWaitingForDraw.setVisibility(View.GONE);
                                }


                            }
                        });
                    }catch (Exception e){
                        // Errors from the sleep or the post are printed and the loop goes on with
                        // its next check.
                        e.printStackTrace();
                    }
                }
            }
        });
        // Started after the field is assigned, so the loop's first identity check matches this
        // thread.
        secondThread.start();
    }

}
