/*
 * Loads a whole image stream into memory, then decodes it twice: once for its size only, once for
 * the pixels with a power-of-two sample.
 */
package com.lanlevan.sweetpro.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    private static final int MAX_SIZE = 512;

    /** Decodes a downloaded image, scaled down so that neither side exceeds 512 px. */
    public static Bitmap decodeFile(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The stream is read to its end here but not closed; closing it is the caller's job.
        while ((n = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height, with no pixels; for data that is not an image both come
        // back as -1, so the sample stays 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // For example, 2000x1500: sample 1 gives 2000 > 512, sample 2 gives 1000 > 512, and sample
        // 4 gives 500x375, which fits.
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
