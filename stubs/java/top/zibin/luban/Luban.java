// Stand-in for Luban (top.zibin.luban), which no registry serves: only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image compression: files above the ignoreBy threshold (KB) are decoded with a power-of-two
 * sample size and written as JPEG into the target dir; smaller files come back unchanged.
 * Work runs on one background thread; the listener is called on the main thread.
 */
public final class Luban {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban-compress");
        t.setDaemon(true);
        return t;
    });
    private static final int MAX_LONG_SIDE = 1664;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String path;
        private int ignoreByKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreByKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            final String source = path;
            final File dir = targetDir();
            final long threshold = (long) ignoreByKb << 10;
            EXECUTOR.execute(() -> {
                if (l != null) {
                    main.post(l::onStart);
                }
                try {
                    File result = compress(source, dir, threshold);
                    if (l != null) {
                        main.post(() -> l.onSuccess(result));
                    }
                } catch (Throwable e) {
                    if (l != null) {
                        main.post(() -> l.onError(e));
                    }
                }
            });
        }

        private File targetDir() {
            if (targetDir != null) {
                return new File(targetDir);
            }
            File cache = context.getExternalCacheDir();
            if (cache == null) {
                cache = context.getCacheDir();
            }
            return new File(cache, "luban_disk_cache");
        }
    }

    static File compress(String path, File dir, long threshold) throws IOException {
        if (path == null) {
            throw new FileNotFoundException("no image path");
        }
        File source = new File(path);
        if (!source.isFile()) {
            throw new FileNotFoundException(path);
        }
        if (source.length() <= threshold) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a decodable image: " + path);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubling the sample size until the long side is at most 1664 px is this stub's own rule.
        // Luban picks its sample size from the image's aspect ratio and long side by different
        // steps, so the output dimensions can differ from Luban's.
        while (longSide / sample > MAX_LONG_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The decoded bitmap is written as it stands. Luban rotates a JPEG by its EXIF orientation
        // before compressing, but this stub does not, so a photo stored rotated comes out
        // unturned.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a decodable image: " + path);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                throw new IOException("compress failed: " + path);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
