/*
 * Decodes an image file in two passes: first only its bounds, to pick a power-of-two sample size,
 * then the pixels at that size in the requested config. A null path or any Throwable gives null.
 */
package com.talrozo.framework.core.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrozo.framework.core.utils.TLog;

/**
 * Decodes a picture file shrunk by a power of two so it is not much larger than maxSize.
 */
public class BitmapDecoder {

    public static Bitmap decodeSampledBitmapFromFile(String path, BitmapSize maxSize, Bitmap.Config config) {
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, maxSize.getWidth(), maxSize.getHeight());
            options.inJustDecodeBounds = false;
            if (config != null) {
                options.inPreferredConfig = config;
            }
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            TLog.e("decode bitmap failed: " + path);
            return null;
        }
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int inSampleSize = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return inSampleSize;
        }
        // Doubles the sample size while halving once more keeps both sides at or above the
        // maximum. For 4000x3000 with a 1000x700 maximum, 2 (2000x1500) and 4 (1000x750) pass, 8
        // (500x375) fails, so 4 is used.
        while (options.outWidth / (inSampleSize * 2) >= maxWidth
                && options.outHeight / (inSampleSize * 2) >= maxHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
