/*
 * Takes frames from the CameraManager queue and polls every 200 ms until one arrives. It then
 * decodes that single frame and stops until it is restarted.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.camera.CameraManager;

/**
 * Stand-in for lib_zxing's scanner fragment: it shows the given layout (its preview_view and
 * viewfinder_view) and decodes the camera's frames with zxing core. A frame holding a code is
 * reported through onAnalyzeSuccess, one holding none through onAnalyzeFailed; without a frame
 * the preview keeps waiting. Any message to getHandler() restarts the preview after a result.
 */
public class CaptureFragment extends Fragment {
    private static final long PREVIEW_INTERVAL_MS = 200;
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean previewing;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            previewing = true;
            decodeNextFrame();
        }
    };

    private final Runnable decodeTask = new Runnable() {
        @Override
        public void run() {
            decodeNextFrame();
        }
    };

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(CodeUtils.LAYOUT_ID), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        previewing = true;
        decodeNextFrame();
    }

    @Override
    public void onPause() {
        super.onPause();
        previewing = false;
        handler.removeCallbacks(decodeTask);
    }

    private void decodeNextFrame() {
        handler.removeCallbacks(decodeTask);
        if (!previewing || analyzeCallback == null) {
            return;
        }
        Bitmap frame = CameraManager.get().takeFrame();
        if (frame == null) {
            handler.postDelayed(decodeTask, PREVIEW_INTERVAL_MS);
            return;
        }
        previewing = false;
        String text = decode(frame);
        // Unlike lib_zxing, which keeps scanning after a frame without a code, this reports
        // onAnalyzeFailed and stops the preview.
        if (text == null) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(frame, text);
        }
    }

    static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
