/*
 * Decodes images at reduced size to save memory, buffering the whole stream so that its bytes can
 * be decoded twice: once for bounds only, then for pixels.
 */
package com.brinotia.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Decodes an image scaled down by a power of two so that it is still at least the requested
     * size; a null or unreadable stream gives null.
     */
    public static Bitmap decodeSampledBitmapFromStream(InputStream in, int reqWidth, int reqHeight) {
        if (in == null) {
            return null;
        }
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Doubles while halving once more still meets both requested sizes: a 4000x3000 image
        // asked for 1000x700 gets 4 and decodes at 1000x750; a zero or negative request keeps 1.
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
