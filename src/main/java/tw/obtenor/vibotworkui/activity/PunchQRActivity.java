/*
 * Scans a QR code with the camera and turns it into a punch clock-in request. A decoded string is
 * split into six '&'-separated key=value parts whose values, taken by position, fill the request;
 * the device id and the stored user id are added before WSClient.punchClockIn is called. On
 * success it sets several UserDataManager flags, schedules an AlarmReceiver broadcast eight hours
 * later and closes the screen. Bad codes and server errors show dialogs whose dismissal restarts
 * recognition through restartSpot. The camera runs from onStart to onStop and is released in
 * onDestroy; if no user id is stored, the app is restarted at LogoActivity instead.
 */
package tw.obtenor.vibotworkui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.PunchClockInRequest;
import tw.obtenor.vibotworkui.model.response.PunchClockInResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.receiver.AlarmReceiver;
import tw.obtenor.vibotworkui.webService.WSClient;

public class PunchQRActivity extends BaseActivity implements QRCodeView.Delegate {
    private ZXingView zbarviewQR;
    private ImageView ivQRLiftImage;
    // 掃描成功後辨識會停止，錯誤訊息關閉後再開始辨識，才能重新掃描
    private final DialogInterface.OnDismissListener restartSpot = dialog -> zbarviewQR.startSpotAndShowRect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_q_r);
        zbarviewQR = findViewById(R.id.zbarviewQR);
        ivQRLiftImage = findViewById(R.id.ivQRLiftImage);
        // Makes this activity receive scan results, brightness changes and camera-open errors.
        zbarviewQR.setDelegate(this);
        // 淺色狀態列
        View decorView = this.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 點選返回按鈕回推
        ivQRLiftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sets the status bar to white; the annotation is needed because setStatusBarColor exists only
     * from Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void changeStatusBarColor() {
        Window window = getWindow();
        window.setStatusBarColor(Color.WHITE);
    }

    @SuppressLint("HardwareIds")
    public static String getIMEIDeviceId(Context context) {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The runtime permission check applies only from Marshmallow; before that the
            // permission is granted at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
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
        Log.d("deviceId", String.valueOf(deviceId));
        return deviceId;
    }

    @Override
    public void onScanQRCodeSuccess(final String result) {
        Log.d("vibotjack", "QRCodeSuccess :" + result);
        // For example "a=1&b=2&c=3&d=4&e=5&f=6" gives six parts, and s[0].split("=") gives
        // ["a","1"]; the keys are not checked, only the position of each part.
        String[] s = result.split("&");
        Log.d("obtenor", "QR:" + result);

        // Fewer than six parts rejects the code; parts beyond the sixth are ignored.
        if (s.length == 0 || s.length < 6) {
            new MaterialDialogFeatures().showTextDialog(PunchQRActivity.this, R.string.dialog_msg_error, R.string.title_leader_code_error)
                    .setOnDismissListener(restartSpot);
        } else {

            // A part without '=' yields a one-element array, so reading index 1 below throws the
            // ArrayIndexOutOfBoundsException that is caught there.
            String[] s1 = s[0].split("=");
            String[] s2 = s[1].split("=");
            String[] s3 = s[2].split("=");
            String[] s4 = s[3].split("=");
            String[] s5 = s[4].split("=");
            String[] s6 = s[5].split("=");
            String deviceId = getIMEIDeviceId(PunchQRActivity.this);

            // A stored user id is required to punch; without one the login flow at LogoActivity
            // takes over.
            if (UserDataManager.getInstance().getUid(PunchQRActivity.this) != null) {
                PunchClockInRequest punchClockInRequest = new PunchClockInRequest();
                try {
                    // The first four values must be integers, in this order: unit, punch, company
                    // and mid; the fifth and sixth are passed as text.
                    punchClockInRequest.setUnitId(Integer.parseInt(s1[1]));
                    punchClockInRequest.setPunchId(Integer.parseInt(s2[1]));
                    punchClockInRequest.setCompanyId(Integer.parseInt(s3[1]));
                    punchClockInRequest.setMid(Integer.parseInt(s4[1]));
                    punchClockInRequest.setMType(s5[1]);
                    punchClockInRequest.setDate(s6[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    new MaterialDialogFeatures().showTextDialog(PunchQRActivity.this, R.string.dialog_msg_error, R.string.title_leader_code_error)
                            .setOnDismissListener(restartSpot);
                    // Returns before any request is sent; the dialog's dismissal restarts
                    // scanning.
                    return;
                }
                // Can be an empty string when the phone-state permission is missing on older
                // Android versions.
                punchClockInRequest.setUuid(deviceId);
                punchClockInRequest.setUid(UserDataManager.getInstance().getUid(PunchQRActivity.this));
                // Only exceptions thrown while the request is being sent are caught here; they are
                // printed and scanning is not restarted.
                try {
                    WSClient wsClient = new WSClient(PunchQRActivity.this);
                    wsClient.punchClockIn(punchClockInRequest,
                            new ICallback<PunchClockInResponse>() {
                                @Override
                                public void onCallback(PunchClockInResponse response) {
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.d("vibotjack", "QR API response");
                                                // Records a successful QR punch and clears the
                                                // stored end time before the alarm is set.
                                                UserDataManager.getInstance().setCheckQrCode(true);
                                                UserDataManager.getInstance().setPunchEndTime("");

                                                Intent myIntentA = new Intent(PunchQRActivity.this, AlarmReceiver.class);
                                                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                                myIntentA.putExtra("msg", "play_alarm");
                                                UserDataManager.getInstance().setPunchString(1);
                                                // Request code 0 with flags 0, so every punch
                                                // produces the same PendingIntent, and a new am.set
                                                // replaces any alarm already pending for it.
                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(PunchQRActivity.this, 0, myIntentA, 0);

                                                // RTC_WAKEUP fires at wall-clock time and wakes the
                                                // device; a punch at 09:00 schedules the broadcast
                                                // for 17:00.
                                                am.set(AlarmManager.RTC_WAKEUP,
                                                        DateTime.now().add(DateTime.DateTimePart.Hour, 8).getTime().getTimeInMillis(),
                                                        pendingIntent);

                                                // Closes the scanner after a successful punch, so a
                                                // success dialog is not needed to resume scanning.
                                                finish();
                                            }
                                        });
                                    }
                                }
                            },
                            new ICallback<Response>() {
                                @Override
                                public void onCallback(final Response response) {
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Shows the server message with a single OK button;
                                                // touches outside do not close it, and closing it
                                                // restarts recognition through restartSpot.
                                                new MaterialDialog.Builder(PunchQRActivity.this)
                                                        .content(response.getMessage())
                                                        .positiveText(R.string.msg_ok)
                                                        .positiveColor(ContextCompat.getColor(PunchQRActivity.this, R.color.u_dialog_button))
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        // 點選dialog外不關閉
                                                        .canceledOnTouchOutside(false)
                                                        .dismissListener(restartSpot)
                                                        .show();
                                            }
                                        });
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(this, LogoActivity.class);
                // Clearing the task leaves LogoActivity as the only activity, so Back cannot
                // return to the scanner.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Brightness changes are only logged; the torch is not switched.
        Log.d("vibotjack", "QRCodeChanged :" + isDark);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera-open failure is only logged, and no message is shown to the user.
        Log.d("vibotjack", "QRCodeError : error");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Camera setup happens in onStart, so coming back to this screen after onStop resumes
        // scanning.
        zbarviewQR.startCamera();
        zbarviewQR.startSpotAndShowRect();
        zbarviewQR.changeToScanQRCodeStyle();
        // Limits decoding to two-dimensional codes; the null argument passes no hint map.
        zbarviewQR.setType(BarcodeType.TWO_DIMENSION, null);
        // Recognition is started again after the style and type are set.
        zbarviewQR.startSpotAndShowRect();
        Log.d("vibotjack", "onStart");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other activities are only logged.
        Log.d("vibotjack", "onActivityResult");
    }

    @Override
    public void onStop() {
        // The camera is stopped before super.onStop so it is released while the screen is hidden.
        zbarviewQR.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Frees the scanner view's resources before the activity is destroyed.
        zbarviewQR.onDestroy();
        super.onDestroy();
    }
}
