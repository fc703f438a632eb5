/*
 * Builds the personal-settings page: it shows the user's name and headshot and three money totals
 * fetched from a user-detail web request, and turns taps on its tiles into new activities or
 * fragment switches. onAttach opens the shared loading dialog, and onCreateView inflates the
 * layout, stores the host activity and a number formatter, loads the icons and wires the click
 * listeners. Each onResume resets toolbar and bottom-menu state, reloads the headshot and calls
 * doUserDetail, whose callbacks close the dialog and then fill the totals or show an error dialog.
 * State is shared with other screens through UserDataManager flags and the stored login response
 * and uid.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.NumberFormat;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.BorrowMoneyActivity;
import tw.obtenor.vibotworkui.activity.CurrentPayrollActivity;
import tw.obtenor.vibotworkui.activity.LeaveApplicationAndRecordsActivity;
import tw.obtenor.vibotworkui.activity.LoanRecordActivity;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.activity.LottoActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.UserDetailRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class PersonalSettingOldFragment extends Fragment {
    private RelativeLayout rlPSSalaryCurrentPeriod;//本期勤務薪資
    private RelativeLayout rlPSCurrentLoan;//目前貸款
    private RelativeLayout rlPSCashAvailable;//可借現金
    /**
     * Created in onCreateView with the default locale's number instance, so totals get that
     * locale's grouping separators; it must exist before a success callback formats with it.
     */
    private NumberFormat numberFormat;//格式化
    /**
     * Stored in onCreateView and reused for Glide, every Intent, the WSClient and runOnUiThread,
     * so any of those running before onCreateView would get null.
     */
    private Activity activity;
    /**
     * Written only by the success callback in doUserDetail, together with the two fields below.
     */
    private TextView tvPersonalPay;
    private TextView tvPSCurrentLoan;
    private TextView tvPSLoanableBalance;
    private ImageView ivUserMugShot;

    @Override
    public void onAttach(Context context) {
        // The loading dialog opens as soon as the fragment attaches. It closes when either
        // user-detail callback gets a non-null response, when the request throws, or in onPause.
        // If a callback gets null, the dialog stays open until the page is paused.
        super.onAttach(context);
        //載入框
        DialogManager.getInstance().showDialog();
    }

    @Override
    public void onPause() {
        // Dismissing here means a dialog left open by a null callback or a slow request never
        // outlives the visible page; a late non-null callback dismisses again.
        super.onPause();
        //取消載入框
        DialogManager.getInstance().dismissDialog();
    }

    @Override
    public void onResume() {
        // Runs on every return to this page, so the totals are fetched again each time, but the
        // loading dialog is opened only once, in onAttach, so later refreshes run without it.
        super.onResume();
        //設置title為個人設定
        ToolbarManager.getInstance().setTitle(null, R.string.title_bar_user, null);
        //讓主頁位置還在我的選項
        BottomFunctionManager.getInstance().setStatus("user");
        //顯示底部選單
        BottomFunctionManager.getInstance().setShowBottom(true);

        //重設checkNumber
        UserDataManager.getInstance().setCheckNumber(1);
        // Without a login response the headshot is not loaded and the image view keeps whatever
        // the layout gives it.
        if (UserDataManager.getInstance().getLoginResponse() != null) {
            glideShow(UserDataManager.getInstance().getLoginResponse().getImageheadshot(), ivUserMugShot);
        }

        //user詳細資料
        doUserDetail();
    }

    /**
     * Loads a remote image fitted inside the view; skipping the memory cache means each call reads
     * from Glide's disk cache or the network rather than reusing an in-memory bitmap. It uses the
     * activity field, so it only works after onCreateView has set it.
     */
    public void glideShow(String url, ImageView moveImage) {
        Glide.with(activity)
                .load(url)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)  // No memory cache
                .into(moveImage);
    }

    /**
     * Same loading path as glideShow but for a drawable resource id, with no scale or disk-cache
     * options set.
     */
    public void resourceShow(int id, ImageView moveImage) {
        Glide.with(activity)
                .load(id)
                .skipMemoryCache(true)  // No memory cache
                .into(moveImage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_personal_setting_old_feagment, container, false);
        //註冊元件
        ivUserMugShot = view.findViewById(R.id.ivUserPSMugShot);
        ImageView llLeaveApplicationRecord = view.findViewById(R.id.llLeaveApplicationRecord);
        ImageView llUnitBinding = view.findViewById(R.id.llUnitBinding);
        ImageView llSetting = view.findViewById(R.id.llSetting);
        ImageView llRelevantInformation = view.findViewById(R.id.llRelevantInformation);
        ImageView llEmploymentLoan = view.findViewById(R.id.llEmploymentLoan);
        ImageView llVocationalLotto = view.findViewById(R.id.llVocationalLotto);
        rlPSSalaryCurrentPeriod = view.findViewById(R.id.rlPSSalaryCurrentPeriod);
        rlPSCurrentLoan = view.findViewById(R.id.rlPSCurrentLoan);
        rlPSCashAvailable = view.findViewById(R.id.rlPSCashAvailable);
        TextView tvPersonalName = view.findViewById(R.id.tvPersonalName);
        tvPersonalPay = view.findViewById(R.id.tvPersonalPay);
        tvPSCurrentLoan = view.findViewById(R.id.tvPSCurrentLoan);
        tvPSLoanableBalance = view.findViewById(R.id.tvPSLoanableBalance);

        //設定checkBack為true
        UserDataManager.getInstance().setCheckBack(true);
        //數字格式化
        numberFormat = NumberFormat.getNumberInstance();
        //記錄本頁所屬activity
        activity = getActivity();
        //自訂icon
        resourceShow(R.drawable.ic_nbtn1, llLeaveApplicationRecord);
        // These icon loads, like the one just above, must come after activity is assigned, since
        // resourceShow passes that field to Glide.
        resourceShow(R.drawable.ic_nbtn2, llUnitBinding);
        resourceShow(R.drawable.ic_nbtn3, llSetting);
        resourceShow(R.drawable.ic_nbtn4, llRelevantInformation);
        resourceShow(R.drawable.ic_nbtn5, llVocationalLotto);
        resourceShow(R.drawable.ic_nbtn6_2, llEmploymentLoan);

        //紀錄這頁名稱
        UserDataManager.getInstance().setCheckPageName("personal");
        //本期勤務薪資按鈕
        rlPSSalaryCurrentPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個activity
                Intent intent = new Intent(activity, CurrentPayrollActivity.class);
                //傳值當月日期
                intent.putExtra("date", DateTime.today().toString("yyyy-MM"));
                // The extra carries the current month as a four-digit year, a hyphen and a
                // two-digit month, for the payroll screen to load that period.
                startActivity(intent);
            }
        });

        //目前貸款按鈕
        rlPSCurrentLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個activity
                Intent intent = new Intent(activity, BorrowMoneyActivity.class);
                // Opens the same activity as the loanable-cash tile below, with no extras, so both
                // tiles land on one screen.
                startActivity(intent);
            }
        });

        //可借現金按鈕
        rlPSCashAvailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個activity
                Intent intent = new Intent(activity, BorrowMoneyActivity.class);
                startActivity(intent);
            }
        });

        // If no login response is stored, the name view keeps the layout's default text.
        if (UserDataManager.getInstance().getLoginResponse() != null) {
            //user名字顯示
            tvPersonalName.setText(UserDataManager.getInstance().getLoginResponse().getName());
        }

        //"技職彩券"按鈕
        llVocationalLotto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個activity
                Intent intent = new Intent(activity, LottoActivity.class);
                startActivity(intent);
            }
        });
        //"就業貸款記錄"按鈕
        llEmploymentLoan.setOnClickListener(new View.OnClickListener() {
            // A View holds one OnClickListener, so the listener set on this view again further
            // down replaces this one; both open the loan-record activity.
            @Override
            public void onClick(View v) {
                //跳轉至下個activity
                Intent intent = new Intent(activity, LoanRecordActivity.class);
                startActivity(intent);
            }
        });
        //"請假申請及紀錄"按鈕
        llLeaveApplicationRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個activity
                Intent intent = new Intent(activity, LeaveApplicationAndRecordsActivity.class);
                startActivity(intent);
            }
        });
        //"單位綁定"按鈕
        llUnitBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個fragment
                UnitBindingFragment fragment = new UnitBindingFragment();
                // A new fragment instance is made on every tap and handed to IViewManager to show
                // in place of this page.
                IViewManager.getInstance().switchFragment(fragment);
            }
        });
        //"設定"按鈕
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個fragment
                MySettingFragment fragment = new MySettingFragment();
                IViewManager.getInstance().switchFragment(fragment);
            }
        });
        //"相關資訊"按鈕
        llRelevantInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個fragment
                RelevantInformationFragment fragment = new RelevantInformationFragment();
                IViewManager.getInstance().switchFragment(fragment);
            }
        });
        //就業貸款記錄按鈕
        llEmploymentLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個activity
                Intent intent = new Intent(activity, LoanRecordActivity.class);
                startActivity(intent);
            }
        });
        //單位綁定按鈕
        llUnitBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個fragment
                UnitBindingFragment fragment = new UnitBindingFragment();
                IViewManager.getInstance().switchFragment(fragment);
            }
        });
        //設定按鈕
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個fragment
                MySettingFragment fragment = new MySettingFragment();
                IViewManager.getInstance().switchFragment(fragment);
            }
        });
        //相關資訊按鈕
        llRelevantInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳轉至下個fragment
                RelevantInformationFragment fragment = new RelevantInformationFragment();
                IViewManager.getInstance().switchFragment(fragment);
            }
        });
        // The view is returned without data in the money fields; those are filled when
        // doUserDetail succeeds after onResume.
        return view;
    }

    /**
     * user 資料
     */
    private void doUserDetail() {
        // The uid is read twice from UserDataManager; a null uid skips the request entirely and
        // sends the user to LogoActivity instead.
        if (UserDataManager.getInstance().getUid(activity) != null) {
            //1.設置post進去的request
            UserDetailRequest request = new UserDetailRequest();
            //2.設定uid
            request.setUid(UserDataManager.getInstance().getUid(activity));
            // The catch only covers exceptions thrown while building and sending the request;
            // failures reported later arrive through the error callback.
            try {
                //3.new一個WSClient呼叫userDetail
                new WSClient(activity).userDetail(request, new ICallback<UserDetailBResponse>() {
                    @Override
                    public void onCallback(UserDetailBResponse response) {
                        // A null response does nothing, so the loading dialog stays open until
                        // onPause closes it.
                        if (response != null) {
                            //取消載入框
                            DialogManager.getInstance().dismissDialog();
                            //在ui執行緒更新
                            activity.runOnUiThread(new Runnable() {
                                // Views are only touched on the UI thread; each total is shown
                                // with a dollar sign and a space, so 12345 becomes "$ 12,345" in a
                                // locale that groups with commas.
                                @Override
                                public void run() {
                                    //本期勤務薪資
                                    tvPersonalPay.setText("$ " + numberFormat.format(response.getTotalSalary()));
                                    //目前貸款
                                    tvPSCurrentLoan.setText("$ " + numberFormat.format(response.getTotalLoan()));
                                    //可借現金
                                    tvPSLoanableBalance.setText("$ " + numberFormat.format(response.getTotalOver()));
                                }
                            });
                        }
                    }
                    //4.錯誤時的ICallback(調用Response這個值)
                }, new ICallback<Response>() {
                    @Override
                    public void onCallback(final Response response) {
                        // The error callback follows the same rule as the success one: a null
                        // response leaves the dialog open, a non-null one closes it and shows the
                        // server message under a fixed error title.
                        if (response != null) {
                            //取消載入框
                            DialogManager.getInstance().dismissDialog();
                            //在ui執行緒更新
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //顯示訊息dialog
                                    MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                    //(內容,顯示的是response錯誤)
                                    materialDialogFeatures.showResponseContentDialog(activity, R.string.dialog_msg_error,
                                            response.getMessage());

                                }
                            });
                        }
                    }
                });
                //5.catch一個錯誤
            } catch (Exception ex) {
                // The exception is only logged, and the loading dialog is closed.
                ex.printStackTrace();
                DialogManager.getInstance().dismissDialog();
            }
        } else {
            // Clearing the task makes LogoActivity the only activity left, so pressing back cannot
            // return to this page without a uid.
            Intent intent = new Intent(activity, LogoActivity.class);
            //把其他activity、工作都清除
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Startup of the new task is started from this fragment, so it relies on the fragment
            // still being attached when onResume triggers it.
            startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        // Sets the same flag as onCreateView, so the flag is true again after the page stops even
        // if another screen cleared it in between.
        super.onStop();
        //設定checkBack為true
        UserDataManager.getInstance().setCheckBack(true);
    }

    //圖片下載器設置
    public DisplayImageOptions MyDisplayImageOptions() {
        // Builds Universal Image Loader options: EXACTLY_STRETCHED scales the decoded image to
        // exactly the target size, and RGB_565 uses two bytes per pixel instead of four, at the
        // cost of an alpha channel and some color depth.
        return new DisplayImageOptions.Builder()
                        //設置下載的圖片是否緩存在內存中
                .cacheInMemory(true)
                        //設置下載的圖片是否緩存在SD卡中
                .cacheOnDisk(true)
                        //保留Exif信息
                .considerExifParams(true)
                        //設置圖片顯示的類型
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        //設置圖片的解碼類型
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
