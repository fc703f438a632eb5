// Stand-in for the unserved cn.bingoogolapple.qrcode library (zxing part): the scanner view. It
// decodes pictures with zxing core in place of camera frames: decodeQRCode(Bitmap|path) finds the
// code and hands its text to the delegate (see QRCodeView).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    private Map<DecodeHintType, Object> mHints = null;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mHints = new EnumMap<>(DecodeHintType.class);
        if (hintMap != null) {
            mHints.putAll(hintMap);
        }
        mHints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeType.formats);
    }

    public void decodeQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        String text = null;
        try {
            text = new MultiFormatReader().decode(binaryBitmap, mHints).getText();
        } catch (NotFoundException e) {
            // no code in the picture: keep spotting
        }
        onScanned(text);
    }

    public void decodeQRCode(String picturePath) {
        decodeQRCode(BitmapFactory.decodeFile(picturePath));
    }
}
