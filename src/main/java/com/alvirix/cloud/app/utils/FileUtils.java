package com.alvirix.cloud.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvirix.cloud.app.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pictures of the HTP test kept in cache folders. A picture saved in folder "Cropped" during crop
 * step N (Constants.HTP_CROP_NAME) is named "Cropped-N.png", so the upload finds it by its step.
 */
public class FileUtils {
    private static final String[] CROP_CACHES = {"Cropped", "CroppedScene", "cropped"};
    private static FileUtils sInstance;

    public static FileUtils getInstance() {
        if (sInstance == null) {
            sInstance = new FileUtils();
        }
        return sInstance;
    }

    /**
     * Saves the bitmap as PNG in the cache folder dir, replacing the one of the same step.
     *
     * @return the file's path, or null when it could not be written
     */
    public String saveBitmap2Dir(Context context, Bitmap bitmap, String dir) {
        File folder = new File(context.getCacheDir(), dir);
        File file = new File(folder, dir + "-" + Constants.HTP_CROP_NAME + ".png");
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return null;
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public List<File> getCacheFiles(Context context, String dir) {
        File[] files = new File(context.getCacheDir(), dir).listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Deletes the crops, the saved scene and the crop screen's output.
     */
    public void clearCropped(Context context) {
        for (String name : CROP_CACHES) {
            delete(new File(context.getCacheDir(), name));
        }
    }

    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
