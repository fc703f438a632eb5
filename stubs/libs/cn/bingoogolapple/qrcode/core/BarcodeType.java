// Stand-in for the unserved cn.bingoogolapple.qrcode library: the code families a scanner looks
// for, as zxing formats.
package cn.bingoogolapple.qrcode.core;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;

public enum BarcodeType {
    TWO_DIMENSION(BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417);

    public final List<BarcodeFormat> formats;

    BarcodeType(BarcodeFormat... formats) {
        this.formats = Arrays.asList(formats);
    }
}
