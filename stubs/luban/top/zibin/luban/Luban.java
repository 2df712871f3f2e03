/*
 * Stand-in for the Luban library, which no registry here serves: only the members this app calls.
 * launch() compresses the loaded images on a background thread: an image the filter refuses, or of
 * at most ignoreBy KB, is passed through; a larger one is decoded with a power-of-two inSampleSize
 * (longer side at most 1280 px), turned upright by its EXIF orientation and re-encoded as
 * JPEG into the target directory. When that is not smaller, the original is passed through.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(File file) {
            return load(file.getAbsolutePath());
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        /** Images of at most this many KB are not compressed. */
        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            List<String> work = new ArrayList<>(paths);
            OnCompressListener l = listener;
            new Thread(() -> {
                if (l != null) main.post(l::onStart);
                for (String path : work) {
                    try {
                        File result = compress(path);
                        if (l != null) main.post(() -> l.onSuccess(result));
                    } catch (Exception | OutOfMemoryError e) {
                        if (l != null) main.post(() -> l.onError(e));
                    }
                }
            }, "Luban").start();
        }

        private File compress(String path) throws IOException {
            File source = new File(path == null ? "" : path);
            if (!source.isFile()) throw new FileNotFoundException(path);
            boolean refused = predicate != null && !predicate.apply(path);
            if (refused || source.length() <= ignoreKb * 1024L) return source;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) return source;
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) throw new IOException("Cannot decode " + path);
            int degrees = rotation(path);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                if (rotated != bitmap) bitmap.recycle();
                bitmap = rotated;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Always JPEG, so any transparency is lost, while the library can keep PNG alpha when
            // asked to.
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, bytes);
            bitmap.recycle();
            if (bytes.size() >= source.length()) return source;
            // Without setTargetDir, files go to the cache subfolder luban, which differs from the
            // library's default cache folder name.
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            String name = System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
            File target = new File(dir, name + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bytes.writeTo(out);
            }
            return target;
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }

        private static int rotation(String path) {
            try {
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                    case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                    default: return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
