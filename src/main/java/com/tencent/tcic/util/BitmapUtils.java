/*
 * Decodes an image file into a downsampled bitmap in two passes. A bounds-only pass reads the
 * source size, calculateInSampleSize turns that size and the target size into a sample factor, and
 * a second pass decodes at that factor in RGB_565.
 */
package com.tencent.tcic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class BitmapUtils {
    public static final String TAG  = "BitmapUtils";
    /**
     * @param targetWidth  目标宽高
     * @param targetHeight
     * @param filePath  原图
     */
    public static Bitmap decodeSampleBitmapFromFilePath(int targetWidth, int targetHeight, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "invalid file path");
            return null;
        }

        if (!new File(filePath).exists()) {
            Log.e(TAG, "decodeSampleBitmapFromFilePath: file not exits");
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; the bitmap it returns is replaced by the
        // second decode.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = calculateInSampleSize(targetWidth, targetHeight, options);
        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    public static int calculateInSampleSize(int targetWidth, int targetHeight, BitmapFactory.Options options) {
        final int origWidth = options.outWidth;
        final int origHeight = options.outHeight;
        int widthScale;
        int heightScale;
        if (origHeight > targetHeight || origWidth > targetWidth) {
            // The larger target side divides both dimensions. For example, a 4000x3000 source with
            // an 800x600 target gives ceil(3000/800)=4 and ceil(4000/800)=5, so 5 is returned.
            final int targetSide = targetHeight > targetWidth ? targetHeight : targetWidth;
            heightScale = (int) Math.ceil(origHeight / (float) targetSide);
            widthScale = (int) Math.ceil(origWidth / (float) targetSide);
            return heightScale > widthScale ? heightScale : widthScale;
        }

        // An image no larger than the target in either dimension decodes at full size.
        return 1;
    }
}
