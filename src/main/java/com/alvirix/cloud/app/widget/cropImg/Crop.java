package com.alvirix.cloud.app.widget.cropImg;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts CropImageActivity on a picture. Its result (to the fragment's onActivityResult) carries
 * the output Uri (getOutput) and the picture's rotation in degrees (int extra "degree");
 * RESULT_ERROR (404) when the picture could not be read or the crop not written.
 */
public class Crop {
    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;
    static final String EXTRA_SQUARE = "square";
    static final String EXTRA_DEGREE = "degree";

    private final Intent mCropIntent = new Intent();

    private Crop(Uri source, Uri destination) {
        mCropIntent.setData(source);
        mCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        mCropIntent.putExtra(EXTRA_SQUARE, true);
        return this;
    }

    public void start(Activity activity, Fragment fragment) {
        mCropIntent.setClass(activity, CropImageActivity.class);
        fragment.startActivityForResult(mCropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
