/*
 * Renders text as a square black-and-white QR code Bitmap. ZXing's MultiFormatWriter encodes the
 * content into a BitMatrix, whose set modules become black pixels and the rest white, copied row
 * by row into an ARGB_8888 bitmap.
 */
package app.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.device.StringUtils;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * <p>
 * 二维码生成
 */
public class QrCodeEncoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap createQrCode(String content, int size) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content, new Integer(size)}, null, changeQuickRedirect,
                true, 8186, new Class[]{String.class, Integer.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        try {
            if (StringUtils.isEmpty(content)) return null;
            Hashtable<EncodeHintType, Object> hsh = new Hashtable<>();
            hsh.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Margin 0 leaves no quiet zone around the code, and level M lets about 15% of modules
            // be damaged while the code still decodes.
            hsh.put(EncodeHintType.MARGIN, 0);
            hsh.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);


            BitMatrix bitMatrix = new MultiFormatWriter().encode(
                    content, BarcodeFormat.QR_CODE, size, size, hsh);

            // The matrix size is read back rather than assumed to equal size, because the pixel
            // buffer and the bitmap follow the matrix.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();

            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Row-major index: with width 200, module (3, 2) is at 2 * 200 + 3 = 403.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[offset + x] = Color.BLACK;
                    } else {
                        pixels[offset + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
