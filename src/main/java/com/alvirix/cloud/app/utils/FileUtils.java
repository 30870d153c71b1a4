package com.alvirix.cloud.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alvirix.cloud.app.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pictures kept in cache folders: those of the HTP test, and photos and album pictures chosen for
 * upload (folder "photos", shared with the camera app through the FileProvider). A picture saved
 * in folder "Cropped" during crop step N (Constants.HTP_CROP_NAME) is named "Cropped-N.png", so the
 * upload finds it by its step.
 */
public class FileUtils {
    private static final String[] CROP_CACHES = {"Cropped", "CroppedScene", "cropped"};
    private static final String PHOTOS = "photos";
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

    /** A new file in the cache folder "photos" for a chosen picture. */
    public File newPhotoFile(Context context, String name) {
        File folder = new File(context.getCacheDir(), PHOTOS);
        folder.mkdirs();
        return new File(folder, name + "_" + System.currentTimeMillis() + ".jpg");
    }

    /** Asks the camera app to write a photo into the file (one from newPhotoFile). */
    public Intent takePhotoIntent(Context context, File photo) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** Copies the picture an album request brought (its result data) into a new file of newPhotoFile. */
    public File copyAlbumPicture(Context context, Intent data, String name) throws IOException {
        Uri uri = data == null ? null : data.getData();
        InputStream in = uri == null ? null : context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        File photo = newPhotoFile(context, name);
        FileOutputStream out = new FileOutputStream(photo);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return photo;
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
