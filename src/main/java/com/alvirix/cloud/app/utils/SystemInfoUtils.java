package com.alvirix.cloud.app.utils;

import android.os.Build;

import java.util.UUID;

/**
 * Facts about the device the app runs on.
 */
public class SystemInfoUtils {

    /**
     * 手机厂商, e.g. "Xiaomi" or "Meizu"; never null.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * Whether dark status bar text is possible: from Android 6.0, and on MIUI and Flyme before it.
     */
    public static boolean isBarTextColCanChange() {
        String manufacturer = getManufacturer();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                || "Xiaomi".equals(manufacturer) || "Meizu".equals(manufacturer);
    }

    public static String getAndroidOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * An id for this device built from its hardware description, so it stays the same across
     * installs without needing a permission.
     */
    public static String getUniquePsuedoID() {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(hardware.getBytes()).toString();
    }
}
