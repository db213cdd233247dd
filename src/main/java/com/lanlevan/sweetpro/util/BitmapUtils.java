package com.lanlevan.sweetpro.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * A blurred copy at the same size: the picture is shrunk eightfold and scaled back up with
     * filtering.
     */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Math.max keeps each side at least 1 pixel. A 7-pixel side gives 7 / 8 = 0, and
        // createScaledBitmap rejects zero.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / 8), Math.max(1, h / 8), true);
        return Bitmap.createScaledBitmap(small, w, h, true);
    }
}
