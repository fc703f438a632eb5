/*
 * Builds a leave-application form. It has a unit spinner filled from the server's punch list, a
 * cause spinner with three fixed labels, a date picked in a DatePickerDialog and a free-text
 * reason. doPunchList fetches the punch list when the view is created and stores it in punchData,
 * whose order matches the unit spinner, so the selected position gives the punch id. Submitting
 * checks the uid, then the date, then the reason, reformats the date and sends a
 * LeaveApplicationRequest through WSClient. On success it shows the server message with an OK
 * button that goes back. A missing uid, on load or on submit, sends the user to LogoActivity with
 * a cleared task.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.features.DatePickerFeatures;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.PunchData;
import tw.obtenor.vibotworkui.model.request.LeaveApplicationRequest;
import tw.obtenor.vibotworkui.model.request.PunchListRequest;
import tw.obtenor.vibotworkui.model.response.LeaveApplicationResponse;
import tw.obtenor.vibotworkui.model.response.PunchListResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class ReasonApplicationFragment extends Fragment {
    private Spinner spReasonApplicationUnit;
    private Spinner spReasonApplicationCause;
    private TextView tvReasonApplicationDate;
    private TextView tvReasonApplicationReason;
    /**
     * Labels for the cause spinner. The selected label's text, not its position, is sent as the
     * request's reason.
     */
    private String[] leaveType;
    /**
     * Spinner labels built from punchData in the same order, so index i names punchData entry i.
     */
    private String[] punchLists;
    /**
     * Punch entries from the last successful punch-list reply; null until that reply arrives.
     */
    private ArrayList<PunchData> punchData;
    private DatePickerFeatures datePicker = new DatePickerFeatures();
    private int spinnerNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reason_application, container, false);
        spReasonApplicationUnit = view.findViewById(R.id.spReasonApplicationUnit);
        spReasonApplicationCause = view.findViewById(R.id.spReasonApplicationCause);
        tvReasonApplicationDate = view.findViewById(R.id.tvReasonApplicationDate);
        tvReasonApplicationReason = view.findViewById(R.id.tvReasonApplicationReason);

        ImageView ivReasonDate = view.findViewById(R.id.ivReasonDate);
        Button button = view.findViewById(R.id.btnSubmitApplication);

        // Kept as a local variable so the listeners and web callbacks below can all use the same
        // activity.
        Activity activity = getActivity();

        leaveType = new String[]{
                "病假",
                "事假",
                "公差"
        };

        // The punch list loads asynchronously, so punchData and the unit spinner stay empty until
        // the response arrives. The submit handler ignores taps until there is a unit to pick.
        doPunchList(activity);

        UserDataManager.getInstance().setCheckBack(false);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (punchData == null || punchData.isEmpty()) return;
                // The cause spinner always has an adapter and a selection from setSelection(0,
                // false), so its selected item is present here.
                String reasonApplicationUnit = spReasonApplicationUnit.getSelectedItem().toString();
                String reasonApplicationCause = spReasonApplicationCause.getSelectedItem().toString();
                // This position also indexes punchData, because punchLists was filled in the same
                // order. Position 1, for example, picks the second entry's punch id.
                int unit = spReasonApplicationUnit.getSelectedItemPosition();
                String reason = tvReasonApplicationReason.getText().toString();
                String dateTime = tvReasonApplicationDate.getText().toString();

                if(UserDataManager.getInstance().getUid(activity)!=null) {
                    LeaveApplicationRequest leave = new LeaveApplicationRequest();
                    // The cause label goes into reason, and the free text typed by the user goes
                    // into others, set further down.
                    leave.setReason(reasonApplicationCause);
                    leave.setUid(UserDataManager.getInstance().getUid(activity));
                    leave.setPunchId(punchData.get(unit).getPunchId());

                    // The date is checked before the reason, so with both empty only the date
                    // error shows. In either case no request is sent.
                    if (dateTime.equals("")) {
                        new MaterialDialogFeatures().showTextDialog(activity, R.string.dialog_msg_error, R.string.dialog_leave_date);
                    } else if (reason.equals("")) {
                        new MaterialDialogFeatures().showTextDialog(activity, R.string.dialog_msg_error, R.string.dialog_leave_reason);
                    } else {
                        // The picker writes the date as year-month-day without zero padding, for
                        // example with month 3 and day 5 as ...-3-5. Splitting on "-" gives three
                        // parts that are parsed as ints and then formatted again with DateTime's
                        // yyyy-MM-dd pattern.
                        String[] date = tvReasonApplicationDate.getText().toString().split("-");
                        int y = Integer.parseInt(date[0]);
                        int m = Integer.parseInt(date[1]);
                        int d = Integer.parseInt(date[2]);
                        DateTime dateMonthDay = new DateTime(y, m, d);
                        String getLeaveDate = dateMonthDay.toString("yyyy-MM-dd");
                        leave.setDate(getLeaveDate);
                        leave.setOthers(reason);

                        // Exceptions thrown while building or sending the request are only
                        // printed, and the user sees no dialog.
                        try {
                            new WSClient(activity).leaveApplication(leave, new ICallback<LeaveApplicationResponse>() {
                                @Override
                                public void onCallback(LeaveApplicationResponse response) {
                                    // A null success reply is ignored and the form stays open.
                                    if (response != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The dialog cannot be closed by touching outside
                                                // it. The user has to press OK, which dismisses it
                                                // and calls onBackPressed to leave the form.
                                                new MaterialDialog.Builder(activity)
                                                        .content(response.getMessage())
                                                        .positiveText(R.string.msg_ok)
                                                        .positiveColor(ContextCompat.getColor(activity, R.color.u_dialog_button))
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                dialog.dismiss();
                                                                activity.onBackPressed();
                                                            }
                                                        })
                                                        .canceledOnTouchOutside(false)
                                                        .show();
                                            }
                                        });
                                    }
                                }
                            }, new ICallback<tw.obtenor.vibotworkui.model.response.Response>() {
                                @Override
                                public void onCallback(tw.obtenor.vibotworkui.model.response.Response response) {
                                    if (response != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On an error reply the form stays filled in and the
                                                // server message is shown.
                                                new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }else{
                    Intent intent = new Intent(activity, LogoActivity.class);
                    // CLEAR_TASK with NEW_TASK clears the task, so LogoActivity starts alone and
                    // Back cannot return to this form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }


            }
        });

        // Cause spinner over the fixed labels. setSelection(0, false) selects the first label
        // without animation.
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, leaveType);  //選項
        spReasonApplicationCause.setAdapter(adapter);
        spReasonApplicationCause.setSelection(0, false);
        spReasonApplicationCause.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the position of the last cause the user picked.
                spinnerNumber = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ivReasonDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date as reported by DateTime.
                int year, month, day;
                year = DateTime.now().getYear();
                month = DateTime.now().getMonth();
                day = DateTime.now().getDay();

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                // Writes the picked date into the date field on the UI thread.
                                // This picker's monthOfYear is zero-based, so adding one gives the
                                // calendar month, for example 2 becomes 3.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvReasonApplicationDate.setText(String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));
                                    }
                                });

                            }
                        }, year, (month - 1), day);

                datePickerDialog.setAccentColor(getResources().getColor(R.color.u_btn_bg));
                // Shown through the fragment manager under the tag "time". Picking a date only
                // fills the text field and sends nothing.
                datePickerDialog.show(getFragmentManager(), "time");

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the shared toolbar to a back arrow and the leave-application title,
        // sets the status key to "leaveApplication" and hides the bottom bar.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_leave_application, null);
        BottomFunctionManager.getInstance().setStatus("leaveApplication");
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Loads the member's punch entries and fills the unit spinner. Without a uid it redirects to
     * LogoActivity instead of sending a request.
     */
    private void doPunchList(Activity activity){
        if(UserDataManager.getInstance().getUid(activity)!=null) {
            PunchListRequest punchListRequest = new PunchListRequest();
            punchListRequest.setUid(UserDataManager.getInstance().getUid(activity));

            try {
                new WSClient(activity).punchList(punchListRequest, new ICallback<PunchListResponse>() {
                    @Override
                    public void onCallback(PunchListResponse response) {
                        if (response != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The reply can arrive after the fragment has left its
                                    // activity. Returning here avoids building an adapter with no
                                    // context.
                                    if (getActivity() == null) return;
                                    // punchData is replaced by the reply, and punchLists is sized
                                    // to match and filled with each entry's name in the same
                                    // order.
                                    punchData = response.getPunchs();
                                    punchLists = new String[punchData.size()];

                                    for (int i = 0; i < punchData.size(); i++) {
                                        punchLists[i] = punchData.get(i).getName();

                                    }
                                    // getActivity is read again here, when the response arrives;
                                    // a fragment that has left returns above.
                                    ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, punchLists);  //選項
                                    spReasonApplicationUnit.setAdapter(adapter);
                                    // Selecting the first unit gives the submit handler a selected
                                    // item to read.
                                    spReasonApplicationUnit.setSelection(0, true);


                                }
                            });
                        }
                    }
                }, new ICallback<Response>() {
                    @Override
                    public void onCallback(Response response) {
                        if (response != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When loading fails, the unit spinner stays empty and the
                                    // submit button keeps ignoring taps.
                                    new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while sending are only printed, which leaves the unit spinner
                // empty.
                e.printStackTrace();
            }
        }else{
            Intent intent = new Intent(activity, LogoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
