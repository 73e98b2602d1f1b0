package com.brinotia.read.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinotia.read.listener.BookListener;
import com.brinotia.read.model.BookData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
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
        return file.length() > 0 ? file.getAbsolutePath() : "";
    }

    public static void start(final Context context, final String url, final BookData book, final BookListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            listener.onStart();
            File target = bookFile(context, url);
            File temp = new File(target.getPath() + ".tmp");
            HttpURLConnection connection = null;
            try {
                target.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("下载失败：" + connection.getResponseCode());
                }
                long total = connection.getContentLength();
                long done = 0;
                int lastProgress = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onProgress(progress);
                        }
                    }
                }
                if (!temp.renameTo(target)) {
                    throw new IllegalStateException("保存失败");
                }
                main.post(() -> listener.onComplete(target.getAbsolutePath(), book));
            } catch (Exception e) {
                temp.delete();
                final String msg = String.valueOf(e.getMessage());
                main.post(() -> listener.onError(msg));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }

    private static File bookFile(Context context, String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        return new File(context.getFilesDir(), "books/" + name + ".txt");
    }
}
