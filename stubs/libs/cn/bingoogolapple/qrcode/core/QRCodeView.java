// Stand-in for the unserved cn.bingoogolapple.qrcode library: the scanner view's base. The camera
// is a device, so this view draws a dark preview with the scan frame, and its scans come from
// pictures handed to ZXingView.decodeQRCode. As in the library, a scan is delivered only while
// spotting, and spotting stops after one success until startSpotAndShowRect is called again.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class QRCodeView extends View {
    /**
     * Only onScanQRCodeSuccess is ever called here; the library also reports brightness changes
     * and camera errors.
     */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate mDelegate;
    private boolean mSpotting = false;
    private final Paint mFramePaint = new Paint();

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(6);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    // No camera to open: the preview is the drawn stand-in.
    public void startCamera() {
    }

    public void startSpotAndShowRect() {
        mSpotting = true;
        invalidate();
    }

    // The frame is always the square QR style.
    public void changeToScanQRCodeStyle() {
        invalidate();
    }

    public void stopCamera() {
        mSpotting = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** A found text goes to the delegate once; nothing found keeps spotting. */
    protected void onScanned(String result) {
        if (mSpotting && result != null && mDelegate != null) {
            mSpotting = false;
            mDelegate.onScanQRCodeSuccess(result);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        if (mSpotting) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, mFramePaint);
        }
    }
}
