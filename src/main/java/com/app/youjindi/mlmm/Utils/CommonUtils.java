/*
 * Static helpers that copy text to the system clipboard, draw a QR code bitmap and read the
 * display width in pixels. The QR helper asks ZXing for a square BitMatrix and maps each of its
 * cells to one ARGB pixel.
 */
package com.app.youjindi.mlmm.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class CommonUtils {

    /**
     * This is the side of the square QR bitmap in pixels. The BitMatrix is requested at this size,
     * so the pixel loop reads exactly 400 × 400 = 160,000 cells.
     */
    private static final int QR_CODE_SIZE = 400;

    public static void copyContentToClipboard(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
    }

    /**
     * A black on white QR code of content, or null when it cannot be encoded (e.g. empty).
     */
    public static Bitmap createQRCodeBitmap(String content) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 module keeps a narrow quiet zone, so more of the 400 pixels go to the code
        // itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE, hints);
            int[] pixels = new int[QR_CODE_SIZE * QR_CODE_SIZE];
            for (int y = 0; y < QR_CODE_SIZE; y++) {
                for (int x = 0; x < QR_CODE_SIZE; x++) {
                    // The layout is row-major: pixel (x, y) lands at y * 400 + x, which is the
                    // order createBitmap expects when the stride equals the width.
                    pixels[y * QR_CODE_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_CODE_SIZE, QR_CODE_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
