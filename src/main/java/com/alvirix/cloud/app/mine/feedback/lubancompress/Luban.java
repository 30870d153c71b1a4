/*
 * Compresses one picture file in the background and reports the result on the main thread. The
 * calls must run in order with(), load(), setCompressListener(), launch(), since launch() uses the
 * file and the listener at once. onStart runs synchronously on the calling thread before the
 * worker thread starts. Then exactly one of onSuccess or onError is posted through a main-looper
 * Handler, covering IOException only.
 */
package com.alvirix.cloud.app.mine.feedback.lubancompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture for upload off the main thread: at most 1280 px on its longer side, as a
 * JPEG of quality 60 in the cache folder "luban". The listener hears of it on the main thread.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private final Context mContext;
    private File mFile;
    private OnCompressListener mListener;

    private Luban(Context context) {
        // Keeps the application context, so a Luban running in the background does not hold on to
        // an Activity.
        mContext = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        mListener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(result);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, so the full-size pixels are never loaded
        // just to pick the scale.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFile.getPath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. For example, 4000x3000 gives 4000 >
        // 1280 at 1, then 2000 > 1280 at 2, then 1000 at 4, so the picture is decoded at about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getPath(), options);
        // A file BitmapFactory cannot decode gives null here and is reported as an IOException,
        // which reaches onError.
        if (bitmap == null) {
            throw new IOException("not a picture: " + mFile);
        }
        File folder = new File(mContext.getCacheDir(), "luban");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // The current time in milliseconds names the output file inside the cache folder.
        File result = new File(folder, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(result);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            // The stream is closed even if compress throws, so the file handle is not leaked.
            out.close();
        }
        return result;
    }
}
