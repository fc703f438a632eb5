/*
 * Shows the signed-in member's loan records for one month, split into three status tabs, with a
 * summary header and a tappable list. onCreate sets the month label from the "date" intent extra
 * or the current month and wires the listeners. onResume, each tab tap, each month pick and each
 * finished cancel call doLoanRecord, which sends the month label and the tab status to WSClient.
 * On the UI thread the reply is stored in loanListResponse and loans, and the summary views and
 * list adapter are refreshed from it. Tapping a row opens a detail dialog chosen by the loan's
 * status; the pending dialog can render a QR image and cancel the loan through doCancelAPI. The
 * loans list, the status field and the current dialog are shared by these paths.
 */
package tw.obtenor.vibotworkui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.FileUtil;
import tw.obtenor.vibotworkui.model.base.LoanData;
import tw.obtenor.vibotworkui.model.request.LoanDetailRequest;
import tw.obtenor.vibotworkui.model.request.LoanListRequest;
import tw.obtenor.vibotworkui.model.response.LoanListResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class LoanRecordActivity extends BaseActivity {
    /**
     * Last successful list response; stays null until the first reply arrives, and the right-hand
     * button reads it when it opens the borrow screen.
     */
    private LoanListResponse loanListResponse;
    private TextView tvLRDate;
    private TextView tvLRTotal;
    private TextView tvLRDateInterval;
    private TextView tvLRCurrentBorrowing;
    private TextView tvLRPaid;
    private TextView tvLRUnclaimed;
    private TextView tvLRCancelled;
    private TextView tvLRSUnitBindingNumber;
    private TextView tvLRHour;
    private TextView tvLRTotalTitle;
    private TextView tvLRcurrentSalary1;
    private LinearLayout llLRLift;
    private ImageView ivLRRightImage;
    private MonthYearPickerDialogFragment dialogFragment = null;
    private ListView lvLRList;
    /**
     * Created once in onCreate and attached to the ListView only after a reply with at least one
     * row arrives.
     */
    private LoanRecordAdapter adapter;
    /**
     * Rows shown by the adapter and read by the item-click handler; each reply whose loan list is
     * non-null replaces it, so list positions map straight to this list.
     */
    private ArrayList<LoanData> loans;
    /**
     * Status of the selected tab (0, 1 or 2) sent with each list request; the item-click handler
     * also overwrites it with the tapped loan's status.
     */
    private int status;
    /**
     * Most recently built detail or notice dialog; Back buttons and the cancel result dialogs
     * dismiss it through this field, so it must be assigned before any of them can fire.
     */
    private Dialog dialog;
    private LinearLayout llLRDate;
    /**
     * Bitmap of the last rendered QR code after resizing and any rotation, written to a temporary
     * JPEG before display.
     */
    private Bitmap finalBitmap = null;
    /**
     * Path of the temporary JPEG that Glide loads into the pending dialog's QR view.
     */
    private String outputPath = null;
    /**
     * Rotation in degrees applied to the QR bitmap; rotation runs only when it is greater than
     * zero, and it starts at 0.
     */
    private int angle = 0;
    // 滾輪日期
    private DateTime date;
    // 選擇日期
    private DateTime dateTime;
    // 計算取消時間
    private DateTime cdateTime = null;
    private DateTime dateTime1 = null;
    /**
     * Locale-dependent number formatter used for every amount and summary figure, for example
     * 12345 becomes "12,345" in locales that group by thousands.
     */
    private NumberFormat numberFormat;
    /**
     * Timestamp pattern down to milliseconds, so two QR files written in the same second still get
     * different names.
     */
    private final static String TEMP_FILE_NAME_FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * Reloads the pending (status 0) list on every resume, including on first display, so the
     * summary, list and highlighted tab always open on the pending view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
        checkTextColor(tvLRUnclaimed);
        status = 0;
        doLoanRecord(status);
    }

    /**
     * Resets all three status tabs to the unselected look (white background, u_btn_bg text). Every
     * caller then calls checkTextColor on the chosen tab, and the order matters: calling it the
     * other way round would wipe out the highlight that was just set.
     */
    private void init() {
        tvLRPaid.setTextColor(ContextCompat.getColor(this, R.color.u_btn_bg));
        tvLRPaid.setBackground(ContextCompat.getDrawable(this, R.color.white));
        tvLRUnclaimed.setTextColor(ContextCompat.getColor(this, R.color.u_btn_bg));
        tvLRUnclaimed.setBackground(ContextCompat.getDrawable(this, R.color.white));
        tvLRCancelled.setTextColor(ContextCompat.getColor(this, R.color.u_btn_bg));
        tvLRCancelled.setBackground(ContextCompat.getDrawable(this, R.color.white));
    }

    /**
     * 日期判斷
     */
    private void checkDate() {
        // tvLRDate holds "YYYY/MM", so the split gives year and month, which are parsed as the
        // first day of that month with zero time fields. If parsing fails, dateTime keeps its
        // previous value.
        String[] date = tvLRDate.getText().toString().split("/");
        try {
            dateTime = DateTime.parse(date[0] + "-" + date[1] + "-" + "1" + "-0-0-0-0");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For the current month the range ends yesterday, for example 03-01~03-14 when today is
        // the 15th. On the 1st of the month yesterday is the previous month's last day.
        if (DateTime.today().getYear() == dateTime.getYear() && DateTime.today().getMonth() == dateTime.getMonth()) {
            DateTime yesterday = DateTime.today().subtract(DateTime.DateTimePart.Day, 1);
            tvLRDateInterval.setText("統計日期:" + String.format("%02d", dateTime.getMonth()) + "-" + String.format("%02d", dateTime.getDay()) + "~" + String.format("%02d", yesterday.getMonth())
                    + "-" + String.format("%02d", yesterday.getDay()));
        } else {
            // One month forward and one day back gives the last day of the selected month, for
            // example month 04 shows "04-01~04-30" and February of a leap year shows
            // "02-01~02-29".
            DateTime day = dateTime.add(DateTime.DateTimePart.Month, 1).subtract(DateTime.DateTimePart.Day, 1);
            tvLRDateInterval.setText("統計日期:" + String.format("%02d", dateTime.getMonth()) + "-" + String.format("%02d", dateTime.getDay()) + "~" + String.format("%02d", day.getMonth()) + "-" + String.format("%02d", day.getDay()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_record);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The "date" extra must use the same "YYYY/MM" form as tvLRDate, because checkDate, the
        // month picker and doLoanRecord all split or rewrite that text on "/".
        String date = this.getIntent().getStringExtra("date");
        numberFormat = NumberFormat.getNumberInstance();
        tvLRDate = findViewById(R.id.tvLRDate);
        llLRLift = findViewById(R.id.llLRLift);
        ivLRRightImage = findViewById(R.id.ivLRRightImage);
        tvLRHour = findViewById(R.id.tvLRHour);
        tvLRTotal = findViewById(R.id.tvLRTotal);
        tvLRSUnitBindingNumber = findViewById(R.id.tvLRSUnitBindingNumber);
        tvLRDateInterval = findViewById(R.id.tvLRDateInterval);
        tvLRPaid = findViewById(R.id.tvLRPaid);
        tvLRUnclaimed = findViewById(R.id.tvLRUnclaimed);
        tvLRCancelled = findViewById(R.id.tvLRCancelled);
        tvLRCurrentBorrowing = findViewById(R.id.tvLRCurrentBorrowing);
        tvLRTotalTitle = findViewById(R.id.tvLRTotalTitle);
        tvLRcurrentSalary1 = findViewById(R.id.tvLRcurrentSalary1);
        llLRDate = findViewById(R.id.llLRDate);
        lvLRList = findViewById(R.id.lvLRList);

        if (date != null) {
            tvLRDate.setText(date);
        } else {
            // Assigns the field, not the local string above; the label is built as year plus a
            // two-digit month, for example month 7 becomes "07".
            this.date = DateTime.now();
            tvLRDate.setText(this.date.getYear() + "/" + String.format("%02d", this.date.getMonth()));
        }

        // Must run after the label is set, since it reads the month back from tvLRDate to fill the
        // date-interval line.
        checkDate();

        init();

        checkTextColor(tvLRUnclaimed);
        // Not attached to the ListView here; doLoanRecord attaches it once a reply contains rows,
        // so getCount never runs before loans is filled.
        adapter = new LoanRecordAdapter();

        lvLRList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the same list the adapter draws, so the tapped position always
                // matches the shown row.
                LoanData loan = loans.get(position);
                // Reuses the shared status field to pick which dialog layout to build; 1, 2 and 0
                // each have a branch, and any other value opens no dialog.
                status = loan.getStatus();
                LayoutInflater inflater = LayoutInflater.from(LoanRecordActivity.this);
                if (status == 1) {
                    // 已發放
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(LoanRecordActivity.this);
                    View dialogView = inflater.inflate(R.layout.item_successful_receipt, null);
                    TextView tvSRReceiveMoney = dialogView.findViewById(R.id.tvSRReceiveMoney);
                    TextView tvSRLoanSupervisor = dialogView.findViewById(R.id.tvSRLoanSupervisor);
                    TextView tvSRLoanAmount = dialogView.findViewById(R.id.tvSRLoanAmount);
                    TextView tvSRDateApplication = dialogView.findViewById(R.id.tvSRDateApplication);
                    TextView tvSRLoanTime = dialogView.findViewById(R.id.tvSRLoanTime);
                    TextView tvSRBack = dialogView.findViewById(R.id.tvSRBack);
                    TextView tvDIBorrowingUnit = dialogView.findViewById(R.id.tvDIBorrowingUnit);
                    tvDIBorrowingUnit.setText(loan.getGroupName());

                    // Type 1 shows the transfer label; every other type shows the cash label.
                    if (loan.getType() == 1) {
                        tvSRReceiveMoney.setText(R.string.title_transfer);
                    } else {
                        tvSRReceiveMoney.setText(R.string.title_cash);
                    }
                    if (loan.getManagerName() != null) {
                        tvSRLoanSupervisor.setText(loan.getManagerName());
                    }

                    tvSRLoanAmount.setText("$ " + numberFormat.format(loan.getMoney()));

                    if (loan.getCreatedate() != null) {
                        tvSRDateApplication.setText(loan.getCreatedate());
                    }

                    if (loan.getAgreedate() != null) {
                        tvSRLoanTime.setText(loan.getAgreedate());
                    }

                    tvSRBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Sizes the dialog content to 80 percent of the screen in both directions
                    // before it is handed to the builder.
                    checkAdjustPicture(dialogView);
                    builder.customView(dialogView, false).canceledOnTouchOutside(false);
                    // Stored in the field so the Back handler can dismiss it; outside touches are
                    // disabled, so the dialog only closes through its buttons.
                    dialog = builder.build();
                    dialog.show();
                } else if (status == 2) {
                    // 已取消
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(LoanRecordActivity.this);
                    View dialogView = inflater.inflate(R.layout.item_record_cancelled, null);
                    TextView tvRCReceiveMoney = dialogView.findViewById(R.id.tvRCReceiveMoney);
                    TextView tvRCLoanAmount = dialogView.findViewById(R.id.tvRCLoanAmount);
                    TextView tvRCDateApplication = dialogView.findViewById(R.id.tvRCDateApplication);
                    TextView tvRCLoanTime = dialogView.findViewById(R.id.tvRCLoanTime);
                    TextView tvRCBack = dialogView.findViewById(R.id.tvRCBack);
                    TextView tvDIBorrowingUnit = dialogView.findViewById(R.id.tvDIBorrowingUnit);
                    tvDIBorrowingUnit.setText(loan.getGroupName());

                    if (loan.getType() == 1) {
                        tvRCReceiveMoney.setText(R.string.title_transfer);
                    } else {
                        tvRCReceiveMoney.setText(R.string.title_cash);
                    }

                    tvRCLoanAmount.setText("$ " + numberFormat.format(loan.getMoney()));

                    if (loan.getCreatedate() != null) {
                        tvRCDateApplication.setText(loan.getCreatedate());
                    }

                    if (loan.getAgreedate() != null) {
                        tvRCLoanTime.setText(loan.getAgreedate());
                    }

                    tvRCBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Same 80 percent sizing as the other detail dialogs.
                    checkAdjustPicture(dialogView);
                    builder.customView(dialogView, false).canceledOnTouchOutside(false);
                    dialog = builder.build();
                    dialog.show();
                } else if (status == 0) {
                    // 待撥款
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(LoanRecordActivity.this);
                    View dialogView = inflater.inflate(R.layout.item_debit_information, null);
                    TextView tvDIReceiveMoney = dialogView.findViewById(R.id.tvDIReceiveMoney);
                    TextView tvDILoanAmount = dialogView.findViewById(R.id.tvDILoanAmount);
                    TextView tvDILoanTime = dialogView.findViewById(R.id.tvDILoanTime);
                    final LinearLayout llDIQRCode = dialogView.findViewById(R.id.llDIQRCode);
                    final ImageView ivDIQRCode = dialogView.findViewById(R.id.ivDIQRCode);
                    TextView tvDIBack = dialogView.findViewById(R.id.tvDIBack);
                    TextView tvDICancel = dialogView.findViewById(R.id.tvDICancel);
                    TextView tvDIBorrowingUnit = dialogView.findViewById(R.id.tvDIBorrowingUnit);
                    final String qrcode = loan.getQrcode();
                    tvDIBorrowingUnit.setText(loan.getGroupName());
                    if (loan.getType() == 1) {
                        tvDIReceiveMoney.setText(R.string.title_transfer);
                    } else {
                        tvDIReceiveMoney.setText(R.string.title_cash);
                    }

                    tvDILoanTime.setText(loan.getCreatedate());
                    tvDILoanAmount.setText("$ " + numberFormat.format(loan.getMoney()));

                    // The QR section is only shown for loans that are not type 1; type 1 hides it
                    // and no image is generated.
                    if (loan.getType() == 1) {
                        llDIQRCode.setVisibility(View.GONE);
                    } else {
                        llDIQRCode.setVisibility(View.VISIBLE);
                        // A null or empty qrcode leaves the QR area visible but empty.
                        if (qrcode != null && !qrcode.equals("")) {
                            // Encodes the code as a square with a black foreground, 150 dp on each
                            // side converted to pixels for the current screen density.
                            final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(loan.getQrcode(), BGAQRCodeUtil.dp2px(LoanRecordActivity.this, 150), Color.parseColor("#000000"));
                            if (bitmap != null) {
                                // The item-click handler already runs on the main thread, and
                                // runOnUiThread runs the action at once in that case, so the image
                                // is built, saved and requested before the Back and Cancel
                                // listeners below are attached.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Caps the longer side at 600 pixels; a 150 dp code at
                                            // density 3 is 450 pixels and is left unscaled.
                                            Bitmap bitmap1 = resizeBitmap(bitmap,600);
                                            if (angle > 0){
                                                finalBitmap = FileUtil.rotateImage(bitmap1, angle);
                                            }else{
                                                finalBitmap = bitmap1;
                                            }

                                            // Temporary folder under the app's internal files
                                            // directory; a single mkdir is enough because
                                            // getFilesDir already exists.
                                            String tmpPath = getFilesDir() + File.separator + "tmp";
                                            File tmpDir = new File(tmpPath);
                                            if (!tmpDir.exists()) {
                                                tmpDir.mkdir();
                                            }
                                            // The suffix records orientation: "_v" unless the
                                            // bitmap is wider than tall, so a square QR code with
                                            // no rotation always gets "_v.jpg".
                                            String fileName = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_v.jpg";

                                            if (finalBitmap.getHeight() < finalBitmap.getWidth()) {
                                                fileName = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_h.jpg";
                                            }

                                            outputPath = tmpPath + File.separator + fileName;
                                            // The bitmap is compressed to JPEG at quality 80 in
                                            // memory, then written to the file in one call; any
                                            // failure here is caught below and the QR view stays
                                            // empty.
                                            FileOutputStream out = new FileOutputStream(outputPath);
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                           finalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                            out.write(stream.toByteArray());
                                            out.close();
                                            // Loads the file just written with the disk cache
                                            // turned off, so the view shows the fresh file rather
                                            // than a cached decode; onLoadCleared is left empty,
                                            // so the view keeps its bitmap after the request is
                                            // cleared.
                                            Glide.with(LoanRecordActivity.this)
                                                    .asBitmap()
                                                    .load(outputPath)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .into(new CustomTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            ivDIQRCode.setImageBitmap(resource);
                                                        }

                                                        @Override
                                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                                        }
                                                    });
                                            // Closes whatever progress dialog DialogManager is
                                            // holding once the QR image has been requested.
                                            DialogManager.getInstance().dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                Log.d("vibotjack", "沒有QR CODE");
                            }
                        }
                    }

                    tvDIBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    tvDICancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel rule: the loan's creation time is parsed and compared against
                            // a cutoff taken from today's week; if parsing fails, cdateTime keeps
                            // whatever value it held before.
                            String data = loan.getCreatedate();
                            try {
                                cdateTime = DateTime.parse(data);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Cutoff is the second element returned by
                            // DateTime.today().getThisWeek(), moved back by one second, so a loan
                            // created exactly on that element's instant counts as before the
                            // cutoff.
                            DateTime day = DateTime.today().getThisWeek()[1].subtract(DateTime.DateTimePart.Second, 1);
                            Long today = day.getTime().getTime().getTime();
                            Long dayTime = cdateTime.getTime().getTime().getTime();
                            // A loan created after the cutoff is cancelled right away, whatever
                            // its type.
                            if (today < dayTime) {
                                doCancelAPI(loan);
                            } else {
                                // At or before the cutoff only type 1 loans are refused with a
                                // notice; loans of any other type still go to the cancel request.
                                if (loan.getType() == 1) {
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(LoanRecordActivity.this);
                                    builder.title("無法取消此筆借支").content("因結算統整緣故，無法取消上週所申請的借支項目！")
                                            .positiveText(R.string.msg_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Closes the detail dialog first, then the notice, so
                                            // the user is returned to the list.
                                            LoanRecordActivity.this.dialog.dismiss();
                                            dialog.dismiss();
                                        }
                                    }).canceledOnTouchOutside(false).show();
                                } else {
                                    doCancelAPI(loan);
                                }
                            }
                        }
                    });
                    // Sizing, builder setup and the dialog field are handled the same way as in
                    // the other two status branches.
                    checkAdjustPicture(dialogView);
                    builder.customView(dialogView, false).canceledOnTouchOutside(false);
                    dialog = builder.build();
                    dialog.show();
                }
            }
        });

        llLRDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime now = DateTime.now();
                // The picker is limited to the months from three years before now up to now.
                DateTime min = now.subtract(DateTime.DateTimePart.Year, 3);
                String[] data_ = tvLRDate.getText().toString().split("/");
                // Parses the month and year from the current label, so the picker opens on the
                // month already shown.
                int month = Integer.parseInt(data_[1]);
                int year = Integer.parseInt(data_[0]);
                Log.d("vibotjack", "min:" + min.getTime().getTimeInMillis() + " min date" + min.toString("yyyy-MM-dd"));
                Log.d("vibotjack", "max:" + now.getTime().getTimeInMillis() + "max date" + DateTime.now().toString("yyyy-MM-dd"));
                new Locale(" zh_tw ");
                // The picker uses zero-based months, so the shown month is reduced by one, for
                // example label month 03 opens the picker at 2.
                dialogFragment = MonthYearPickerDialogFragment.getInstance(month - 1, year, min.getTime().getTimeInMillis(), now.getTime().getTimeInMillis(), "年月");
                dialogFragment.show(getSupportFragmentManager(), null);
                dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        // Converts the picker's zero-based month back to 1 to 12 before building
                        // the date and the label.
                        monthOfYear = monthOfYear + 1;
                        LoanRecordActivity.this.date = new DateTime(year, monthOfYear, 1);
                        tvLRDate.setText(year + "/" + String.format("%02d", monthOfYear));
                        Log.d("vibotjack", " onDateSet date:" + LoanRecordActivity.this.date.toString("yyyy-MM-dd"));
                        // Recomputes the interval from the new label, resets the tabs to pending
                        // and reloads, in the same order as onResume.
                        checkDate();
                        init();
                        checkTextColor(tvLRUnclaimed);
                        status = 0;
                        doLoanRecord(status);
                    }
                });
            }
        });

        // Each tab click resets all tab colours, highlights the tapped tab and reloads the list
        // with that tab's status: 1 here, 0 for unclaimed and 2 for cancelled.
        tvLRPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
                checkTextColor(tvLRPaid);
                status = 1;
                doLoanRecord(status);
            }
        });

        tvLRUnclaimed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
                checkTextColor(tvLRUnclaimed);
                status = 0;
                doLoanRecord(status);
            }
        });

        tvLRCancelled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
                checkTextColor(tvLRCancelled);
                status = 2;
                doLoanRecord(status);
            }
        });

        // The left header area closes this screen.
        llLRLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivLRRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the borrow screen and then finishes this one, so going back from there
                // does not return here.
                Intent intent = new Intent(LoanRecordActivity.this, BorrowMoneyActivity.class);
                // Passes the total over-cash figure from the last response, once the first load has
                // returned.
                if (loanListResponse != null) {
                    intent.putExtra("pay", loanListResponse.getTotalOverCash());
                }
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 取消借支
     */
    private void doCancelAPI(LoanData loan) {
        // The cancel request carries only the loan id.
        LoanDetailRequest loanDetailRequest = new LoanDetailRequest();
        loanDetailRequest.setLoanId(loan.getLoanId());
        WSClient wsClient = new WSClient(this);
        // The success and error callbacks behave the same way: a null reply is ignored, otherwise
        // the server message is shown, and its OK button reloads the list.
        wsClient.loanCancel(loanDetailRequest, new ICallback<tw.obtenor.vibotworkui.model.response.Response>() {
            @Override
            public void onCallback(final tw.obtenor.vibotworkui.model.response.Response response) {
                if (response != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MaterialDialog.Builder(LoanRecordActivity.this).content(response.getMessage())
                                    .positiveText(R.string.msg_ok)
                                    .positiveColor(ContextCompat.getColor(LoanRecordActivity.this, R.color.u_btn_bg))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Reloads the pending list but leaves the tab colours
                                            // as they are, because neither init nor checkTextColor
                                            // is called here.
                                            status = 0;
                                            doLoanRecord(status);
                                            // Dismisses the loan detail dialog behind the message,
                                            // then the message dialog itself.
                                            LoanRecordActivity.this.dialog.dismiss();
                                            dialog.dismiss();
                                        }
                                    }).canceledOnTouchOutside(false).show();
                        }
                    });
                }
            }
        }, new ICallback<tw.obtenor.vibotworkui.model.response.Response>() {
            @Override
            public void onCallback(final tw.obtenor.vibotworkui.model.response.Response response) {
                if (response != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MaterialDialog.Builder(LoanRecordActivity.this).content(response.getMessage())
                                    .positiveColor(ContextCompat.getColor(LoanRecordActivity.this, R.color.u_btn_bg))
                                    .positiveText(R.string.msg_ok)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Same reload and dismissal as the success path, so
                                            // the list is refreshed even when cancellation is
                                            // refused.
                                            status = 0;
                                            doLoanRecord(status);
                                            LoanRecordActivity.this.dialog.dismiss();
                                            dialog.dismiss();
                                        }
                                    }).canceledOnTouchOutside(false).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 借支日期判斷
     */
    private void checkDate(LoanData loan, TextView tvLRDItemDate) {
        // Uses the same cutoff test as the Cancel button: for a type 1 loan created at or before
        // the cutoff it shows the refusal notice, whose OK button closes only that notice. Other
        // loans produce no dialog.
        String data = loan.getCreatedate();
        try {
            cdateTime = DateTime.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateTime day = DateTime.today().getThisWeek()[1].subtract(DateTime.DateTimePart.Second, 1);
        if (loan.getType() == 1) {
            Long today = day.getTime().getTime().getTime();
            Long dayTime = cdateTime.getTime().getTime().getTime();
            if (today >= dayTime) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(LoanRecordActivity.this);
                builder.title("無法取消此筆借支").content("因結算統整緣故，無法取消上週所申請的借支項目！")
                        .positiveText(R.string.msg_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).canceledOnTouchOutside(false).show();
            }
        }
    }

    private void checkAdjustPicture(View view) {
        // Reads the current display size to size a dialog's content view.
        DisplayMetrics d = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(d);
        int widthPixels = d.widthPixels;
        int heightPixels = d.heightPixels;
        float density = d.density;
        int densityDpi = d.densityDpi;
        // Integer division comes first, so the result is truncated to whole hundreds of pixels
        // before scaling, for example a width of 1080 gives 10 * 80 = 800, not 864.
        int width = widthPixels / 100 * 80;
        int height = heightPixels / 100 * 80;
        // Replaces the view's layout params with LinearLayout params, so the inflated dialog
        // content takes this fixed size.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * 狀態字體顏色
     */
    private void checkTextColor(TextView view) {
        // Gives the selected tab white text on a u_btn_bg background, the reverse of the
        // unselected look set by init.
        view.setTextColor(ContextCompat.getColor(LoanRecordActivity.this, R.color.white));
        view.setBackground(ContextCompat.getDrawable(LoanRecordActivity.this, R.color.u_btn_bg));
    }

    /**
     * API查詢借支紀錄
     */
    private void doLoanRecord(int loanRecordStatus) {
        LoanListRequest loanListRequest = new LoanListRequest();
        // The request sends the stored member id, the month label rewritten from "YYYY/MM" to
        // "YYYY-MM", and the tab status.
        loanListRequest.setMemberId(UserDataManager.getInstance().getUid(this));
        loanListRequest.setMonth(tvLRDate.getText().toString().replace("/", "-"));
        loanListRequest.setStatus(loanRecordStatus);
        WSClient wsClient = new WSClient(this);
        // The success callback fills the screen and the error callback shows the server message;
        // both skip a null reply and move their UI work onto the main thread.
        wsClient.loanList(loanListRequest, new ICallback<LoanListResponse>() {
            @Override
            public void onCallback(final LoanListResponse response) {
                if (response != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stores the reply for the borrow-screen button and updates loans only
                            // when the reply has a loan list, so a reply without one keeps the
                            // previous rows in memory.
                            loanListResponse = response;
                            if (response.getLoans() != null) {
                                loans = response.getLoans();
                            }
                            // The first figure is always getTotalLoan. The second and third
                            // figures and their captions depend on the tab: status 1 shows
                            // over-cash and real salary, status 0 shows the two loan subtotals,
                            // and status 2 shows over-cash and over-total.
                            if (loanRecordStatus == 1) {
                                tvLRHour.setText(numberFormat.format(loanListResponse.getTotalLoan()));
                                tvLRTotal.setText(numberFormat.format(loanListResponse.getTotalOverCash()));
                                tvLRSUnitBindingNumber.setText(numberFormat.format(loanListResponse.getTotalSalaryReal()));
                                tvLRCurrentBorrowing.setText(R.string.title_current_borrowing);
                                tvLRTotalTitle.setText(R.string.title_loanable_balance1);
                                tvLRcurrentSalary1.setText(R.string.title_current_salary1);
                            } else if (loanRecordStatus == 0) {
                                tvLRHour.setText(numberFormat.format(loanListResponse.getTotalLoan()));
                                tvLRTotal.setText(numberFormat.format(loanListResponse.getTotalLoan1()));
                                tvLRSUnitBindingNumber.setText(numberFormat.format(loanListResponse.getTotalLoan2()));
                                tvLRCurrentBorrowing.setText(R.string.title_current_borrowing);
                                tvLRTotalTitle.setText(R.string.title_unpaid_debit);
                                tvLRcurrentSalary1.setText(R.string.title_debited);
                            } else if (loanRecordStatus == 2) {
                                tvLRHour.setText(numberFormat.format(loanListResponse.getTotalLoan()));
                                tvLRTotal.setText(numberFormat.format(loanListResponse.getTotalOverCash()));
                                tvLRSUnitBindingNumber.setText(numberFormat.format(loanListResponse.getTotalOverTotal()));
                                tvLRCurrentBorrowing.setText(R.string.title_current_borrowing);
                                tvLRTotalTitle.setText(R.string.title_loanable_balance1);
                                tvLRcurrentSalary1.setText(R.string.title_total_loanable);
                            }
                            // A missing or empty loan list hides the ListView instead of drawing
                            // an empty adapter.
                            if (response.getLoans() == null || response.getLoans().size() == 0) {
                                lvLRList.setVisibility(View.GONE);
                            } else {
                                lvLRList.setVisibility(View.VISIBLE);
                                // The adapter is set again on every reply with rows, and then
                                // notified so the rows are redrawn from the new loans list.
                                lvLRList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }, new ICallback<tw.obtenor.vibotworkui.model.response.Response>() {
            @Override
            public void onCallback(final tw.obtenor.vibotworkui.model.response.Response response) {
                if (response != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failures show a generic error title with the server's message and
                            // leave the current summary and list as they were.
                            new MaterialDialogFeatures().showResponseContentDialog(LoanRecordActivity.this, R.string.dialog_msg_error, response.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * 日期及星期顯示
     */
    private void checkDate(String date, TextView tvLRDItemDate) {
        // Expects the date part of createdate in "yyyy-MM-dd" form; the calendar keeps the current
        // time of day and only its date fields are replaced, with the month converted to
        // zero-based.
        String[] date_ = date.split("-");
        Calendar calendar = Calendar.getInstance();
        List data = new ArrayList();
        calendar.set(Integer.parseInt(date_[0]), Integer.parseInt(date_[1]) - 1, Integer.parseInt(date_[2]));
        SimpleDateFormat simpleDateFormat_d = new SimpleDateFormat("dd");
        SimpleDateFormat simpleDateFormat_w = new SimpleDateFormat("yyyy-MM-dd");
        String day = simpleDateFormat_d.format(calendar.getTimeInMillis());
        String start_week = simpleDateFormat_w.format(calendar.getTimeInMillis());
        Log.d("vibotjack", start_week);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one matches the 0 to 6
        // switch in checkDate(int); a Wednesday gives 4 - 1 = 3, and the label becomes for example
        // "07 (三)".
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        tvLRDItemDate.setText(day + " " + checkDate(week));
    }

    /**
     * 借支類型區分
     */
    private void checkType(LoanData loan, LinearLayout llLRLoanCategory, TextView tvLRDLoanCategoryTitle, TextView tvLRDLoanCategoryType) {
        // Type 2 uses the orange ring background and shows the manager name, or the unclaimed
        // label when there is none, with a red cash tag. Type 1 uses the plain ring and transfer
        // labels. Other types change nothing, so a reused row keeps its earlier look.
        if (loan.getType() == 2) {
            llLRLoanCategory.setBackground(ContextCompat.getDrawable(LoanRecordActivity.this, R.drawable.btn_bg_org_ring_small));
            if (loan.getManagerName() != null) {
                tvLRDLoanCategoryTitle.setText(loan.getManagerName());
            } else {
                tvLRDLoanCategoryTitle.setText(R.string.title_unclaimed);
            }
            tvLRDLoanCategoryType.setText(R.string.title_cash);
            tvLRDLoanCategoryType.setTextColor(ContextCompat.getColor(LoanRecordActivity.this, R.color.u_text_rad));
        } else if (loan.getType() == 1) {
            llLRLoanCategory.setBackground(ContextCompat.getDrawable(LoanRecordActivity.this, R.drawable.btn_bg_ring_small));
            tvLRDLoanCategoryTitle.setText(R.string.title_transfer);
            tvLRDLoanCategoryType.setText(R.string.title_transfer1);
            tvLRDLoanCategoryType.setTextColor(ContextCompat.getColor(LoanRecordActivity.this, R.color.u_btn_bg));
        }
    }


    /**
     * 星期轉換
     */
    public String checkDate(int week) {
        // Maps 0 (Sunday) through 6 (Saturday) to a bracketed weekday character; any other number
        // returns an empty string.
        String data = "";
        switch (week) {
            case 0:
                data = "(日)";
                break;
            case 1:
                data = "(一)";
                break;
            case 2:
                data = "(二)";
                break;
            case 3:
                data = "(三)";
                break;
            case 4:
                data = "(四)";
                break;
            case 5:
                data = "(五)";
                break;
            case 6:
                data = "(六)";
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * 狀態icon
     */
    private void checkStatus(LoanData loan, ImageView ivLRDCollar, TextView tvLRDCollarDate) {
        // Every handled status shows the agree date. Status 0 hides the icon but keeps its space,
        // status 1 shows the collar icon and status 2 shows the remove icon; any other status
        // leaves the reused row unchanged.
        if (loan.getStatus() == 0) {
            ivLRDCollar.setVisibility(View.INVISIBLE);
            ivLRDCollar.setBackground(ContextCompat.getDrawable(LoanRecordActivity.this, R.drawable.ic_collar));
            tvLRDCollarDate.setText(loan.getAgreedate());
        } else if (loan.getStatus() == 1) {
            ivLRDCollar.setVisibility(View.VISIBLE);
            ivLRDCollar.setBackground(ContextCompat.getDrawable(LoanRecordActivity.this, R.drawable.ic_collar));
            tvLRDCollarDate.setText(loan.getAgreedate());
        } else if (loan.getStatus() == 2) {
            ivLRDCollar.setVisibility(View.VISIBLE);
            ivLRDCollar.setBackground(ContextCompat.getDrawable(LoanRecordActivity.this, R.drawable.ic_remove));
            tvLRDCollarDate.setText(loan.getAgreedate());
        }
    }

    /**
     * Scales so that the longer side is at most maxSize and keeps the aspect ratio, truncating the
     * shorter side. For example, 1000x500 with max 600 gives 600x300, 800x800 gives 600x600, and
     * 400x300 is copied at the same size; filtering is off.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSize) {
        int outWidth;
        int outHeight;
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();
        if (inWidth >= inHeight && inWidth > maxSize) {
            outWidth = maxSize;
            outHeight = (int) (maxSize / ((double) inWidth / inHeight));
        } else if (inHeight >= inWidth && inHeight > maxSize) {
            outHeight = maxSize;
            outWidth = (int) (maxSize / ((double) inHeight / inWidth));
        } else {
            outWidth = inWidth;
            outHeight = inHeight;
        }
        return Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
    }

    /**
     * Adapter
     */
    public class LoanRecordAdapter extends BaseAdapter {
        /**
         * The inflater is created when the adapter is constructed, which happens in onCreate after
         * the activity context exists.
         */
        private LayoutInflater inflater = LayoutInflater.from(LoanRecordActivity.this);

        @Override
        public int getCount() {
            // Requires loans to be non-null; this holds because the adapter is attached only after
            // a reply whose loan list was stored.
            return loans.size();
        }

        @Override
        public Object getItem(int position) {
            return loans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever a new reply replaces the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to recycle; every field below is set again
            // on each call so reused rows show the right loan.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_loan_record_data, null);
            }
            LinearLayout llLRDToday = convertView.findViewById(R.id.llLRDToday);
            LinearLayout llLRLoanCategory = convertView.findViewById(R.id.llLRDLoanCategory);
            TextView tvLRDDate = convertView.findViewById(R.id.tvLRDDate);
            TextView tvLRDUnitTitle = convertView.findViewById(R.id.tvLRDUnitTitle);
            ImageView ivLRDCollar = convertView.findViewById(R.id.ivLRDCollar);
            TextView tvLRDCollarDate = convertView.findViewById(R.id.tvLRDCollarDate);
            TextView tvLRDSalary = convertView.findViewById(R.id.tvLRDSalary);
            TextView tvLRDLoanCategoryTitle = convertView.findViewById(R.id.tvLRDLoanCategoryTitle);
            // Selecting the view is what lets a TextView with marquee ellipsizing scroll; the
            // layout decides whether that applies.
            tvLRDCollarDate.setSelected(true);
            LoanData loan = loans.get(position);
            String data = loan.getCreatedate();
            // createdate is expected to start with "yyyy-MM-dd" followed by a space and the time,
            // and only the date part is used for the day label.
            String date[] = data.split(" ");
            checkDate(date[0], tvLRDDate);
            // The row's unit-title view receives the title text, and the category-title view
            // receives the coloured type tag.
            checkType(loan, llLRLoanCategory, tvLRDUnitTitle, tvLRDLoanCategoryTitle);
            checkStatus(loan, ivLRDCollar, tvLRDCollarDate);
            // Amounts use the same locale grouping as the header, prefixed with "$ ".
            tvLRDSalary.setText("$ " + numberFormat.format(loan.getMoney()));
            return convertView;
        }
    }

}
