/*
 * Shows a lottery web page for the current user in a WebView and, after asking the server for that
 * user's latest draw result, pops up a dialog summarizing it. onCreateView sets up the WebView and
 * registers a JavaScript bridge named "Android". It loads the page URL built from the uid, then
 * calls lotteryNewCheck, whose success callback stores the response history in lotteryHistorys and
 * calls ShowNewDescription on the UI thread. ShowNewDescription reduces that history to winning
 * entries, which LwAdapter binds into a RecyclerView inside the dialog. The bridge's backToApp
 * lets the page set the check flag that is forwarded to TopFunctionManager, and static helpers
 * encrypt and decrypt strings with AES/CBC/PKCS5Padding.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.LottoNewWinningDetailedActivity;
import tw.obtenor.vibotworkui.activity.LottoWinningDetailedActivity;
import tw.obtenor.vibotworkui.features.EncryptedShare;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.manager.TopFunctionManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.LotteryHistory;
import tw.obtenor.vibotworkui.model.base.TestNewLottoList;
import tw.obtenor.vibotworkui.model.request.LottoCheckRequest;
import tw.obtenor.vibotworkui.model.response.LottoCheckResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * activity and inflaters are taken from getActivity() in onCreateView, and every dialog, the
 * adapter and resourceShow use them, so the fragment must be attached when onCreateView runs.
 */
public class LottoWebFragment extends Fragment {
    private WebView wvLottoWeb;
    private TestNewLottoList testNewLottoList = new TestNewLottoList();
    /**
     * Base page address: the user's uid is appended to the trailing "uid=" query parameter before
     * loading.
     */
    private String URI = WSClient.host() + "/luckyvote/#/content?uid=";
    /**
     * Holds the most recently built result dialog; each call to ShowDescription or
     * ShowNewDescription replaces it.
     */
    private Dialog dialog;
    private Activity activity;
    private LayoutInflater inflaters;
    private TextView tvNewLRLotteryListSize;
    private ImageView ivNewLRLotteryListImg;
    private RecyclerView rvLWNewLottery;
    private RelativeLayout rlNewLRLotteryListTitle;
    private LwAdapter lwAdapter;
    /**
     * Shared by the lotteryNewCheck callback, the filtering step in ShowNewDescription and
     * LwAdapter, which reads this field at bind time rather than keeping its own copy.
     */
    private ArrayList<LotteryHistory> lotteryHistorys = new ArrayList<>();
    private boolean checkHistorysImg = true;
    /**
     * Set by the page through backToApp ("1" gives false, "2" gives true) and passed to
     * TopFunctionManager.setTopBottom.
     */
    private boolean check;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lotto_web, container, false);
        wvLottoWeb = view.findViewById(R.id.wvLottoWeb);
        wvLottoWeb.getSettings();
        // JavaScript is required both for the page itself and for the "Android" bridge added below
        // to be callable.
        wvLottoWeb.getSettings().setJavaScriptEnabled(true);
        wvLottoWeb.getSettings().setSupportZoom(true);
        wvLottoWeb.getSettings().setAllowContentAccess(true);
        wvLottoWeb.getSettings().setBuiltInZoomControls(false);
        // Wide viewport together with overview mode makes the page lay out at its own viewport
        // width and then zoom out to fit the screen.
        wvLottoWeb.getSettings().setUseWideViewPort(true);
        wvLottoWeb.getSettings().setLoadWithOverviewMode(true);
        wvLottoWeb.getSettings().setDefaultTextEncodingName("utf-8");
        activity = getActivity();
        inflaters = LayoutInflater.from(getActivity());

        LottoCheckRequest lottoCheckRequest = new LottoCheckRequest();
        // The uid string must be a decimal integer here, otherwise Integer.parseInt throws
        // NumberFormatException before the page is loaded.
        lottoCheckRequest.setUid(Integer.parseInt(IdManager.getInstance().getUid()));
        WSClient client = new WSClient(activity);
        // Exposes WebAppInterface to page scripts as window.Android; only its @JavascriptInterface
        // methods (backToApp) are callable from JavaScript.
        wvLottoWeb.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
        wvLottoWeb.getSettings().setDomStorageEnabled(true);
        String uid = IdManager.getInstance().getUid();

        // saveData runs before loadData; decryptAES follows the same order when it reads its IV
        // from EncryptedShare.
        EncryptedShare encryptedShare = new EncryptedShare();
        encryptedShare.saveData(activity);
        encryptedShare.loadData(activity);

        // A random key, not one written in the app: 12 random bytes make 16 Base64 characters.
        byte[] keyData = new byte[12];
        new SecureRandom().nextBytes(keyData);
        String key = Base64.getEncoder().encodeToString(keyData);
        try {
            // Each Base64 character becomes one byte in key.getBytes(), so encryptAES receives a
            // 16-byte key, which gives AES-128 and also satisfies the 16-byte IV length that CBC
            // requires, since the same bytes are used as the IV.
            encryptAES(activity , uid ,key);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        // Stores the same URL and the WebView in UserDataManager so other code can reach this
        // page.
        UserDataManager.getInstance().setLottoURL(URI + uid);
        wvLottoWeb.loadUrl(URI + uid);
        UserDataManager.getInstance().setWebView(wvLottoWeb);

        // The first callback handles a result and the second a server error; both can arrive off
        // the UI thread, so each posts its view work through runOnUiThread.
        client.lotteryNewCheck(lottoCheckRequest, new ICallback<LottoCheckResponse>() {
            @Override
            public void onCallback(LottoCheckResponse response) {
                if (response != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is shown only when the user has a draw (lotteryId) and a
                            // bet (userNumber1); otherwise the response is ignored.
                            if ((response.getLotteryId() != null) && (response.getUserNumber1() != null)) {
                                check = false;
                                // Must be assigned before ShowNewDescription, which indexes this
                                // field while looping over the response's history size and then
                                // replaces it with the filtered list.
                                lotteryHistorys = response.getLotteryHistory();
                                ShowNewDescription(response);
                                check = false;
                            }
                        }
                    });
                }
            }
        }, new ICallback<Response>() {
            @Override
            public void onCallback(Response response) {
                // A null error response is dropped silently; otherwise its message is shown in an
                // error dialog.
                if (response != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MaterialDialogFeatures().showResponseContentDialog(activity,R.string.dialog_msg_error,response.getMessage());
                        }
                    });
                }
            }
        });

        return view;
    }

    //AES 加密
    public static String encryptAES(Context context, String text, String key) throws
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            UnsupportedEncodingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // Plaintext is encoded as UTF-8, and decryptAES decodes with UTF-8 to match.
        byte[] pt = text.getBytes("UTF-8");
        // key.getBytes() uses the platform charset, so the key must be a 16, 24 or 32 character
        // ASCII string for AES to accept it; Base64 text as produced in onCreateView qualifies.
        byte[] k = key.getBytes(); //the key is a 16byte string

        SecretKeySpec sk = new SecretKeySpec(k, "AES");
        // The key bytes double as the IV, so a given text and key always produce the same
        // ciphertext.
        IvParameterSpec iv = new IvParameterSpec(k);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, sk, iv);
        // PKCS5 padding rounds up to the 16-byte block: a 5-byte uid encrypts to 16 bytes, which
        // Base64 turns into 24 characters.
        byte[] ct = cipher.doFinal(pt);
        return
                Base64.getEncoder().encodeToString(ct);
    }

    //AES 解密
    public static String decryptAES(Context context, String encode, String key) throws
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException {
        // Input must be standard Base64 of a ciphertext whose length is a multiple of 16, or
        // decode or doFinal throws.
        byte[] ct = Base64.getDecoder().decode(encode);
        byte[] k = key.getBytes();
        SecretKeySpec sk = new SecretKeySpec(k, "AES");
        EncryptedShare encryptedShare = new EncryptedShare();
        encryptedShare.saveData(context);
        // The IV comes from EncryptedShare rather than from the key, so text produced by
        // encryptAES decrypts only when loadData returns the same bytes as the key.
        IvParameterSpec iv = new IvParameterSpec(encryptedShare.loadData(context));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, sk, iv);
        byte[] pt = cipher.doFinal(ct);
        // A wrong key or IV usually shows up as BadPaddingException from doFinal; a wrong IV alone
        // garbles only the first block.
        return new String(pt , "UTF-8");
    }

    /**
     * Builds the older result dialog from a LottoCheckResponse: when userNumber1 is present it
     * fills the draw and user numbers and colors the header by the win code; otherwise only the
     * bare layout is shown.
     */
    private void ShowDescription(LottoCheckResponse response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = inflaters.inflate(R.layout.item_lottery_results, null);

        Button btnLottoDetailed = view.findViewById(R.id.btnLottoDetailed);
        TextView tvLottoRWinningNumber1 = view.findViewById(R.id.tvLottoRWinningNumber1);
        TextView tvLottoRWinningNumber2 = view.findViewById(R.id.tvLottoRWinningNumber2);
        TextView tvLRWinningMessage1 = view.findViewById(R.id.tvLRWinningMessage1);
        TextView tvLottoRWinningNumber3 = view.findViewById(R.id.tvLottoRWinningNumber3);
        LinearLayout llLottoRTop = view.findViewById(R.id.llLottoRTop);
        TextView tvLottoRMyMessage = view.findViewById(R.id.tvLottoRMyMessage);
        TextView tvLottoRWinningDate = view.findViewById(R.id.tvLottoRWinningDate);
        TextView tvLottoRMyNumber1 = view.findViewById(R.id.tvLottoRMyNumber1);
        TextView tvLottoRMyNumber2 = view.findViewById(R.id.tvLottoRMyNumber2);
        TextView tvLottoRMyNumber3 = view.findViewById(R.id.tvLottoRMyNumber3);
        TextView tvLottoRBettingTime = view.findViewById(R.id.tvLottoRBettingTime);
        TextView tvLottoRJackpotBonus = view.findViewById(R.id.tvLottoRJackpotBonus);
        TextView tvLottoRNumberOfWinners = view.findViewById(R.id.tvLottoRNumberOfWinners);
        TextView tvLottoRWinningMessage = view.findViewById(R.id.tvLottoRWinningMessage);

        if( response.getUserNumber1() != null ){
            tvLRWinningMessage1.setVisibility(View.GONE);

            // getWin() must be non-null here; codes other than "0" and "1" leave the header and
            // messages at their layout defaults.
            if( response.getWin().equals("0") ) {
                llLottoRTop.setBackground(ContextCompat.getDrawable(activity ,R.color.u_text_grey ));
                tvLottoRMyMessage.setText("哭哭，您未得標!");
                tvLottoRWinningMessage.setText("加油!下一次就是你!");
                tvLRWinningMessage1.setVisibility(View.GONE);
            }
            else if( response.getWin().equals("1") ) {
                llLottoRTop.setBackground(ContextCompat.getDrawable(activity ,R.color.u_text_rad ));
                tvLottoRMyMessage.setText("恭喜您已得標!");
                tvLottoRWinningMessage.setText(R.string.title_lotto_get_bonus_title);
                tvLRWinningMessage1.setVisibility(View.VISIBLE);
            }
            tvLottoRWinningNumber1.setText(response.getLotteryNumber1());
            tvLottoRWinningNumber2.setText(response.getLotteryNumber2());
            tvLottoRWinningNumber3.setText(response.getLotteryNumber3());
            tvLottoRBettingTime.setText(response.getBetTime());
            tvLottoRMyNumber1.setText(response.getUserNumber1());
            tvLottoRMyNumber2.setText(response.getUserNumber2());
            tvLottoRMyNumber3.setText(response.getUserNumber3());
            tvLottoRJackpotBonus.setText(response.getLotteryMoney());
            // Prize counts are shown with the suffix " 人", so a value of "3" displays as "3 人".
            tvLottoRNumberOfWinners.setText(response.getPrizePeople()+" 人");
            tvLottoRWinningDate.setText("第 "+response.getLotteryIds()+" 期");

            btnLottoDetailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the winning details screen for this draw, passing the lotteryId as the
                    // "id" extra.
                    Intent intent = new Intent(activity, LottoWinningDetailedActivity.class);
                    intent.putExtra("id",response.getLotteryId());
                    startActivity(intent);
                }
            });
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        // Integer division happens before scaling: a 1080×2340 screen gives 1080/100 = 10, so
        // width 950, and 2340/100 = 23, so height 2070, slightly under the exact 95% and 90%.
        int dialogWidth = (width / 100) * 95;
        int dialogHeight = (height / 100) * 90;
        builder.setView(view);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled only on key release and only when not canceled, so the single
                // press both closes the dialog and finishes the host activity; every other key
                // returns false and keeps default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    dialog.cancel();
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The size is applied after show(), once the dialog's window exists.
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
    }


    /**
     * Builds the newer result dialog: a list of this user's winning history entries, the draw
     * numbers and prize figures, and a header whose color and text depend on the win code "0", "1"
     * or "2".
     */
    private void ShowNewDescription(LottoCheckResponse response){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = inflaters.inflate(R.layout.item_new_lottery_results, null);

        Button btnNewLottoDetailed = view.findViewById(R.id.btnNewLottoDetailed);
        TextView tvNewLottoRWinningNumber1 = view.findViewById(R.id.tvNewLottoRWinningNumber1);
        // Stored in fields so the dialog's list and its count label stay reachable after this
        // method returns.
        rvLWNewLottery = view.findViewById(R.id.rvLWNewLottery);
        TextView tvNewLottoRWinningNumber2 = view.findViewById(R.id.tvNewLottoRWinningNumber2);
        TextView tvNewLRWinningMessage1 = view.findViewById(R.id.tvNewLRWinningMessage1);
        TextView tvNewLottoRWinningNumber3 = view.findViewById(R.id.tvNewLottoRWinningNumber3);
        TextView tvNewLottoResultsTitle = view.findViewById(R.id.tvNewLottoResultsTitle);
        TextView tvNewLottoRJackpotAverage = view.findViewById(R.id.tvNewLottoRJackpotAverage);
        LinearLayout llNewLottoRTop = view.findViewById(R.id.llNewLottoRTop);
        tvNewLRLotteryListSize = view.findViewById(R.id.tvNewLRLotteryListSize);
        TextView tvNewLottoRMyMessage = view.findViewById(R.id.tvNewLottoRMyMessage);
        TextView tvNewLRLottoRJackpotBonus = view.findViewById(R.id.tvNewLRLottoRJackpotBonus);
        TextView tvNewLRLottoRNumberOfWinners = view.findViewById(R.id.tvNewLRLottoRNumberOfWinners);
        TextView tvNewLRLottoRGetBonus = view.findViewById(R.id.tvNewLRLottoRGetBonus);
        TextView tvNewLottoRWinningMessage = view.findViewById(R.id.tvNewLottoRWinningMessage);
        RelativeLayout rlLotteryListTitle = view.findViewById(R.id.rlNewLRLotteryListTitle);
        ImageView ivLotteryListImg = view.findViewById(R.id.ivNewLRLotteryListImg);
        tvNewLRWinningMessage1.setVisibility(View.GONE);

        lwAdapter = new LwAdapter();
        int count = 0;
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        // Without history the RecyclerView gets no adapter or layout manager, and the count label
        // keeps its layout text.
        if( response.getLotteryHistory() != null ) {
            rvLWNewLottery.setLayoutManager(layoutManager);
            rvLWNewLottery.setHasFixedSize(false);
            rvLWNewLottery.setAdapter(lwAdapter);
            // keep only the winning entries
            ArrayList<LotteryHistory> lotteryHistoryList = new ArrayList<>();
            // Only entries whose prize equals 1 are kept; for example a history of prizes [0, 1,
            // 1] yields two rows and the label "共 2 筆".
            for( int i=0; i < response.getLotteryHistory().size(); i++ ){
                LotteryHistory lotteryHistory = lotteryHistorys.get(i);
                if( lotteryHistory.getPrize() == 1 ) {
                    lotteryHistoryList.add(lotteryHistory);
                    count++;
                }
            }
            // The adapter reads lotteryHistorys at bind time, so swapping the field before
            // notifyDataSetChanged is what makes the list show the filtered entries.
            lotteryHistorys = lotteryHistoryList;
            tvNewLRLotteryListSize.setText("共 "+count+" 筆");
            lwAdapter.notifyDataSetChanged();
        }

        if ( response.getPrizeMoney() != null && !response.getPrizeMoney().equals("")) {
            Integer.parseInt(response.getPrizeMoney());
        }

        if ( response.getPrizePeople() != null && !response.getPrizePeople().equals("")) {
            Integer.parseInt(response.getPrizePeople());
        }

        // getWin() must be non-null; "2" means nobody won this draw, and any code besides "0", "1"
        // and "2" keeps the layout's default header.
        if( response.getWin().equals("2") ) {
            llNewLottoRTop.setBackground(ContextCompat.getDrawable(activity, R.color.u_date1));
            tvNewLottoRMyMessage.setText("本期無人獲得!");
            tvNewLottoRWinningMessage.setText("");
        }
        else if( response.getWin().equals("0") ) {
            llNewLottoRTop.setBackground(ContextCompat.getDrawable(activity ,R.color.u_text_grey ));
            tvNewLottoRMyMessage.setText("哭哭，您未獲會費!");
            tvNewLottoRWinningMessage.setText("加油!下一次就是你!");
            tvNewLRWinningMessage1.setVisibility(View.GONE);
        }
        else if( response.getWin().equals("1") ) {
            llNewLottoRTop.setBackground(ContextCompat.getDrawable(activity ,R.color.u_text_rad ));
            tvNewLottoRMyMessage.setText("恭喜您已獲會費!");
            tvNewLottoRWinningMessage.setText(R.string.title_lotto_get_bonus_title);
            tvNewLRWinningMessage1.setVisibility(View.VISIBLE);
        }

        rlLotteryListTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvNewLottoRWinningNumber1.setText(response.getLotteryNumber1());
        tvNewLottoRWinningNumber2.setText(response.getLotteryNumber2());
        tvNewLottoRWinningNumber3.setText(response.getLotteryNumber3());
        tvNewLRLottoRJackpotBonus.setText(response.getLotteryMoney());
        tvNewLRLottoRNumberOfWinners.setText(response.getPrizePeople()+" 人");
        tvNewLRLottoRGetBonus.setText(response.getPrizeMoney2());
        // Title shows the draw number between "第" and "期", for example "第12期".
        tvNewLottoResultsTitle.setText( "第"+response.getLotteryIds()+"期");
        tvNewLottoRJackpotAverage.setText(response.getPrizeMoney());


        btnNewLottoDetailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a lotteryId the details button does nothing.
                if( response.getLotteryId() != null ){
                    Intent intent = new Intent(activity, LottoNewWinningDetailedActivity.class);
                    intent.putExtra("id",response.getLotteryId());
                    startActivity(intent);
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        // Same integer sizing as ShowDescription: 95% of the screen width and 90% of its height,
        // each truncated to a multiple of the hundredth first.
        int dialogWidth = (width / 100) * 95;
        int dialogHeight = (height / 100) * 90;
        builder.setView(view);

        // Same back handling as ShowDescription: releasing Back closes the dialog and finishes the
        // host activity.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    dialog.cancel();
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        Log.d("vibotjack","LottoWebDialogShow");
    }


    /**
     * Left-pads the id to five digits with zeros by prefixing "00000" and keeping the last five
     * characters: 42 becomes "0000042" and then "00042"; an id with more than five digits keeps
     * only its last five, so 123456 gives "23456".
     */
    public static String zeroPad(int lotteryId){
        return String.valueOf(lotteryId).replaceAll("^", "00000").replaceAll(".*(.{5})$", "$1");
    }

    /**
     * Loads a drawable resource into the view through Glide, bound to the host activity's
     * lifecycle.
     */
    public void resourceShow(int resId , ImageView imageView) {
        Glide.with(activity).load(resId).into(imageView);
    }


    /**
     * Binds lotteryHistorys, which ShowNewDescription has already reduced to winning entries, into
     * rows numbered from 1.
     */
    public class LwAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row layout's own layout parameters are not applied
            // against the RecyclerView.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_new_winning_detailed_data, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reads the shared field directly, so a row reflects whatever list is assigned when it
            // is bound.
            LotteryHistory lotteryHistory = lotteryHistorys.get(position);
            holder.tvNewWDDState.setText(String.valueOf(position + 1));

            // Only entries with prize 1 are styled and filled; any other entry would keep the
            // recycled view's previous contents apart from the row number.
            if( lotteryHistory.getPrize() == 1 ) {

                holder.tvNewWDDLotteryId.setTextColor(ContextCompat.getColor(activity, R.color.u_text_rad));
                holder.tvNewWDDDate.setTextColor(ContextCompat.getColor(activity, R.color.u_text_rad));
                holder.tvNewWDDWinningNumber1.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_stste_ring_1));
                holder.tvNewWDDWinningNumber2.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_stste_ring_1));
                holder.tvNewWDDWinningNumber3.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_stste_ring_1));
                holder.tvNewWDDWinningNumber1.setTextColor(ContextCompat.getColor(activity, R.color.u_btn_bg));
                holder.tvNewWDDWinningNumber2.setTextColor(ContextCompat.getColor(activity, R.color.u_btn_bg));
                holder.tvNewWDDWinningNumber3.setTextColor(ContextCompat.getColor(activity, R.color.u_btn_bg));


                holder.tvNewWDDState.setText(String.valueOf(position + 1));
                // Draw ids are shown as five-digit zero-padded numbers, so id 7 displays as
                // "第00007期".
                holder.tvNewWDDLotteryId.setText("第" + zeroPad(lotteryHistory.getLzId()) + "期");
                holder.tvNewWDDDate.setText(lotteryHistory.getCreateTime());
                holder.tvNewWDDWinningNumber1.setText(String.valueOf(lotteryHistory.getNumber1()));
                holder.tvNewWDDWinningNumber2.setText(String.valueOf(lotteryHistory.getNumber2()));
                holder.tvNewWDDWinningNumber3.setText(String.valueOf(lotteryHistory.getNumber3()));
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the current field, and reassigning the list must be followed by
            // notifyDataSetChanged for the RecyclerView to pick it up.
            return lotteryHistorys.size();
        }
    }

    /**
     * Caches the row's TextViews so onBindViewHolder does not repeat findViewById for each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvNewWDDState, tvNewWDDLotteryId, tvNewWDDDate, tvNewWDDWinningNumber1, tvNewWDDWinningNumber2, tvNewWDDWinningNumber3;

        public ViewHolder(View view) {
            super(view);
            tvNewWDDState = view.findViewById(R.id.tvNewWDDState);
            tvNewWDDLotteryId = view.findViewById(R.id.tvNewWDDLotteryId);
            tvNewWDDDate = view.findViewById(R.id.tvNewWDDDate);
            tvNewWDDWinningNumber1 = view.findViewById(R.id.tvNewWDDWinningNumber1);
            tvNewWDDWinningNumber2 = view.findViewById(R.id.tvNewWDDWinningNumber2);
            tvNewWDDWinningNumber3 = view.findViewById(R.id.tvNewWDDWinningNumber3);
            // Selected TextViews can run a marquee when their layout sets marquee ellipsizing;
            // long draw ids and dates then scroll instead of being cut off.
            tvNewWDDLotteryId.setSelected(true);
            tvNewWDDDate.setSelected(true);
        }

        @Override
        public void onClick(View v) {
        }
    }


    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the host has handled the URL, so the WebView does
            // not navigate to it.
            return true;
        }
    }


    /**
     * Bridge object exposed to page scripts as "Android"; mContext holds the activity passed in at
     * registration.
     */
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context context) {
            mContext = context;
        }

        /**
         * Called from page JavaScript on a WebView bridge thread, not the UI thread.
         */
        @JavascriptInterface
        public void backToApp(final String toast) {
            // The flag update runs on a new background thread, and the log below may print before
            // it finishes.
            new Thread(new Runnable() {
                public void run() {
                    // "1" hides ("false") and "2" shows ("true") through setTopBottom; null or any
                    // other value changes nothing.
                    if( toast != null && toast.equals("1")) {
                        check = false;
                        TopFunctionManager.getInstance().setTopBottom(check);
                        Log.d("TAG", "toast :" +toast);
                    }
                    else if("2".equals(toast)) {
                        check = true;
                        TopFunctionManager.getInstance().setTopBottom(check);
                        Log.d("TAG", "toast :" +toast);
                    }
                }
            }).start();
            Log.d("TAG", "JS :" +toast);
        }

    }


}
