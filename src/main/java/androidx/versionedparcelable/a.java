package androidx.versionedparcelable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR code helper used by the TV screens to show a link as a code to scan with a phone.
 */
public final class a {

    private a() {
    }

    /**
     * The QR code of text as a width by height matrix; set bits are the dark modules.
     */
    public static BitMatrix h(int width, int height, String text) throws WriterException {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
    }
}
