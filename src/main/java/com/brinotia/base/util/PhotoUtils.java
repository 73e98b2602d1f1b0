/*
 * Lets the user pick an image through ACTION_GET_CONTENT and turns it into a centred square JPEG
 * in the cache folder. selectAndCrop stores the callback in a static field and launches the
 * picker. The activity must pass its onActivityResult through, and that method reads the image,
 * crops it, saves it and hands the path to the callback. Only one pick can be pending, because a
 * new selectAndCrop replaces the stored callback.
 */
package com.brinotia.base.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.brinotia.base.interfaces.CallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Picks a picture from the gallery and crops it to a square; the screen hands its result on
 * through onActivityResult.
 */
public class PhotoUtils {
    public static final int REQUEST_SELECT_PHOTO = 0x3001;

    private static CallbackListener<List<String>> listener;

    public static void selectAndCrop(Activity activity, CallbackListener<List<String>> callback) {
        listener = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    /**
     * Hands the cropped picture's path to the listener; a cancelled pick hands on nothing.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or arriving with no pending callback, are left for the
        // caller to handle.
        if (requestCode != REQUEST_SELECT_PHOTO || listener == null) {
            return;
        }
        CallbackListener<List<String>> callback = listener;
        // The callback is cleared before the result is checked. A cancelled or failed pick
        // therefore drops it, and a later result with the same code is ignored.
        listener = null;
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                ToastUtil.showSystemLongToast(activity, "无法读取图片");
                return;
            }
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Cuts the largest centred square. For example, a 1200×800 picture gives size 800, a
            // left offset of (1200 − 800) / 2 = 200 and a top offset of 0.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            // The file is named by the current millisecond in the app's cache folder and written
            // below as JPEG at quality 90.
            File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            callback.select(Collections.singletonList(file.getAbsolutePath()), 0);
        } catch (IOException e) {
            ToastUtil.showSystemLongToast(activity, "无法读取图片");
        }
    }
}
