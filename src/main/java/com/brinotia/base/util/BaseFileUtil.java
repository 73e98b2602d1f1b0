/*
 * Moves files for the app's databases and downloads. It copies a bundled or downloaded database
 * into the database folder, and opens a bundled one after copying it there. It fetches a url into
 * a file while reporting percentage progress, and it deletes files or folder trees. Copy failures
 * are logged and swallowed, while download failures are thrown to the caller.
 */
package com.brinotia.base.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.interfaces.IntegerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseFileUtil {

    /**
     * Checks only that the file exists in the app's database folder, not that it holds a valid
     * database.
     */
    public static boolean isDBEzisted(Context context, String dbName) {
        return context.getDatabasePath(dbName).exists();
    }

    /**
     * Copies a database shipped in res/raw to the app's database folder.
     */
    public static void copyDbToDefaultPath(Context context, int rawRes, String dbName) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            copy(in, context.getDatabasePath(dbName));
        } catch (IOException e) {
            L.e("copy db " + dbName + " failed: " + e.getMessage());
        }
    }

    /**
     * Copies a database file (e.g. a downloaded one) to the app's database folder.
     */
    public static void copyDbToDefaultPath(Context context, String srcPath, String dbName) {
        try (InputStream in = new FileInputStream(srcPath)) {
            copy(in, context.getDatabasePath(dbName));
        } catch (IOException e) {
            L.e("copy db " + srcPath + " failed: " + e.getMessage());
        }
    }

    /**
     * Opens a database shipped in res/raw, copying it to the app's database folder the first time.
     */
    public static SQLiteDatabase openRawDatabase(Context context, int rawRes, String dbName) {
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            copyDbToDefaultPath(context, rawRes, dbName);
        }
        // A failed copy was only logged, so this opens whatever is at the path or creates a new
        // empty database there.
        return SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
    }

    private static void copy(InputStream in, File target) throws IOException {
        // The database folder may not exist yet on a fresh install; an existing target file is
        // overwritten.
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Downloads a url into a file, telling the percentage done as it changes; on this thread.
     */
    public static void download(String url, File target, IntegerListener progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A status other than 200 is thrown as an IOException carrying the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("下载失败：" + connection.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length, and the percentage then
            // stays 0.
            long total = connection.getContentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Computed in long so done*100 cannot overflow on large files; e.g. 409600 of
                    // 819200 bytes gives 50.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Reports once per new percentage rather than once per 8 KB chunk.
                    if (percent != lastProgress) {
                        lastProgress = percent;
                        progress.select(percent);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file, which ends the recursion; children go first
        // because a folder can only be deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
