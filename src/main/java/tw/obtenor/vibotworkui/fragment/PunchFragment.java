/*
 * Shows the member's current punch and pay totals, fetched by loadPunchPage on every resume and
 * again after a punch-out. Punch-in hands off to PunchQRFragment. Punch-out sends the uid, stores
 * the returned time in UserDataManager, cancels the AlarmReceiver alarm and shows the server's
 * message. Web-service callbacks move onto the UI thread before touching views, and failures from
 * both calls go through the error dialog built by onFail.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.NumberFormat;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.PunchClockOutRequest;
import tw.obtenor.vibotworkui.model.request.PunchPageRequest;
import tw.obtenor.vibotworkui.model.response.PunchClockOutResponse;
import tw.obtenor.vibotworkui.model.response.PunchPageResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.receiver.AlarmReceiver;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * 打卡頁: the open punch (time, unit, work times, work type, hourly pay), the hours and salary so
 * far; punch in by scanning the unit's QR code (PunchQRFragment), punch out here.
 */
public class PunchFragment extends Fragment {
    /**
     * Captured in onCreateView; onResume and the callbacks rely on it, which works because
     * onCreateView runs before onResume.
     */
    private Activity activity;
    private TextView tvPunchTime, tvPunchName, tvPunchWorkTime, tvPunchTypeName, tvPunchHourSalary, tvPunchTotalHours, tvPunchTotalSalary;

    @Override
    public void onResume() {
        super.onResume();
        ToolbarManager.getInstance().setTitle(null, R.string.title_bar_punch, null);
        BottomFunctionManager.getInstance().setStatus("punch");
        BottomFunctionManager.getInstance().setShowBottom(true);
        // Reloading here refreshes the page after returning from the QR scanner or any other
        // screen.
        loadPunchPage();
    }

    private void loadPunchPage() {
        PunchPageRequest punchPageRequest = new PunchPageRequest();
        punchPageRequest.setUid(UserDataManager.getInstance().getUid(activity));
        new WSClient(activity).punchPage(punchPageRequest, new ICallback<PunchPageResponse>() {
            @Override
            public void onCallback(PunchPageResponse response) {
                // Views may only be changed on the UI thread, so the result is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new formatter for each result picks up the current default locale.
                        NumberFormat numberFormat = NumberFormat.getNumberInstance();
                        // An empty punch time means no punch is open, and it is shown as the
                        // title_punch_none text.
                        tvPunchTime.setText(response.getPunchTime().equals("") ? activity.getString(R.string.title_punch_none) : response.getPunchTime());
                        tvPunchName.setText(response.getPunchName());
                        // Shown as a range: for example, 08:00 and 17:00 become "08:00 - 17:00".
                        tvPunchWorkTime.setText(response.getWorkTimeStart() + " - " + response.getWorkTimeEnd());
                        tvPunchTypeName.setText(response.getTypeName());
                        // Uses the default locale's grouping, so 1500 appears as 1,500 in an
                        // English locale.
                        tvPunchHourSalary.setText(numberFormat.format(response.getHourSalary()));
                        // The unit is appended as is: 7.5 becomes "7.5 hrs".
                        tvPunchTotalHours.setText(response.getTotalHours() + " hrs");
                        tvPunchTotalSalary.setText(response.getTotalSalary());
                    }
                });
            }
        }, onFail());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and bound here; loadPunchPage, called from onResume, needs these views to be
        // set.
        View view = inflater.inflate(R.layout.fragment_punch, container, false);
        activity = getActivity();
        tvPunchTime = view.findViewById(R.id.tvPunchTime);
        tvPunchName = view.findViewById(R.id.tvPunchName);
        tvPunchWorkTime = view.findViewById(R.id.tvPunchWorkTime);
        tvPunchTypeName = view.findViewById(R.id.tvPunchTypeName);
        tvPunchHourSalary = view.findViewById(R.id.tvPunchHourSalary);
        tvPunchTotalHours = view.findViewById(R.id.tvPunchTotalHours);
        tvPunchTotalSalary = view.findViewById(R.id.tvPunchTotalSalary);
        Button btnPunchIn = view.findViewById(R.id.btnPunchIn);
        Button btnPunchOut = view.findViewById(R.id.btnPunchOut);

        // 上班打卡: the scanner; MainActivity sends the scanned code.
        btnPunchIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IViewManager.getInstance().switchFragment(new PunchQRFragment());
            }
        });

        // 下班打卡: records the end time and drops the 8-hour reminder armed at punch-in.
        btnPunchOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PunchClockOutRequest punchClockOutRequest = new PunchClockOutRequest();
                punchClockOutRequest.setUid(UserDataManager.getInstance().getUid(activity));
                new WSClient(activity).punchClockOut(punchClockOutRequest, new ICallback<PunchClockOutResponse>() {
                    @Override
                    public void onCallback(PunchClockOutResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The stored end time is the one the server returns, not the
                                // device clock.
                                UserDataManager.getInstance().setPunchEndTime(response.getPunchTime());
                                AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                                // cancel only removes an alarm whose PendingIntent matches this
                                // one, with request code 0 and an Intent for AlarmReceiver, so the
                                // punch-in side must build its PendingIntent the same way.
                                am.cancel(PendingIntent.getBroadcast(activity, 0, new Intent(activity, AlarmReceiver.class), 0));
                                // The server's message becomes the dialog body, and a null message
                                // shows as empty.
                                new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.msg_ok, response.getMessage());
                                // Reloads so the page shows the closed punch and the new totals.
                                loadPunchPage();
                            }
                        });
                    }
                }, onFail());
            }
        });
        return view;
    }

    /**
     * Failure handler shared by both calls: shows the server's message under the error title, on
     * the UI thread.
     */
    private ICallback<Response> onFail() {
        return new ICallback<Response>() {
            @Override
            public void onCallback(Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                    }
                });
            }
        };
    }
}
