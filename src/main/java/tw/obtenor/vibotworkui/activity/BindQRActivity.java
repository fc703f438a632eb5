/*
 * Shows a camera QR scanner, turns a scanned code into a request that binds the logged-in user to
 * a unit, punch and company, and sends it to the web service. The scanner view reports back
 * through the delegate methods, so the path runs from onScanQRCodeSuccess to field parsing, then
 * to WSClient.boundClass, then to a dialog shown on the UI thread. The camera starts in onStart,
 * stops in onStop and is released in onDestroy. If no user id is stored, the app restarts at
 * LogoActivity instead of sending anything.
 */
package tw.obtenor.vibotworkui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.afollestad.materialdialogs.MaterialDialog;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.BoundClassRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * Implements QRCodeView.Delegate so the scanner view can report decoded text, camera failures and
 * brightness changes to this activity.
 */
public class BindQRActivity extends BaseActivity implements QRCodeView.Delegate {
    private ZXingView zbarBindView;
    private ImageView ivQRBindLiftImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_q_r);

        zbarBindView = findViewById(R.id.zbarBindView);
        ivQRBindLiftImage=findViewById(R.id.ivQRBindLiftImage);
        // The delegate is set here so that results from the scanning started in onStart reach
        // onScanQRCodeSuccess.
        zbarBindView.setDelegate(this);
        // setSystemUiVisibility sets the whole flag value, so only the light status bar flag stays
        // in effect here.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ivQRBindLiftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Clears the translucent flag and lays content out under the status bar with dark icons. The
     * bar ends up white because the second setStatusBarColor call replaces the transparent one.
     */
    public void changeStatusBarColor() {
        Window window = getWindow();
        //取消设置透明状态栏,使 ContentView 内容不在沉浸状態欄 下
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int uiOptions =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 保持頂層佈局间距
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 狀態欄 icon 使用深色
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiOptions);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加 flag 以便能調用 setStatusBarColor 來設置 状態欄 颜色
        //设置狀態欄顏色
        window.setStatusBarColor(Color.TRANSPARENT);//設置成透明 色澤
        //設置狀態欄顏色為白色
        window.setStatusBarColor(Color.WHITE);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {


            Log.d("vibotjack", "QRCodeSuccess :" + result);

            // String.split drops trailing empty strings, so "u=1&p=2&c=3&&&" gives three elements
            // and fails the six-field check below.
            String[] QRResult = result.split("&");
            Log.d("obtenor", "QR:" + result);
            // The code must have at least six "&"-separated fields. Only the first three are read,
            // in the order unit, punch, company, each taking the text after "=". For example,
            // "u=1&p=2&c=3&x&y&z" gives unit "1", punch "2" and company "3". Fewer fields, or one of
            // the three without its value, show the QR error dialog instead.
            if (QRResult.length != 0 && QRResult.length >= 6) {
                // Splitting "u=1" gives ["u", "1"], but "u=" gives only ["u"], so reading index 1
                // throws and the catch below shows the error dialog.
                String[] QRUnitId = QRResult[0].split("=");
                String[] QRPunchId = QRResult[1].split("=");
                String[] QRCompanyId = QRResult[2].split("=");
                // A null uid means no stored login, which leads to the else branch and the login
                // screen.
                if (UserDataManager.getInstance().getUid(this) != null) {
                    BoundClassRequest boundClassRequest = new BoundClassRequest();
                    boundClassRequest.setUid(UserDataManager.getInstance().getUid(this));
                    // If any of the three values is missing, the method returns before a WSClient
                    // is made, so no partial request is ever sent.
                    try {
                        boundClassRequest.setCompanyId(QRCompanyId[1]);
                        boundClassRequest.setPunchId(QRPunchId[1]);
                        boundClassRequest.setUnitId(QRUnitId[1]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        new MaterialDialogFeatures().showTextDialog(this, R.string.dialog_msg_error, R.string.dialog_qr_code_error);
                        return;
                    }
                    try {
                        // A new client is made for each scan. The first callback handles success
                        // and the second handles errors, and each posts its dialog with
                        // runOnUiThread because it may arrive off the main thread.
                        WSClient wsClient = new WSClient(this);
                        wsClient.boundClass(boundClassRequest, new ICallback<Response>() {
                            @Override
                            public void onCallback(final Response data) {
                                // A null response shows nothing and leaves the scanner open.
                                if (data != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // After a successful bind the scanner closes once its
                                            // message is dismissed. After an error it stays open.
                                            new MaterialDialog.Builder(BindQRActivity.this)
                                                    .title(R.string.msg_ok)
                                                    .content(data.getMessage() == null ? "" : data.getMessage())
                                                    .positiveText(R.string.msg_ok)
                                                    .dismissListener(dialog -> finish())
                                                    .show();
                                        }
                                    });
                                }
                            }
                        }, new ICallback<Response>() {
                            // The error callback shows the server's message but does not call
                            // finish, so the user can scan again.
                            @Override
                            public void onCallback(final Response data) {
                                if (data != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                            materialDialogFeatures.showResponseContentDialog(BindQRActivity.this, R.string.dialog_msg_error, data.getMessage());
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions raised while starting the call are only printed, so the user
                        // sees no dialog for them.
                        e.printStackTrace();
                    }
                } else {
                    // With these flags LogoActivity becomes the only activity in a new task, and
                    // this scanner and its back stack are removed.
                    Intent toLogin = new Intent(this, LogoActivity.class);
                    toLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(toLogin);
                }


            } else {
                MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                materialDialogFeatures.showTextDialog(this, R.string.dialog_msg_error, R.string.dialog_qr_code_error);

            }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Brightness changes are only logged, and the view is not changed.
        Log.d("vibotjack", "QRCodeChanged :" + isDark);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs each time the activity becomes visible. It sets the QR style, limits decoding
        // to two-dimensional codes with no hint map, then opens the camera and starts spotting
        // with the scan box shown.
        zbarBindView.changeToScanQRCodeStyle();
        zbarBindView.setType(BarcodeType.TWO_DIMENSION, null);
        zbarBindView.startSpotAndShowRect();
        Log.d("vibotjack", "onStart");
    }
    @Override
    protected void onStop() {
        // The camera stops before super.onStop, which pairs with the restart in onStart when the
        // user returns.
        zbarBindView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The scanner view releases its resources before the activity itself is destroyed.
        zbarBindView.onDestroy();
        super.onDestroy();
    }
}
