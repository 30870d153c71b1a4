package com.uuzuche.lib_zxing.camera;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the camera, a device this host does not have: whoever plays the camera (the
 * launcher, a test) hands it frames, and the scanner takes them one at a time.
 */
public class CameraManager {
    private static final CameraManager sCameraManager = new CameraManager();
    private final ConcurrentLinkedQueue<Bitmap> frames = new ConcurrentLinkedQueue<>();

    public static CameraManager get() {
        return sCameraManager;
    }

    public void offerFrame(Bitmap frame) {
        frames.offer(frame);
    }

    public Bitmap takeFrame() {
        return frames.poll();
    }
}
