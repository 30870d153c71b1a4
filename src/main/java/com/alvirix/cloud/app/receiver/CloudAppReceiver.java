/*
 * Turns a received broadcast into a disconnection event: on each onReceive it asks the
 * connectivity service for the Wi-Fi and mobile networks, and when neither is connected it posts a
 * CommonMsgBean with code 20000 on the shared MyRxBus. Nothing is posted while either network is
 * connected, so subscribers hear only about loss of connectivity.
 */
package com.alvirix.cloud.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvirix.cloud.app.rxjava.MyRxBus;
import com.alvirix.cloud.app.rxjava.beanevent.CommonMsgBean;

public class CloudAppReceiver extends BroadcastReceiver {

    private static final String TAG = "CloudAppReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        getNetworkStatus(context, intent);
    }

    /**
     * 获取当前网络状态
     *
     * @param context
     * @param intent
     */
    private void getNetworkStatus(Context context, Intent intent) {
        //获取手机的连接服务管理器
        boolean isConnect = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //WIFI
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
            isConnect = true;
        }
        //移动网络（设备不支持时为null）
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
            isConnect = true;
        }
        // Reached only when both checks failed, e.g. Wi-Fi DISCONNECTED and no mobile network
        // (null) still posts the event.
        if (!isConnect) {
            MyRxBus.getInstance().post(new CommonMsgBean(20000, "网络断开"));
        }
    }
}
