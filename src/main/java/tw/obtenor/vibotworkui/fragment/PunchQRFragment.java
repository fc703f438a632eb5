/*
 * Hosts a ZXing-based QR scanner view inside a fragment and ties the camera to the fragment
 * lifecycle. The camera and the scan frame start in onStart, the camera stops in onStop, and the
 * view is released in onDestroy. Scan events are handed to the host activity, which onCreateView
 * casts to QRCodeView.Delegate. The fragment's own Delegate methods only write log lines.
 */
package tw.obtenor.vibotworkui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;

public class PunchQRFragment extends Fragment implements QRCodeView.Delegate {
    private CommonTitleBar titlebarQR;
    private ZXingView zbarviewQR;
    private int PunchType;

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the shared toolbar to a back arrow and the unit-select title, sets the
        // status key to "unitSelectQR" and hides the bottom bar.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_unit_select, null);
        BottomFunctionManager.getInstance().setStatus("unitSelectQR");
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_punch_q_r, container, false);

        titlebarQR = view.findViewById(R.id.titlebarQR);
        zbarviewQR = view.findViewById(R.id.zbarviewQR);
        // The host activity, not this fragment, becomes the scan delegate. The cast throws
        // ClassCastException if the activity does not implement QRCodeView.Delegate.
        zbarviewQR.setDelegate((QRCodeView.Delegate) getActivity());

        // Clears the shared check-back flag, as the other screens do when their view is created.
        UserDataManager.getInstance().setCheckBack(false);


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("vibotjack","onActivityResult");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d("vibotjack", "QRCodeSuccess :" + result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        Log.d("vibotjack", "QRCodeChanged :" + isDark);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.d("vibotjack", "QRCodeError : error");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The scanner view exists here because onCreateView runs before onStart. Scanning starts
        // together with the camera preview.
        zbarviewQR.startCamera();
        zbarviewQR.startSpotAndShowRect();
        Log.d("vibotjack","onStart");

    }

    @Override
    public void onStop() {
        // Stopping the camera before super.onStop releases it whenever the fragment leaves view,
        // which pairs with startCamera in onStart.
        zbarviewQR.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Frees the scanner view's resources before the fragment itself is destroyed.
        zbarviewQR.onDestroy();
        super.onDestroy();
    }
}
