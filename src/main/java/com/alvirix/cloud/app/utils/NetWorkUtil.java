/*
 * Lazily created singleton that reports whether the application currently has an active, available
 * network connection.
 */
package com.alvirix.cloud.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvirix.cloud.app.CloudApplication;

public class NetWorkUtil {

    private static NetWorkUtil instance;

    public static NetWorkUtil getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (NetWorkUtil.class){
                if (instance == null){
                    instance = new NetWorkUtil();
                }
            }
        }
        return instance;
    }

    // 判断网络连接是否已开
    public  boolean isOpenNetwork() {
        boolean isOpen = false;
        ConnectivityManager connManager = (ConnectivityManager) CloudApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // With no active network the result stays false.
        if (networkInfo != null) {
            isOpen = connManager.getActiveNetworkInfo().isAvailable();
        }
        return isOpen;
    }
}
