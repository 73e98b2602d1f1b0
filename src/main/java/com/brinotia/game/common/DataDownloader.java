/*
 * Runs a game's data download on a new thread. The thread creates the type's folder under the
 * app's files directory and downloads the data's URL into the type's db file there. Only after
 * that succeeds does it store the version under type.getDb(). getTempFileDir gives the folder
 * path, download/ plus the enum's name, so other code can find the downloaded file.
 */
package com.brinotia.game.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinotia.base.interfaces.DownloadListener;
import com.brinotia.base.model.DataUrl;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;

import java.io.File;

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
            // onStart runs on the worker thread, not the main one, and onProgress is handed
            // straight to the download.
            listener.onStart();
            File dir = new File(getTempFileDir(context, type));
            File target = new File(dir, type.getDbFile());
            try {
                dir.mkdirs();
                BaseFileUtil.download(data.getUrl(), target, listener::onProgress);
                // The version is saved only after the download returns, so a failed download never
                // records a version.
                OgSharedFileUtil.saveValue(context, type.getDb(), data.getVersion());
                main.post(() -> listener.onComplete(type));
            } catch (Exception e) {
                // A failure deletes the partial file. A null exception message reaches onError as
                // the text "null".
                target.delete();
                final String msg = String.valueOf(e.getMessage());
                main.post(() -> listener.onError(msg));
            }
        }).start();
    }
}
