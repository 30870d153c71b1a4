/*
 * Runs one crop. It decodes the picture named by the starting intent's data and shows it in
 * CropImageView. On confirm it writes the framed part as PNG to the EXTRA_OUTPUT Uri. The starter
 * gets RESULT_OK with the output Uri and EXIF rotation, RESULT_CANCELED on cancel, or
 * Crop.RESULT_ERROR when decoding or writing fails. The rotation is only reported and is not
 * applied to the written pixels.
 */
package com.alvirix.cloud.app.widget.cropImg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.utils.BitmapUtils;
import com.alvirix.cloud.app.utils.FileUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The crop screen Crop starts: the user places the frame and confirms. The crop is written to the
 * output Uri, and kept in the cache folder "Cropped" under the HTP crop step it belongs to.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
    private CropImageView mCropImageView;
    private Uri mOutput;
    private int mDegree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        mCropImageView = (CropImageView) findViewById(R.id.mCropImageView);
        findViewById(R.id.mCancelCropBtn).setOnClickListener(this);
        findViewById(R.id.mDoneCropBtn).setOnClickListener(this);
        Intent intent = getIntent();
        mOutput = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The decoder gets 2048 by 2048 as its target size; the crop frame works in this decoded
        // bitmap's pixels, not the file's.
        Bitmap source = BitmapUtils.decodeUri(this, intent.getData(), 2048, 2048);
        // With no picture or no output Uri there is nothing to crop or write, so the screen closes
        // at once with RESULT_ERROR.
        if (source == null || mOutput == null) {
            setResult(Crop.RESULT_ERROR);
            finish();
            return;
        }
        mDegree = readDegree(intent.getData());
        mCropImageView.setImage(source, intent.getBooleanExtra(Crop.EXTRA_SQUARE, false));
    }

    /** The rotation a camera recorded in the picture, for the picture to be shown upright. */
    private static int readDegree(Uri source) {
        // EXIF is read only from file Uris, since ExifInterface is given a path here; other
        // schemes such as content Uris report 0.
        if (!"file".equals(source.getScheme())) {
            return 0;
        }
        try {
            // A missing tag reads as 0 and falls to the default, as do the mirrored orientations.
            switch (new ExifInterface(source.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mDoneCropBtn) {
            Bitmap cropped = mCropImageView.getCroppedBitmap();
            try {
                OutputStream out = getContentResolver().openOutputStream(mOutput);
                // openOutputStream can return null; turning that into an IOException sends it down
                // the same error path.
                if (out == null) {
                    throw new IOException("cannot write " + mOutput);
                }
                try {
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    // Closed in finally so the stream is released even if compress throws.
                    out.close();
                }
            } catch (IOException e) {
                setResult(Crop.RESULT_ERROR);
                finish();
                return;
            }
            // This extra copy in "Cropped" is made only after the write to the output Uri has
            // succeeded.
            FileUtils.getInstance().saveBitmap2Dir(this, cropped, "Cropped");
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, mOutput).putExtra(Crop.EXTRA_DEGREE, mDegree));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
