/*
 * Shows and edits an employee's bank remittance details, three insurance switches and the
 * monthly-salary insurance grade, sharing state with other screens through the EmployeeDataManager
 * singleton. onCreateView binds the views and registers listeners. It then fills the fields from
 * the manager's cached detail response via init() and fetches the grade table via initInsurance().
 * Every bank-field edit reruns checkEmployeePayroll, which writes the payroll flag back to the
 * manager and can switch from the bind panel to the data panel. The data-save button posts an
 * EditBankRequest, while the bind-save button submits the combined edit only when the manager
 * reports every section complete; all server callbacks hop to the UI thread before touching views.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.FamilyDataListActivity;
import tw.obtenor.vibotworkui.features.BackHandlerHelper;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.FragmentBackHandler;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.model.base.InsuraceData;
import tw.obtenor.vibotworkui.model.request.EditAllImproveRequest;
import tw.obtenor.vibotworkui.model.request.EditAllRequest;
import tw.obtenor.vibotworkui.model.request.EditBankRequest;
import tw.obtenor.vibotworkui.model.response.InsuranceListResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * As a FragmentBackHandler, onBackPressed returns true when this fragment has consumed the back
 * press itself.
 */
public class EmployeeInformationPayrollInsuranceFragment extends Fragment implements FragmentBackHandler {

    /**
     * Captured in onCreateView and used by every WSClient call, dialog builder and runOnUiThread
     * hop, so it is null before the view is created.
     */
    private Activity activity;
    private FragmentTransaction transaction;
    /**
     * Kept in a field so the custom buttons wired in onBackPressed can dismiss the dialog that
     * contains them.
     */
    private MaterialDialog selsectDialog;

    private LinearLayout llEIPICheckTrueMessage, llEIPICheckFalseMessage, llEIPIBind, llEIPIData;
    private Button btnEIPIBindSave, btnEIPIDataSave, btnEIPIDataClockIn;
    private Spinner spEIPIMonthlySalaryRange;
    private Switch swEIPIRetireLaborInsure, swEIPILaborProtectionInsure, swEIPIHealthCareInsure;
    private RelativeLayout rlEIPIFamilyIdCard, rlEIPIBlur;
    /**
     * spEIPIFamilyMouth is a text field that shows the family count; both init and onResume write
     * it.
     */
    private EditText etEIPIRemittanceCode, etEIPIRemittanceAccount, etEIPIBankCode, etEIPIBanName,
            etEIPIBranchName, etEIPIRetirementGrade, etEIPILaborInsurance, etEIPIHealthCareClass,
            spEIPIFamilyMouth;
    private ScrollView svEIP;

    /**
     * Snapshot of the manager's detail response taken in onCreateView; init, initBind,
     * checkEmployeePayroll and initInsurance all read from it rather than from the manager.
     */
    private UserDetailBResponse detailResponse;
    /**
     * Read only by initBind, which fills the text fields from this request instead of from
     * detailResponse.
     */
    private EditAllRequest allRequest;
    /**
     * Grade table in the same order as the spinner entries; it stays an empty list until
     * initInsurance replaces it with the server's list.
     */
    private ArrayList<InsuraceData> insurance;
    /**
     * Grade whose salary equals the saved salary; it remains null until initInsurance finds a
     * match.
     */
    private InsuraceData insuraceData;
    private ArrayAdapter<String> classDistanceAdapter;
    private int staffPosition = 0;
    /**
     * Salary labels shown by the spinner, built index for index from insurance so a spinner
     * position is also a list index.
     */
    private String[] classDistance;
    private String routeType;
    /**
     * Sent as the uid of the bank save and passed to the family list screen.
     */
    private int memberId;

    /**
     * Local copy of the payroll flag; it decides which panel shows and how a back press is
     * handled.
     */
    private boolean employeePayroll = false;
    private boolean loadPayroll = false;

    /**
     * No-argument form the framework uses when it recreates the fragment; the list is created up
     * front so the spinner listener never sees a null list.
     */
    public EmployeeInformationPayrollInsuranceFragment() {
        insurance = new ArrayList<>();
    }

    /**
     * Values are also written to the arguments bundle so that onCreate can restore them after the
     * framework rebuilds the fragment through the empty constructor.
     */
    public EmployeeInformationPayrollInsuranceFragment(String routeType, int staffPosition, int memberId) {
        insurance = new ArrayList<>();
        this.routeType = routeType;
        this.staffPosition = staffPosition;
        this.memberId = memberId;
        Bundle args = new Bundle();
        args.putString("routeType", routeType);
        args.putInt("staffPosition", staffPosition);
        args.putInt("memberId", memberId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the fragment with the empty constructor; the data comes back from
        // the arguments.
        if (getArguments() != null) {
            routeType = getArguments().getString("routeType");
            staffPosition = getArguments().getInt("staffPosition");
            memberId = getArguments().getInt("memberId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the manager's current detail response, not the detailResponse field, so a response
        // replaced in the manager after returning to this screen still shows its family count;
        // onResume runs after onCreateView, so the view exists.
        int fmCount = EmployeeDataManager.getInstance().getDetailResponse().getFamilyCount();
        spEIPIFamilyMouth.setText(String.valueOf(fmCount));

        // Re-evaluates the payroll flag and panel visibility each time the fragment comes back to
        // the foreground.
        checkEmployeePayroll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_information_payroll_insurance, container, false);

        etEIPIRemittanceCode = view.findViewById(R.id.etEIPIRemittanceCode);
        etEIPIRemittanceAccount = view.findViewById(R.id.etEIPIRemittanceAccount);
        etEIPIBankCode = view.findViewById(R.id.etEIPIBankCode);
        etEIPIBanName = view.findViewById(R.id.etEIPIBanName);
        etEIPIBranchName = view.findViewById(R.id.etEIPIBranchName);
        spEIPIMonthlySalaryRange = view.findViewById(R.id.spEIPIMonthlySalaryRange);
        etEIPIRetirementGrade = view.findViewById(R.id.etEIPIRetirementGrade);
        etEIPILaborInsurance = view.findViewById(R.id.etEIPILaborInsurance);
        etEIPIHealthCareClass = view.findViewById(R.id.etEIPIHealthCareClass);
        swEIPIRetireLaborInsure = view.findViewById(R.id.swEIPIRetireLaborInsure);
        swEIPILaborProtectionInsure = view.findViewById(R.id.swEIPILaborProtectionInsure);
        swEIPIHealthCareInsure = view.findViewById(R.id.swEIPIHealthCareInsure);
        spEIPIFamilyMouth = view.findViewById(R.id.spEIPIFamilyMouth);
        rlEIPIFamilyIdCard = view.findViewById(R.id.rlEIPIFamilyIdCard);
        llEIPICheckTrueMessage = view.findViewById(R.id.llEIPICheckTrueMessage);
        llEIPICheckFalseMessage = view.findViewById(R.id.llEIPICheckFalseMessage);
        llEIPIBind = view.findViewById(R.id.llEIPIBind);
        btnEIPIBindSave = view.findViewById(R.id.btnEIPIBindSave);
        llEIPIData = view.findViewById(R.id.llEIPIData);
        btnEIPIDataSave = view.findViewById(R.id.btnEIPIDataSave);
        btnEIPIDataClockIn = view.findViewById(R.id.btnEIPIDataClockIn);
        rlEIPIBlur = view.findViewById(R.id.rlEIPIBlur);
        svEIP = view.findViewById(R.id.svEIP);

        //assignment
        activity = getActivity();
        // Read once per view creation; later changes in the manager reach the form only through
        // onResume's family-count refresh.
        detailResponse = EmployeeDataManager.getInstance().getDetailResponse();
        employeePayroll = EmployeeDataManager.getInstance().isEmployeePayroll();
        allRequest = EmployeeDataManager.getInstance().getEditAllRequest();
        detailResponse.getChange3();

        // Opens the family list for this member, always with the route type "manager" and the
        // detail response's guest value.
        rlEIPIFamilyIdCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, FamilyDataListActivity.class);
                intent.putExtra("memberId", memberId);
                intent.putExtra("routeType", "manager");
                intent.putExtra("guest", detailResponse.getGuest());
                startActivity(intent);
            }
        });

        // Fires for user picks and for the selection initInsurance sets; position i indexes
        // straight into insurance because the labels were built from that list in the same order.
        spEIPIMonthlySalaryRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                InsuraceData insuraceData = insurance.get(i);
                etEIPIRetirementGrade.setText(String.valueOf(insuraceData.getInsurance1()));
                etEIPILaborInsurance.setText(String.valueOf(insuraceData.getInsurance2()));
                etEIPIHealthCareClass.setText(String.valueOf(insuraceData.getInsurance3()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Submits the combined edit only when the manager reports basic, advanced and payroll
        // sections all complete; otherwise the click does nothing.
        btnEIPIBindSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean employeeBasic = EmployeeDataManager.getInstance().isEmployeeBasic();
                boolean employeeAdvance = EmployeeDataManager.getInstance().isEmployeeAdvanced();
                boolean employeePayroll = EmployeeDataManager.getInstance().isEmployeePayroll();

                if (employeeBasic && employeeAdvance && employeePayroll) {
                    final EditAllImproveRequest request = EmployeeDataManager.getInstance().checkRequest();

                    WSClient wsClient = new WSClient(activity);
                    // The success callback shows the server's message and finishes the activity on
                    // OK; the error callback shows the message as an error. A null response in
                    // either callback shows nothing.
                    wsClient.editAll("no", request, new ICallback<Response>() {
                        @Override
                        public void onCallback(final Response response) {
                            if (response != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new MaterialDialog.Builder(activity)
                                                .content(response.getMessage())
                                                .positiveText(R.string.msg_ok)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                                        // Finishing the activity on OK takes the user back
                                                        // out of the whole editing flow after a successful
                                                        // combined save.
                                                        activity.finish();
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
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
                                        MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                        materialDialogFeatures.showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        // Builds the bank save from the current field text and switch states, so the values sent
        // are what is on screen, not what detailResponse holds.
        btnEIPIDataSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                EditBankRequest editBankRequest = new EditBankRequest();
                editBankRequest.setUid(memberId);
                editBankRequest.setBankbook1(etEIPIRemittanceCode.getText().toString());
                editBankRequest.setBankbook2(etEIPIRemittanceAccount.getText().toString());
                editBankRequest.setBankno(etEIPIBankCode.getText().toString());
                editBankRequest.setBankname(etEIPIBanName.getText().toString());
                editBankRequest.setBankbranches(etEIPIBranchName.getText().toString());
                // Spinner positions start at 0 and the grade number sent starts at 1, so the third
                // entry (position 2) is sent as 3; with nothing selected the position is -1 and 0
                // is sent.
                editBankRequest.setInsurance(spEIPIMonthlySalaryRange.getSelectedItemPosition() + 1);

                // The retire switch maps to insure, the labor-protection switch to retreat and the
                // health-care switch to labor; init reads them back in the same pairings, so a
                // save-and-reload keeps each switch's state.
                if (swEIPIRetireLaborInsure.isChecked()) {
                    editBankRequest.setInsure(1);
                } else {
                    editBankRequest.setInsure(0);
                }

                if (swEIPILaborProtectionInsure.isChecked()) {
                    editBankRequest.setRetreat(1);
                } else {
                    editBankRequest.setRetreat(0);
                }

                if (swEIPIHealthCareInsure.isChecked()) {
                    editBankRequest.setLabor(1);
                } else {
                    editBankRequest.setLabor(0);
                }

                // Clears any dialog the DialogManager is showing before the request starts.
                DialogManager.getInstance().dismissDialog();

                WSClient wsClient = new WSClient(activity);
                wsClient.editBankMore(editBankRequest, new ICallback<Response>() {
                    @Override
                    public void onCallback(final Response response) {
                        if (response != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // All three change counters in the manager return to 0 after
                                    // the server accepts the save.
                                    EmployeeDataManager.getInstance().setChange1(0);
                                    EmployeeDataManager.getInstance().setChange2(0);
                                    EmployeeDataManager.getInstance().setChange3(0);

                                    // The success dialog shows only once the server accepts the save.
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                    builder.content("修改成功");
                                    builder.positiveText(R.string.msg_ok);
                                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // Only the OK button closes the success dialog; tapping
                                    // outside it has no effect.
                                    builder.canceledOnTouchOutside(false);
                                    builder.show();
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
                                    // The error path also clears the DialogManager dialog before
                                    // showing the server's message.
                                    DialogManager.getInstance().dismissDialog();
                                    MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                    materialDialogFeatures.showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                }
                            });
                        }
                    }
                });

            }
        });

        btnEIPIDataClockIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The five bank-field watchers are identical: only afterTextChanged acts, rerunning
        // checkEmployeePayroll and addAll after each edit, including edits made by setText in
        // init.
        etEIPIRemittanceCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                checkEmployeePayroll();

                addAll();

            }
        });
        etEIPIRemittanceAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                checkEmployeePayroll();

                addAll();

            }
        });

        etEIPIBankCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                checkEmployeePayroll();

                addAll();

            }
        });
        etEIPIBanName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkEmployeePayroll();

                addAll();

            }
        });
        etEIPIBranchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkEmployeePayroll();

                addAll();
            }
        });

        // init runs after the watchers are registered, so every non-null bank value it writes
        // fires checkEmployeePayroll and addAll once more.
        init();
        // The grade table arrives asynchronously, so the spinner stays empty until its callback
        // runs on the UI thread.
        initInsurance();
        loadPayroll = EmployeeDataManager.getInstance().isLoadPayroll();

        if (!loadPayroll) {
            addAll();
        }

        // Shows the blur overlay only when scrolled to the bottom: with content 2000 px tall and a
        // viewport of 800, scrollY 1200 gives 2000 >= 2000 and shows it, while scrollY 1100 gives
        // 1900 and hides it.
        svEIP.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                int scrollY = svEIP.getScrollY();
                int scrollX = svEIP.getScrollX();

                // A ScrollView holds a single direct child, so child 0 is the full content whose
                // measured height is compared.
                if ((scrollY + svEIP.getHeight()) >= svEIP.getChildAt(0).getMeasuredHeight()) {
                    rlEIPIBlur.setVisibility(View.VISIBLE);
                } else {
                    rlEIPIBlur.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    /**
     * Fetches the salary-grade table and rebuilds the spinner from it; onCreateView calls it after
     * init().
     */
    private void initInsurance() {

        WSClient wsClient = new WSClient(activity);
        wsClient.insuranceList(new ICallback<InsuranceListResponse>() {
            @Override
            public void onCallback(final InsuranceListResponse insuranceListResponse) {
                if (insuranceListResponse != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Clears any dialog the DialogManager is showing once the list has
                            // arrived, before the spinner is rebuilt.
                            DialogManager.getInstance().dismissDialog();

                            // Replacing the list here changes what the spinner listener indexes,
                            // so the adapter below must be built from this same list.
                            insurance = insuranceListResponse.getInsurance();
                            classDistance = new String[insurance.size()];
                            int savedSalary = detailResponse.getInsurance();
                            int selection = 0;
                            for (int i = 0; i < insurance.size(); i++) {
                                InsuraceData insuraceData = insurance.get(i);
                                classDistance[i] = String.valueOf(insuraceData.getSalary());

                                // The saved grade is matched by salary value, not by position;
                                // when several entries share a salary the last one wins, and when
                                // none match the index stays 0 while the insuraceData field keeps
                                // its previous value, which is null on first load; the spinner's
                                // selection then fills the grade fields.
                                if (savedSalary == insuraceData.getSalary()) {
                                    selection = i;
                                    EmployeeInformationPayrollInsuranceFragment.this.insuraceData = insurance.get(i);
                                }
                            }

                            classDistanceAdapter = new ArrayAdapter<>(activity, R.layout.support_simple_spinner_dropdown_item, classDistance);
                            spEIPIMonthlySalaryRange.setAdapter(classDistanceAdapter);

                            // The second argument turns off the selection animation when moving to
                            // the saved grade.
                            spEIPIMonthlySalaryRange.setSelection(selection, false);


                            // Fills the three grade fields at once when a saved grade matched,
                            // without waiting for the spinner listener.
                            if (insuraceData != null) {
                                etEIPIRetirementGrade.setText(String.valueOf(insuraceData.getInsurance1()));
                                etEIPILaborInsurance.setText(String.valueOf(insuraceData.getInsurance2()));
                                etEIPIHealthCareClass.setText(String.valueOf(insuraceData.getInsurance3()));
                            }
                        }
                    });
                }
            }
        }, new ICallback<Response>() {
            // On failure the spinner keeps its earlier adapter, if it had one, and the error
            // message from the server is shown.
            @Override
            public void onCallback(final Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissDialog();
                        MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                        materialDialogFeatures.showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Fills the form from detailResponse; a null bank value leaves that field untouched, and the
     * family count is written whatever its value.
     */
    private void init() {

        String remittanceCode = detailResponse.getBankbook1();
        String remittanceAccount = detailResponse.getBankbook2();
        String banCode = detailResponse.getBankno();
        String banName = detailResponse.getBankname();
        String branceName = detailResponse.getBankbranches();
        int familyMouth = detailResponse.getFamilyCount();

        if (remittanceCode != null) {
            etEIPIRemittanceCode.setText(remittanceCode);
        }
        if (remittanceAccount != null) {
            etEIPIRemittanceAccount.setText(remittanceAccount);
        }
        if (banCode != null) {
            etEIPIBankCode.setText(banCode);
        }
        if (banName != null) {
            etEIPIBanName.setText(banName);
        }
        if (branceName != null) {
            etEIPIBranchName.setText(branceName);
        }

        // Each switch is off only for 0; any other value, for example 2, turns it on.
        int insic = detailResponse.isInsure();
        int lbIsrc = detailResponse.isRetreat();
        int cardIsrc = detailResponse.isLabor();

        if (insic == 0) {
            swEIPIRetireLaborInsure.setChecked(false);
        } else {
            swEIPIRetireLaborInsure.setChecked(true);
        }
        if (lbIsrc == 0) {
            swEIPILaborProtectionInsure.setChecked(false);
        } else {
            swEIPILaborProtectionInsure.setChecked(true);
        }
        if (cardIsrc == 0) {
            swEIPIHealthCareInsure.setChecked(false);
        } else {
            swEIPIHealthCareInsure.setChecked(true);
        }

        spEIPIFamilyMouth.setText(String.valueOf(familyMouth));

    }

    /**
     * Same filling as init, except that the bank text and family count come from allRequest while
     * the three switches still come from detailResponse.
     */
    private void initBind() {

        String remittanceCode = allRequest.getBankbook1();
        String remittanceAccount = allRequest.getBankbook2();
        String banCode = allRequest.getBankno();
        String banName = allRequest.getBankname();
        String branceName = allRequest.getBankbranches();
        int familyMount = allRequest.getFamilyCount();


        if (remittanceCode != null) {
            etEIPIRemittanceCode.setText(remittanceCode);
        }
        if (remittanceAccount != null) {
            etEIPIRemittanceAccount.setText(remittanceAccount);
        }
        if (banCode != null) {
            etEIPIBankCode.setText(banCode);
        }
        if (banName != null) {
            etEIPIBanName.setText(banName);
        }
        if (branceName != null) {
            etEIPIBranchName.setText(branceName);
        }

        int insic = detailResponse.isInsure();
        int lbIsrc = detailResponse.isRetreat();
        int cardIsrc = detailResponse.isLabor();

        if (insic == 0) {
            swEIPIRetireLaborInsure.setChecked(false);
        } else {
            swEIPIRetireLaborInsure.setChecked(true);
        }
        if (lbIsrc == 0) {
            swEIPILaborProtectionInsure.setChecked(false);
        } else {
            swEIPILaborProtectionInsure.setChecked(true);
        }
        if (cardIsrc == 0) {
            swEIPIHealthCareInsure.setChecked(false);
        } else {
            swEIPIHealthCareInsure.setChecked(true);
        }

        spEIPIFamilyMouth.setText(String.valueOf(familyMount));
    }

    private void initEmployeeType() {

    }

    /**
     * The payroll flag depends only on whether detailResponse has a non-null family list; the four
     * emptiness checks of the bank fields do not feed into it.
     */
    private void checkEmployeePayroll() {

        boolean hasFamilies = detailResponse.getFamilys() != null;
        boolean remittanceCodeEmpty = etEIPIRemittanceCode.getText().toString().equals("");
        boolean remittanceAccountEmpty = etEIPIRemittanceAccount.getText().toString().equals("");
        boolean bankNameEmpty = etEIPIBanName.getText().toString().equals("");
        boolean branchNameEmpty = etEIPIBranchName.getText().toString().equals("");


        // The flag goes both to the field and to the manager, so the bind-save check and other
        // screens see the same value.
        if (hasFamilies) {
            employeePayroll = true;
            EmployeeDataManager.getInstance().setEmployeePayroll(employeePayroll);

            addAll();
        } else {
            employeePayroll = false;

            EmployeeDataManager.getInstance().setEmployeePayroll(employeePayroll);
        }

        // Whatever the flag, the success message shows and the data-save button is enabled with
        // its normal background.
        llEIPICheckTrueMessage.setVisibility(View.VISIBLE);
        llEIPICheckFalseMessage.setVisibility(View.GONE);

        btnEIPIDataSave.setEnabled(true);
        btnEIPIDataSave.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg));

        boolean employeeBasic = EmployeeDataManager.getInstance().isEmployeeBasic();
        boolean employeeAdvance = EmployeeDataManager.getInstance().isEmployeeAdvanced();
        boolean employeePayroll = EmployeeDataManager.getInstance().isEmployeePayroll();

        // Uses the field, not the local variable of the same name read from the manager just
        // above. The panels switch to data only when the flag is true; a false flag leaves them as
        // they were.
        if (this.employeePayroll) {
            llEIPIData.setVisibility(View.VISIBLE);
            llEIPIBind.setVisibility(View.GONE);
        }
    }

    private void addAll() {


    }

    /**
     * With payroll complete, the press goes to BackHandlerHelper and its result is returned;
     * otherwise a leave reminder is shown and true is returned, so the press is consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (employeePayroll) {

            return BackHandlerHelper.handleBackPress(this);
        } else {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);

            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated without a parent because the dialog takes the view as its custom content.
            View dialogView = inflater.inflate(R.layout.view_leave_reminder, null);
            Button LRStatCancel = dialogView.findViewById(R.id.btnVLRStaffDataCancel);
            Button LRStatSure = dialogView.findViewById(R.id.btnVLRStaffDataSure);

            LRStatCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selsectDialog.dismiss();
                }
            });
            LRStatSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm leaves the screen by finishing the activity; cancel only closes the
                    // reminder.
                    activity.finish();
                    selsectDialog.dismiss();
                }
            });
            builder.customView(dialogView, false).canceledOnTouchOutside(false);
            // The dialog is built and stored before show, so selsectDialog is set by the time
            // either button can be tapped.
            selsectDialog = builder.build();
            selsectDialog.show();
            return true;
        }
    }


}
