/*
 * start runs the download on a new thread and writes to a ".tmp" file next to the target. It
 * renames that file onto the target only after the whole download succeeds, so existBook, which
 * treats any non-empty target as finished, never sees a partial file. onStart and onProgress are
 * called on that worker thread, while onComplete and onError are posted to the main looper.
 * bookFile is the one place that maps a url to its file, and both entry points use it.
 */
package com.brinotia.read.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.read.listener.BookListener;
import com.brinotia.read.model.BookData;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Downloads a book's text to the app's files (books/md5(url).txt) off the main thread; a book
 * already there is read from there.
 */
public class BookDownloader {

    /**
     * The local copy of the book at this url, or "" when it has not been downloaded.
     */
    public static String existBook(Context context, String url) {
        File file = bookFile(context, url);
        // A missing file reports length 0, so it is treated the same as an empty one.
        return file.length() > 0 ? file.getAbsolutePath() : "";
    }

    public static void start(final Context context, final String url, final BookData book, final BookListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            listener.onStart();
            File target = bookFile(context, url);
            File temp = new File(target.getPath() + ".tmp");
            try {
                target.getParentFile().mkdirs();
                BaseFileUtil.download(url, temp, listener::onProgress);
                if (!temp.renameTo(target)) {
                    throw new IllegalStateException("保存失败");
                }
                main.post(() -> listener.onComplete(target.getAbsolutePath(), book));
            } catch (Exception e) {
                // Drops the partial .tmp file; the target file is not written on this path.
                temp.delete();
                // A null exception message would reach onError as the text "null".
                final String msg = String.valueOf(e.getMessage());
                main.post(() -> listener.onError(msg));
            }
        }).start();
    }

    private static File bookFile(Context context, String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the 16 digest bytes as a positive number, and %032x zero-pads
            // its hex, so a digest that starts with zero bytes still gives 32 characters.
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        return new File(context.getFilesDir(), "books/" + name + ".txt");
    }
}
