// Stand-in for Luban (not served by any registry here): compresses one image on a worker thread and reports
// on the main thread. A file of at most ignoreBy KB is handed back as it is; a larger one is decoded with
// BitmapFactory (inSampleSize halving it until its longer side is at most 1280 px) and written as a JPEG
// (quality 60) into <cache dir>/luban. A missing, unreadable or undecodable file calls onError.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private int ignoreKb = 100;
        private String path;
        private OnCompressListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final OnCompressListener target = listener;
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                main.post(() -> {
                    if (target != null) {
                        target.onStart();
                    }
                });
                try {
                    File result = compress();
                    main.post(() -> {
                        if (target != null) {
                            target.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    main.post(() -> {
                        if (target != null) {
                            target.onError(e);
                        }
                    });
                }
            }, "luban").start();
        }

        private File compress() throws IOException {
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile() || !file.canRead()) {
                throw new IOException("cannot read image: " + path);
            }
            if (file.length() <= ignoreKb * 1024L) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(file, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            int longer = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longer / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // Unlike the library, which turns a JPEG upright by its EXIF orientation, this writes
            // the decoded bitmap as it lies.
            Bitmap bitmap = decode(file, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            // The library's default cache folder is luban_disk_cache. Here results go to a luban
            // folder instead.
            File dir = new File(context.getCacheDir(), "luban");
            dir.mkdirs();
            File out = File.createTempFile("luban_", ".jpg", dir);
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                    throw new IOException("cannot write " + out);
                }
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
