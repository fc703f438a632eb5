/*
 * Runs a loan request screen. Each resume shows a full-screen salary-deduction consent dialog, and
 * agreeing to it calls doLoanRecord, which fetches this month's borrowing units and totals. That
 * response fills the unit spinner and the total and limit labels. The confirm button parses those
 * labels back into integers, checks the typed amount against them for the chosen withdrawal
 * method, and then posts the loan with location and device id. On success it opens
 * LoanRecordActivity. memberPunchs, checkUnit and checkType tie the two spinners, the limit label
 * and the submit handler together, so all four must stay in step.
 */
package tw.obtenor.vibotworkui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.LoanListData;
import tw.obtenor.vibotworkui.model.request.LoanAddRequest;
import tw.obtenor.vibotworkui.model.request.LoanListRequest;
import tw.obtenor.vibotworkui.model.response.LoanListResponse;
import tw.obtenor.vibotworkui.model.response.LoginResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.receiver.LocationTrack;
import tw.obtenor.vibotworkui.webService.WSClient;

public class BorrowMoneyActivity extends BaseActivity {

    private static final String TEMP_FILE_NAME_FORMAT = "yyyyMMddHHmmssSSS";

    private LinearLayout llBMLift;

    private TextView tvBMDate, tvBMHour, tvBMTotal, tvBMTotalTitle, tvBMSUnitBindingNumber,tvBMBorrowableLimit,tvCurrentSalary;

    private Spinner spBMWithdrawalMethod,spBMBorrowingUnit;

    private EditText etBMLoanAmount;

    private Button btnBMConfirmLoan;

    /**
     * Units from the last loanList response, in the same order as the unit spinner's entries, so a
     * spinner position indexes it directly. It starts empty, so the withdrawal-method listener
     * shows "-1" before data arrives.
     */
    private ArrayList<LoanListData> memberPunchs = new ArrayList<>();

    /**
     * type holds the two withdrawal-method labels; submit sends their spinner position plus one.
     * classDistance holds the unit names built from memberPunchs.
     */
    private String[] type,classDistance;

    /**
     * Stays null until the first loanList response builds it. The confirm handler uses that null
     * as its sign that the labels it parses have not been filled yet.
     */
    private ArrayAdapter<String> classDistanceAdapter;

    /**
     * false while the first withdrawal method is selected, so the limit label shows a unit's
     * getOver; true selects getOverCash.
     */
    private boolean checkType = false;

    /**
     * Index into memberPunchs of the chosen unit. Submit reads it for the group id, and a method
     * change reads it for the limit label.
     */
    private int checkUnit = 0;

    /**
     * Default-locale formatter for every money label. The confirm handler strips commas from its
     * output before parsing it back to an int.
     */
    private NumberFormat numberFormat;


    private ScrollView svBMBG;

    /**
     * The consent dialog currently built by ShowDescription, replaced on each call. onResume
     * checks it to avoid stacking a second one.
     */
    private Dialog dialog;

    private LayoutInflater inflater;

    private ImageView ivBMSalaryDeductionConsent;

    /**
     * Created anew on every accepted submit and only read for coordinates there.
     */
    private LocationTrack locationTrack;

    /**
     * The consent dialog is shown on every resume, unless it is still showing. Agreeing in this
     * mode is what loads the unit list through doLoanRecord.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (dialog == null || !dialog.isShowing()) {
            ShowDescription(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_money);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        llBMLift = findViewById(R.id.llBMLift);
        tvBMDate = findViewById(R.id.tvBMDate);
        tvBMHour = findViewById(R.id.tvBMHour);
        tvBMTotal = findViewById(R.id.tvBMTotal);
        tvBMTotalTitle = findViewById(R.id.tvBMTotalTitle);
        tvBMSUnitBindingNumber = findViewById(R.id.tvBMSUnitBindingNumber);
        spBMWithdrawalMethod = findViewById(R.id.spBMWithdrawalMethod);
        etBMLoanAmount = findViewById(R.id.etBMLoanAmount);
        btnBMConfirmLoan = findViewById(R.id.btnBMConfirmLoan);
        svBMBG = findViewById(R.id.svBMBG);
        tvCurrentSalary = findViewById(R.id.tvCurrentSalary);
        ivBMSalaryDeductionConsent = findViewById(R.id.ivBMSalaryDeductionConsent);
        spBMBorrowingUnit = findViewById(R.id.spBMBorrowingUnit);
        tvBMBorrowableLimit = findViewById(R.id.tvBMBorrowableLimit);
        numberFormat = NumberFormat.getNumberInstance();
        // Position 0 maps to request type 1 and position 1 to type 2 in the confirm handler, so
        // the order of these labels matters.
        type = new String[]{"匯款", "現金"};
        final ArrayAdapter<String> classTypeAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, type);
        spBMWithdrawalMethod.setAdapter(classTypeAdapter);
        inflater = LayoutInflater.from(this);
        spBMWithdrawalMethod.setSelection(0, false);
        // doLoanRecord parses this exact text back: it takes the part before the first space and
        // then the first two dash fields. Changing this pattern changes the month sent to the
        // server.
        tvBMDate.setText(DateTime.now().toString("yyyy-MM-dd EEEE"));
        resourceShow(R.drawable.ic_borrow_money2, ivBMSalaryDeductionConsent);
       spBMBorrowingUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The unit adapter is built from memberPunchs in order, so position is a valid
                // index into it. The label shows the transfer limit or the cash limit depending on
                // checkType.
                checkUnit = position;
                if (!checkType) {
                    tvBMBorrowableLimit.setText("單位可借上限 $ " + numberFormat.format(memberPunchs.get(position).getOver()));
                } else {
                    tvBMBorrowableLimit.setText("單位可借上限 $ " + numberFormat.format(memberPunchs.get(position).getOverCash()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spBMWithdrawalMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching method re-reads the limit for the unit already chosen. With no units
                // loaded it writes "-1", which the confirm handler parses as -1, so every positive
                // amount is then rejected.
                if (position == 0) {
                    checkType = false;
                    if (memberPunchs.size() != 0) {
                        tvBMBorrowableLimit.setText("單位可借上限 $ " + numberFormat.format(memberPunchs.get(checkUnit).getOver()));
                    } else {
                        tvBMBorrowableLimit.setText("單位可借上限 $ " + "-1");
                    }
                } else {
                    checkType = true;
                    if (memberPunchs.size() != 0) {
                        tvBMBorrowableLimit.setText("單位可借上限 $ " + numberFormat.format(memberPunchs.get(checkUnit).getOverCash()));
                    } else {
                        tvBMBorrowableLimit.setText("單位可借上限 $ " + "-1");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ivBMSalaryDeductionConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the consent in view-only mode: the agree button is relabelled, and
                // agreeing only closes it without reloading data.
                ShowDescription(true);
            }
        });


        llBMLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnBMConfirmLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled while the request is checked and sent. Every rejection
                // path and both server callbacks turn it back on, so a new branch that leaves it
                // off blocks further submits. Until loanList has filled the labels that the checks
                // read, the tap is ignored.
                if (classDistanceAdapter == null) {
                    return;
                }
                btnBMConfirmLoan.setEnabled(false);
                LoanAddRequest request = new LoanAddRequest();
                String loanAmount = etBMLoanAmount.getText().toString();
                String tvBorrowableLimit = tvBMBorrowableLimit.getText().toString();
                String tvBMTotalMoney = tvBMTotal.getText().toString();
                String tvSUnitBindingNumber = tvBMSUnitBindingNumber.getText().toString();
                // Gives 1 for the first withdrawal method and 2 for the second; the branch at the
                // amount check depends on these values.
                int type = spBMWithdrawalMethod.getSelectedItemPosition() + 1;
                request.setType(type);
                // Each label is "$ " plus a formatted number, so index 1 holds the number, while
                // the limit label has two words before "$ " and uses index 2. Example: "$ 12,345"
                // splits to ["$", "12,345"], and removing commas gives 12345.
                String tvBorrowableLimitMoney[] = tvBMTotalMoney.split(" ");
                String tvUnitBindingNumberMoney[] = tvSUnitBindingNumber.split(" ");
                String tvUnitBorrowableLimitMoney[] = tvBorrowableLimit.split(" ");
                int tvBorrowableLimitMoneyInt, tvUnitBindingNumberMoneyInt, tvUnitBorrowableLimitMoneyInt, loanAmountInt;
                // Both branches give the same number; the comma check only skips a needless
                // replace.
                if (tvBorrowableLimitMoney[1].indexOf(",") == -1) {
                    tvBorrowableLimitMoneyInt = Integer.parseInt(tvBorrowableLimitMoney[1]);
                } else {
                    tvBorrowableLimitMoneyInt = Integer.parseInt(tvBorrowableLimitMoney[1].replace(",", ""));
                }

                if (tvUnitBindingNumberMoney[1].indexOf(",") == -1) {
                    tvUnitBindingNumberMoneyInt = Integer.parseInt(tvUnitBindingNumberMoney[1]);
                } else {
                    tvUnitBindingNumberMoneyInt = Integer.parseInt(tvUnitBindingNumberMoney[1].replace(",", ""));
                }

                if (tvUnitBorrowableLimitMoney[2].indexOf(",") == -1) {
                    tvUnitBorrowableLimitMoneyInt = Integer.parseInt(tvUnitBorrowableLimitMoney[2]);
                } else {
                    tvUnitBorrowableLimitMoneyInt = Integer.parseInt(tvUnitBorrowableLimitMoney[2].replace(",", ""));
                }

                // An empty field parses as 0 here. The check below then rejects it together with
                // an explicit "0". An amount too long for an int is over every limit.
                if(!loanAmount.equals("")){
                    try {
                        loanAmountInt = Integer.parseInt(loanAmount);
                    } catch (NumberFormatException e) {
                        loanAmountInt = Integer.MAX_VALUE;
                    }
                } else {
                    loanAmountInt = 0;
                }
                boolean canPost = false;

                if (loanAmount == null || loanAmount.equals("0") || loanAmount.equals("")) {
                    new MaterialDialogFeatures().showTextDialog(BorrowMoneyActivity.this,
                            R.string.dialog_msg_error, R.string.title_please_input_money);
                    btnBMConfirmLoan.setEnabled(true);
                } else {
                    // Type 1 is bounded by the total from tvBMSUnitBindingNumber (response
                    // getTotalOver) and type 2 by tvBMTotal (getTotalOverCash), and both by the
                    // unit limit. Example: amount 5000 with a total of 3000 fails, and amount 2000
                    // with a unit limit of 1500 also fails.
                    if (type == 1) {
                        if(loanAmountInt > tvUnitBindingNumberMoneyInt || loanAmountInt == 0 || loanAmount.equals("") || loanAmountInt> tvUnitBorrowableLimitMoneyInt){
                            new MaterialDialogFeatures().showTextDialog(BorrowMoneyActivity.this,
                                    R.string.dialog_msg_error, R.string.title_please_set_over_money);
                            btnBMConfirmLoan.setEnabled(true);
                        } else {
                            canPost = true;
                        }
                    } else {
                        if(loanAmountInt > tvBorrowableLimitMoneyInt || loanAmountInt == 0 || loanAmountInt > tvUnitBorrowableLimitMoneyInt) {
                            new MaterialDialogFeatures().showTextDialog(BorrowMoneyActivity.this,
                                    R.string.dialog_msg_error, R.string.title_please_set_over_money);
                            btnBMConfirmLoan.setEnabled(true);
                        } else {
                            canPost = true;
                        }
                    }

                    if (canPost) {
                        // The group id comes from the unit chosen in the spinner, tracked through
                        // checkUnit.
                        request.setMoney(loanAmountInt);
                        request.setGroupId(memberPunchs.get(checkUnit).getId());
                        request.setMemberId(Integer.parseInt(IdManager.getInstance().getUid()));
                        // GPS is set only when a location is available, as "latitude,longitude";
                        // the log line prints longitude first. Without a location the request goes
                        // out with no gps value.
                        locationTrack = new LocationTrack(BorrowMoneyActivity.this);
                        if (locationTrack.canGetLocation()) {
                            DialogManager.getInstance().dismissDialog();
                            double longitude = locationTrack.getLongitude();
                            double latitude = locationTrack.getLatitude();
                            Log.d("loanTrace", "longitude " + longitude + " latitude" + latitude);
                            request.setGps(String.valueOf(locationTrack.getLatitude()) + "," + String.valueOf(locationTrack.getLongitude()));
                        }
                        // Uses ANDROID_ID, the IMEI or device id, or an empty string, as chosen by
                        // getIMEIDeviceId.
                        request.setUuid(getIMEIDeviceId(BorrowMoneyActivity.this));
                        try {
                            WSClient wsClient = new WSClient(BorrowMoneyActivity.this);
                            // The first callback handles success and the second the server's
                            // error. Each one re-enables the button and shows the returned
                            // message.
                            wsClient.loanAdd(request, new ICallback<Response>() {
                                @Override
                                public void onCallback(final Response response) {
                                    if (response != null) {
                                        // The views are touched inside the runnable, so it is
                                        // posted to the UI thread; runOnUiThread runs it at once
                                        // if already there.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                btnBMConfirmLoan.setEnabled(true);
                                                // Outside touches do not close this dialog. Pressing
                                                // OK replaces this screen with LoanRecordActivity,
                                                // so the form cannot be submitted twice from here.
                                                new MaterialDialog.Builder(BorrowMoneyActivity.this)
                                                        .content(response.getMessage())
                                                        .positiveColor(ContextCompat.getColor(BorrowMoneyActivity.this, R.color.u_btn_bg))
                                                        .positiveText(R.string.msg_ok)
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(BorrowMoneyActivity.this, LoanRecordActivity.class);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        }).canceledOnTouchOutside(false).show();
                                            }
                                        });
                                    }
                                }
                            }, new ICallback<Response>() {
                                @Override
                                public void onCallback(final Response response) {
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                btnBMConfirmLoan.setEnabled(true);
                                                // Shows the server's message as an error, and the
                                                // form stays open for another try.
                                                new MaterialDialogFeatures().showResponseContentDialog(BorrowMoneyActivity.this, R.string.dialog_msg_error, response.getMessage());
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void resourceShow(int id, ImageView ivName) {
        // Glide loads the drawable resource asynchronously into the given image view.
        Glide.with(this)
                .load(id)
                .into(ivName);
    }


    /**
     * Builds and shows a full-screen dialog with two tabs of consent text, filled with the
     * logged-in name and today's date. checkButton false is the entry mode, where agreeing loads
     * the data. true is the view mode opened from the consent image, where agreeing only closes
     * it. Leaving through the left control or the back key finishes the whole activity, so the
     * form is never usable without agreeing.
     */
    private void ShowDescription(final boolean checkButton) {
        // The form stays hidden behind the dialog until the agree button makes it visible again.
        svBMBG.setVisibility(View.INVISIBLE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LoginResponse loginResponse = UserDataManager.getInstance().getLoginResponse();
        final View view = inflater.inflate(R.layout.item_salary_deduction_consent, null);
        final LinearLayout llSDC1 = view.findViewById(R.id.llSDC1);
        final RelativeLayout rlSDCLeft = view.findViewById(R.id.rlSDCLeft);
        final LinearLayout llSDC2 = view.findViewById(R.id.llSDC2);
        final TextView tvSDC1UnitTitle = view.findViewById(R.id.tvSDC1UnitTitle);
        final TextView tvSDC1UnitTitle2 = view.findViewById(R.id.tvSDC1UnitTitle2);
        final TextView tvSDC1StaffName = view.findViewById(R.id.tvSDC1StaffName);
        final TextView tvSDC1Year = view.findViewById(R.id.tvSDC1Year);
        final TextView tvSDC1Month = view.findViewById(R.id.tvSDC1Month);
        final TextView tvSDC1Day = view.findViewById(R.id.tvSDC1Day);
        final TextView tvSDC2_1 = view.findViewById(R.id.tvSDC2_1);
        final TextView tvSDC2_2 = view.findViewById(R.id.tvSDC2_2);
        final TextView tvSDC2_3 = view.findViewById(R.id.tvSDC2_3);
        final TextView tvSDC2UnitTitle2 = view.findViewById(R.id.tvSDC2UnitTitle2);
        final TextView tvSDC2StaffName = view.findViewById(R.id.tvSDC2StaffName);
        final TextView tvSDC2Year = view.findViewById(R.id.tvSDC2Year);
        final TextView tvSDC2Month = view.findViewById(R.id.tvSDC2Month);
        final TextView tvSDC2Day = view.findViewById(R.id.tvSDC2Day);
        final View vSDC1 = view.findViewById(R.id.vSDC1);
        final View vSDC2 = view.findViewById(R.id.vSDC2);
        final ScrollView scSDC1 = view.findViewById(R.id.scSDC1);
        final ScrollView scSDC2 = view.findViewById(R.id.scSDC2);
        // The dialog opens on the first tab; the click handlers below swap the scroll views and
        // indicator views so exactly one tab is visible.
        scSDC2.setVisibility(View.GONE);
        vSDC2.setVisibility(View.GONE);
        final TextView btnSDCIAgree = view.findViewById(R.id.btnSDCIAgree);
        // The name is written only if the login response and its name exist. Otherwise the
        // layout's default text remains.
        if (loginResponse != null && loginResponse.getName() != null) {
            tvSDC1StaffName.setText(loginResponse.getName());
        }
        // Both tabs show the same year, month and day, taken from DateTime.today().
        int year = DateTime.today().getYear();
        int month = DateTime.today().getMonth();
        int day = DateTime.today().getDay();
        tvSDC1Year.setText(String.valueOf(year));
        tvSDC1Month.setText(String.valueOf(month));
        tvSDC1Day.setText(String.valueOf(day));
        tvSDC2Year.setText(String.valueOf(year));
        tvSDC2Month.setText(String.valueOf(month));
        tvSDC2Day.setText(String.valueOf(day));
        if (checkButton) {
            btnSDCIAgree.setText(R.string.title_punch_back);
        }
        // Wraps the user's name in bold blue HTML, or an empty string when there is no name. It is
        // spliced into all three consent paragraphs.
        String ss = "<font color=\"#226CB2\"><b>" + (loginResponse != null && loginResponse.getName() != null ? loginResponse.getName() : "") + "</b></font>";
        setHtml(tvSDC2_1, ss + " 同意雇主將此次借款款項經由VT-work APP子系統(指定轉匯)直接轉至指定受款人薪資帳戶，並自" + ss + "次月應領之工資中直接扣除。");
        setHtml(tvSDC2_2, ss + " 清楚瞭解VT-work APP系統指定轉匯相關規範，本同意書如有虛偽或糾紛情事，借款人願負法律責任，自行與受款人釐清處理，概與貸與人即雇主無涉。 ");
        setHtml(tvSDC2_3, "本同意書一經簽認即適用指定轉匯之給付， " + ss + " 與指定受款人之匯款帳戶若有變動，或欲改變領款方式，將主動通知雇主，若未事前通知致兩造雙方權益受損應自行負責，概與系統平台業者無涉。 ");
        llSDC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scSDC2.setVisibility(View.GONE);
                scSDC1.setVisibility(View.VISIBLE);
                vSDC1.setVisibility(View.VISIBLE);
                vSDC2.setVisibility(View.GONE);
            }
        });
        llSDC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scSDC1.setVisibility(View.GONE);
                scSDC2.setVisibility(View.VISIBLE);
                vSDC1.setVisibility(View.GONE);
                vSDC2.setVisibility(View.VISIBLE);
            }
        });
        btnSDCIAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialog already holds this dialog, because the click can only happen after the
                // create and show calls below.
                dialog.dismiss();
                svBMBG.setVisibility(View.VISIBLE);
                // Only entry mode loads units and totals, so reopening the consent for reading
                // does not refetch or reset the spinners.
                if (!checkButton){
                    doLoanRecord(0);
                } else {
                    btnSDCIAgree.setText(R.string.title_punch_back);
                }
            }
        });


        // Declining closes both the dialog and the activity.
        rlSDCLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        // Raw screen width and height in pixels; the dialog window is set to them after show.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        float xdpi = dm.density;
        int densityDpi = dm.densityDpi;
        int dialog_width = w_screen / 100;
        int dialog_hegiht = h_screen / 100;
        builder.setView(view);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on a completed, uncanceled back release, so one press closes the
                // dialog and finishes the activity once. Other keys return false and keep default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    dialog.cancel();
                    finish();
                    return true;
                }
                return false;
            }
        });
        // 显示对话框
        dialog = builder.create();
        // Outside touches are ignored, so the dialog only closes through agree, the left control
        // or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Sizing comes after show(), once the dialog's window is set up, and makes the dialog
        // cover the whole screen.
        dialog.getWindow().setLayout(w_screen, h_screen);
    }


    /**
     * 設定文字 htmlColor
     */
    protected void setHtml(TextView s, String str) {
        // From Android N, the flagged fromHtml overload is used with legacy mode, matching the
        // single-argument form used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            s.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY));
        } else {
            s.setText(Html.fromHtml(str));
        }
    }

    /**
     * From Android Q it returns ANDROID_ID. Below Q, if READ_PHONE_STATE is not granted on M or
     * later, it returns an empty string. Otherwise it returns the IMEI on O and later or
     * getDeviceId before O, and falls back to ANDROID_ID when getDeviceId is null.
     */
    public static String getIMEIDeviceId(Context context) {

        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
            }

            // The null check uses getDeviceId even on O and later, where getImei then supplies the
            // value actually returned.
            if (mTelephony.getDeviceId() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = mTelephony.getImei();
                } else {
                    deviceId = mTelephony.getDeviceId();
                }
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        Log.d("deviceId", deviceId);
        return deviceId;
    }


    /**
     * Requests the unit list for the month shown in tvBMDate with the given status. On success it
     * replaces memberPunchs, rebuilds the unit spinner and writes the four totals and the limit
     * label that the confirm handler later parses. On failure it shows the server's message and
     * leaves the earlier data in place.
     */
    private void doLoanRecord(int status) {
        LoanListRequest request = new LoanListRequest();

        request.setMemberId(UserDataManager.getInstance().getUid(this));
        String s1 = tvBMDate.getText().toString();
        // Example: a label "YYYY-MM-DD Weekday" splits on the space to "YYYY-MM-DD", then on
        // dashes, and the month sent is "YYYY-MM".
        String s2[] = s1.split(" ");
        String s3 = s2[0];
        String s4[] = s3.split("-");
        request.setMonth(s4[0] + "-" + s4[1]);
        request.setStatus(status);
        WSClient wsClient = new WSClient(this);
        wsClient.loanList(request, new ICallback<LoanListResponse>() {
            @Override
            public void onCallback(final LoanListResponse response) {
                if (response != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            memberPunchs = response.getMemberPunchs();
                            // A null list is replaced with an empty one, so the spinner gets an
                            // empty adapter and the limit label falls back to "-1".
                            if (memberPunchs == null) {
                                memberPunchs = new ArrayList<LoanListData>();
                            }
                            classDistance = new String[memberPunchs.size()];
                            for (int i = 0; i < memberPunchs.size(); i++) {
                                LoanListData loanListData = memberPunchs.get(i);
                                // String.valueOf turns a null unit name into the text "null"
                                // rather than failing.
                                classDistance[i] = String.valueOf(loanListData.getName());
                            }
                            // Creating the adapter marks the data as loaded, which lets the
                            // confirm handler proceed past its null check.
                            classDistanceAdapter = new ArrayAdapter<>(BorrowMoneyActivity.this, R.layout.support_simple_spinner_dropdown_item, classDistance);
                            spBMBorrowingUnit.setAdapter(classDistanceAdapter);
                            spBMBorrowingUnit.setSelection(0, false);
                            // These labels must keep the "$ " plus number form, because the
                            // confirm handler splits on the space and parses the second part.
                            tvCurrentSalary.setText("$ " + numberFormat.format(response.getTotalSalaryReal()));
                            tvBMHour.setText("$ " + numberFormat.format(response.getTotalLoan()));
                            tvBMTotal.setText("$ " + numberFormat.format(response.getTotalOverCash()));
                            tvBMSUnitBindingNumber.setText("$ " + numberFormat.format(response.getTotalOver()));
                            if (memberPunchs.size() != 0) {
                                // After a reload the label starts with the first unit's cash
                                // limit, whatever withdrawal method is selected.
                                tvBMBorrowableLimit.setText("單位可借上限 $ " +numberFormat.format(memberPunchs.get(0).getOverCash()));
                            } else {
                                tvBMBorrowableLimit.setText("單位可借上限 $ " + "-1");
                            }
                        }
                    });
                }
            }
        }, new ICallback<Response>() {
            @Override
            public void onCallback(final Response response) {
                if (response != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MaterialDialogFeatures().showResponseContentDialog(BorrowMoneyActivity.this,
                                    R.string.dialog_msg_error, response.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Splits a "year/month/day" string on slashes, parses each part as an int, and writes that
     * date with its weekday into tvBMDate in slash form. A non-numeric part throws
     * NumberFormatException, and fewer than three parts throw an index error.
     */
    private void setDate(String s) {
        String[] ss = s.split("/");
        int year = Integer.parseInt(ss[0]);
        int month = Integer.parseInt(ss[1]);
        int day = Integer.parseInt(ss[2]);
        DateTime dateTimeNow = DateTime.now();
         dateTimeNow.setMonth(Integer.parseInt(ss[1]));
         dateTimeNow.setDay(Integer.parseInt(ss[2]));
        s = new DateTime(year, month, day).toString("yyyy/MM/dd EEEE");
        tvBMDate.setText(s);
    }

}
