package com.brinotia.game.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinotia.base.interfaces.DownloadListener;
import com.brinotia.base.model.DataUrl;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a game's data file into its temp folder off the main thread, then keeps the data's
 * version under the game's key. onComplete and onError arrive on the main thread.
 */
public class DataDownloader {

    public static String getTempFileDir(Context context, Constant.GameType type) {
        return new File(context.getFilesDir(), "download/" + type.name()).getAbsolutePath();
    }

    public static void start(final Context context, final DataUrl data, final Constant.GameType type,
                             final DownloadListener<Constant.GameType> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            listener.onStart();
            File dir = new File(getTempFileDir(context, type));
            File target = new File(dir, type.getDbFile());
            HttpURLConnection connection = null;
            try {
                dir.mkdirs();
                connection = (HttpURLConnection) new URL(data.getUrl()).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("下载失败：" + connection.getResponseCode());
                }
                long total = connection.getContentLength();
                long done = 0;
                int lastProgress = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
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
                OgSharedFileUtil.saveValue(context, type.getDb(), data.getVersion());
                main.post(() -> listener.onComplete(type));
            } catch (Exception e) {
                target.delete();
                final String msg = String.valueOf(e.getMessage());
                main.post(() -> listener.onError(msg));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
