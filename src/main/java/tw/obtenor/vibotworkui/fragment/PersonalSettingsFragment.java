/*
 * Shows the signed-in employee's personal dashboard. It displays the employee's name, headshot and
 * family count, their salary, current loan and loanable balance totals, and three insurance status
 * icons. It also offers tiles that open payroll, loan, borrowing, lotto, leave, settings, unit
 * binding and related-information screens. onAttach shows the shared loading dialog, and
 * onCreateView binds views and click handlers and caches the host activity. Each onResume resets
 * toolbar and bottom-bar state, fills in cached login and employee data, then calls doUserDetail.
 * doUserDetail fetches fresh details through WSClient, and its callbacks dismiss the dialog and
 * update views on the UI thread.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.NumberFormat;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.BorrowMoneyActivity;
import tw.obtenor.vibotworkui.activity.CurrentPayrollActivity;
import tw.obtenor.vibotworkui.activity.EmployeeInformationActivity;
import tw.obtenor.vibotworkui.activity.LeaveApplicationAndRecordsActivity;
import tw.obtenor.vibotworkui.activity.LoanRecordActivity;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.activity.LottoActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.UserDetailRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.SalaryListNewResponse;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class PersonalSettingsFragment extends Fragment {
    private RelativeLayout rlPSSalaryCurrentPeriod, rlPSCurrentLoan, rlPSCashAvailable;
    private TextView tvPSStaffNumber, tvPersonalName, tvPersonalPay;
    private TextView tvPSCurrentLoan, tvPSLoanableBalance;
    /**
     * Locale number format used for every money label, so 45000 becomes "45,000" in an English
     * locale before the "$ " prefix is added.
     */
    private NumberFormat numberFormat;
    /**
     * Set in onCreateView. glideShow, resourceShow, WSClient and every runOnUiThread call read it,
     * so those paths assume onCreateView has already run.
     */
    private Activity activity;
    private ImageView ivPSLaborProtection, ivPSRetireFromLabor, ivPSHealthCare;
    private ImageView ivUserMugShot, ivNumberFamilyMembers;
    /**
     * Copied from the salary-list response by onSalaryMonthNew. They start at zero and keep their
     * previous values when a request fails.
     */
    private double totalOverCash = 0;
    private double totalOver = 0;
    private double totalSalary = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The loading dialog appears as soon as the fragment attaches. It is dismissed in onPause
        // or when either doUserDetail callback receives a non-null response.
        DialogManager.getInstance().showDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from staying on screen if the fragment leaves
        // before the detail request answers.
        DialogManager.getInstance().dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        ToolbarManager.getInstance().setTitle(null, R.string.title_bar_user, null);
        BottomFunctionManager.getInstance().setStatus("user");
        BottomFunctionManager.getInstance().setShowBottom(true);
        UserDataManager.getInstance().setCheckNumber(1);
        // The cached family count fills the field right away; doUserDetail's response overwrites
        // it later.
        if (EmployeeDataManager.getInstance().getDetailResponse() != null) {
            int familyCount = EmployeeDataManager.getInstance().getDetailResponse().getFamilyCount();
            tvPSStaffNumber.setText(String.valueOf(familyCount));
        }
        if (UserDataManager.getInstance().getLoginResponse() != null) {
            String imageheadshot = UserDataManager.getInstance().getLoginResponse().getImageheadshot();
            String name = UserDataManager.getInstance().getLoginResponse().getName();
            if (name != null) {
                tvPersonalName.setText(name);
            }
            // A login response without a headshot is handled like a missing login. LogoActivity
            // starts with NEW_TASK|CLEAR_TASK, which clears the current task so Back cannot return
            // here. startActivity returns at once, so doUserDetail below still runs.
            if (imageheadshot != null) {
                glideShow(imageheadshot, ivUserMugShot);
            } else {
                Intent intent = new Intent(activity, LogoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        // This runs on every resume, so coming back from any screen opened by a tile fetches the
        // totals again.
        doUserDetail();
    }

    /**
     * Builds a salary-list request for the current month, with the date written as year-dash-month
     * ("yyyy-MM"), and passes it to onSalaryMonthNew.
     */
    private void doDalary() {
        DateTime time = DateTime.now();
        UserDetailRequest request = new UserDetailRequest();
        request.setDate(time.toString("yyyy-MM"));
        request.setUid(UserDataManager.getInstance().getUid(activity));
        onSalaryMonthNew(request);
    }

    /**
     * Posts the salary-list request. On a non-null success response, the three totals are copied
     * into the fields on the UI thread.
     */
    private void onSalaryMonthNew(UserDetailRequest request) {
        try {
            new WSClient(activity).salaryListNew(request, new ICallback<SalaryListNewResponse>() {
                @Override
                public void onCallback(final SalaryListNewResponse response) {
                    if (response != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Assigned inside runOnUiThread so the fields change on the main
                                // thread, the same thread as the fragment's lifecycle code.
                                totalOverCash = response.getTotalOverCash();
                                totalOver = response.getTotalOver();
                                totalSalary = response.getTotalSalary();
                            }
                        });
                    }
                }
            }, new ICallback<Response>() {
                @Override
                public void onCallback(final Response response) {
                    if (response != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions raised while creating or sending the request are only printed, and the
            // totals keep their current values.
            e.printStackTrace();
        }
    }

    /**
     * Loads a remote image scaled with fitCenter. The memory cache is skipped on every call, while
     * AUTOMATIC lets Glide decide whether to keep a disk copy.
     */
    public void glideShow(String imageUrl, ImageView ivMugShot) {
        Glide.with(activity)
                .load(imageUrl)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .into(ivMugShot);
    }

    /**
     * Loads a drawable resource through Glide with the memory cache skipped. All tile icons and
     * the insurance and family icons go through here.
     */
    public void resourceShow(int resourceID, ImageView ivMugShot) {
        Glide.with(activity)
                .load(resourceID)
                .skipMemoryCache(true)
                .into(ivMugShot);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_personal_settings, container, false);
        ivUserMugShot = view.findViewById(R.id.ivUserPSMugShot);
        // The tile views are locals; after this method returns, only their click listeners refer
        // to them.
        ImageView ivLeaveApplicationRecord = view.findViewById(R.id.llLeaveApplicationRecord);
        ImageView ivUnitBinding = view.findViewById(R.id.llUnitBinding);
        ImageView ivSetting = view.findViewById(R.id.llSetting);
        ImageView ivRelevantInformation = view.findViewById(R.id.llRelevantInformation);
        ImageView ivEmploymentLoan = view.findViewById(R.id.llEmploymentLoan);
        ImageView llVocationalLotto = view.findViewById(R.id.llVocationalLotto);
        rlPSSalaryCurrentPeriod = view.findViewById(R.id.rlPSSalaryCurrentPeriod);
        rlPSCurrentLoan = view.findViewById(R.id.rlPSCurrentLoan);
        rlPSCashAvailable = view.findViewById(R.id.rlPSCashAvailable);
        ivPSLaborProtection = view.findViewById(R.id.ivPSLaborProtection);
        ivPSRetireFromLabor = view.findViewById(R.id.ivPSRetireFromLabor);
        ivPSHealthCare = view.findViewById(R.id.ivPSHealthCare);
        ivNumberFamilyMembers = view.findViewById(R.id.ivNumberFamilyMembers);
        tvPSStaffNumber = view.findViewById(R.id.tvPSStaffNumber);
        tvPersonalName = view.findViewById(R.id.tvPersonalName);
        tvPersonalPay = view.findViewById(R.id.tvPersonalPay);
        tvPSCurrentLoan = view.findViewById(R.id.tvPSCurrentLoan);
        tvPSLoanableBalance = view.findViewById(R.id.tvPSLoanableBalance);
        // Sets the check-back flag to true, as onStop also does; PrivacyStatementFragment sets it
        // to false.
        UserDataManager.getInstance().setCheckBack(true);
        numberFormat = NumberFormat.getNumberInstance();
        // The activity must be stored before the first resourceShow call, because
        // Glide.with(activity) uses it as the context.
        activity = getActivity();
        resourceShow(R.drawable.ic_nbtn1, ivLeaveApplicationRecord);
        resourceShow(R.drawable.ic_nbtn2, ivUnitBinding);
        resourceShow(R.drawable.ic_nbtn3, ivSetting);
        resourceShow(R.drawable.ic_nbtn4, ivRelevantInformation);
        resourceShow(R.drawable.ic_nbtn5, llVocationalLotto);
        resourceShow(R.drawable.ic_nbtn6_2, ivEmploymentLoan);
        UserDataManager.getInstance().setCheckPageName("personal");
        rlPSSalaryCurrentPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CurrentPayrollActivity.class);
                // Both the payroll and loan record screens get a "date" extra with the current
                // month written as "yyyy/MM", with a slash rather than the dash used in doDalary.
                intent.putExtra("date", DateTime.today().toString("yyyy/MM"));
                startActivity(intent);
            }
        });
        rlPSCurrentLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoanRecordActivity.class);
                intent.putExtra("date", DateTime.today().toString("yyyy/MM"));
                startActivity(intent);
            }
        });
        rlPSCashAvailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BorrowMoneyActivity.class);
                startActivity(intent);
            }
        });
        // The name is set here without a null check; onResume sets it again only when it is
        // non-null.
        if (UserDataManager.getInstance().getLoginResponse() != null) {
            String name = UserDataManager.getInstance().getLoginResponse().getName();
            tvPersonalName.setText(name);
        }
        llVocationalLotto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LottoActivity.class);
                startActivity(intent);
            }
        });
        // The employment-loan tile opens LoanRecordActivity without the "date" extra that the
        // current-loan row passes.
        ivEmploymentLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoanRecordActivity.class);
                startActivity(intent);
            }
        });
        ivLeaveApplicationRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LeaveApplicationAndRecordsActivity.class);
                startActivity(intent);
            }
        });
        ivUnitBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unit binding and related information stay in this activity: IViewManager swaps
                // fragments instead of starting a new activity.
                UnitBindingFragment unitBindingFragment = new UnitBindingFragment();
                IViewManager.getInstance().switchFragment(unitBindingFragment);
            }
        });
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EmployeeInformationActivity.class);
                // The employee screen receives the same uid that doUserDetail sends, under the
                // "memberId" key.
                intent.putExtra("memberId", UserDataManager.getInstance().getUid(activity));
                startActivity(intent);
            }
        });
        ivRelevantInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelevantInformationFragment relevantFragment = new RelevantInformationFragment();
                IViewManager.getInstance().switchFragment(relevantFragment);
            }
        });
        ivEmploymentLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoanRecordActivity.class);
                startActivity(intent);
            }
        });
        ivUnitBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitBindingFragment unitBindingFragment = new UnitBindingFragment();
                IViewManager.getInstance().switchFragment(unitBindingFragment);
            }
        });
        ivRelevantInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelevantInformationFragment relevantFragment = new RelevantInformationFragment();
                IViewManager.getInstance().switchFragment(relevantFragment);
            }
        });
        return view;
    }

    /**
     * Fetches the employee detail for the stored uid and shows totals, insurance status and family
     * count. With no uid, it sends the user to LogoActivity.
     */
    private void doUserDetail() {
        if (UserDataManager.getInstance().getUid(activity) != null) {
            UserDetailRequest request = new UserDetailRequest();
            request.setUid(UserDataManager.getInstance().getUid(activity));
            try {
                new WSClient(activity).userDetail(request, new ICallback<UserDetailBResponse>() {
                    @Override
                    public void onCallback(final UserDetailBResponse response) {
                        if (response != null) {
                            // The dialog is dismissed from the callback thread before the view
                            // updates are posted to the UI thread.
                            DialogManager.getInstance().dismissDialog();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Writes the fresh family count back into the cached detail
                                    // response, so the next onResume shows it before refetching.
                                    // Nothing is cached if no detail response exists yet.
                                    if (EmployeeDataManager.getInstance().getDetailResponse() != null) {
                                        EmployeeDataManager.getInstance().getDetailResponse().setFamilyCount(response.getFamilyCount());
                                    }
                                    // Each amount is written as "$ " plus the grouped number; for
                                    // example, a total salary of 45000 shows as "$ 45,000".
                                    tvPersonalPay.setText("$ " + numberFormat.format(response.getTotalSalary()));
                                    tvPSCurrentLoan.setText("$ " + numberFormat.format(response.getTotalLoan()));
                                    tvPSLoanableBalance.setText("$ " + numberFormat.format(response.getTotalOver()));

                                    // Each insurance flag equal to 1 shows the check icon. Any
                                    // other value, such as 0, shows the reject icon.
                                    if (response.getInsurance1() == 1) {
                                        resourceShow(R.drawable.check, ivPSLaborProtection);
                                    } else {
                                        resourceShow(R.drawable.reject, ivPSLaborProtection);
                                    }
                                    if (response.getInsurance2() == 1) {
                                        resourceShow(R.drawable.check, ivPSRetireFromLabor);
                                    } else {
                                        resourceShow(R.drawable.reject, ivPSRetireFromLabor);
                                    }
                                    if (response.getInsurance3() == 1) {
                                        resourceShow(R.drawable.check, ivPSHealthCare);
                                    } else {
                                        resourceShow(R.drawable.reject, ivPSHealthCare);
                                    }
                                    tvPSStaffNumber.setText(String.valueOf(response.getFamilyCount()));
                                    resourceShow(R.drawable.ic_family_mouth, ivNumberFamilyMembers);
                                }
                            });
                        }
                    }
                }, new ICallback<Response>() {
                    @Override
                    public void onCallback(final Response response) {
                        if (response != null) {
                            // On an error response the dialog is dismissed, and the server's
                            // message is shown in a dialog together with the dialog_msg_error
                            // string.
                            DialogManager.getInstance().dismissDialog();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null uid means there is no usable login, so the task is cleared and LogoActivity
            // starts, as with a missing headshot.
            Intent intent = new Intent(activity, LogoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen resets the check-back flag to true, the value onCreateView also sets.
        UserDataManager.getInstance().setCheckBack(true);
    }

    /**
     * Universal Image Loader options: caching in memory and on disk, EXIF orientation applied,
     * images stretched to exactly the target size, and decoding as RGB_565, which uses 2 bytes per
     * pixel instead of 4.
     */
    public DisplayImageOptions MyDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
