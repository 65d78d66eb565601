package com.norridor.weixin_share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    // WXMediaMessage.thumbData may not be larger than 32 KB.
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * PNG bytes of bmp, or JPEG bytes at a lower quality where the PNG is over the thumbnail limit.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        for (int quality = 90; output.size() > THUMB_MAX_BYTES && quality > 0; quality -= 10) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
