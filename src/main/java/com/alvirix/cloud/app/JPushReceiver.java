/*
 * Receives push broadcasts and acts on each one by its intent action. A custom message is posted
 * as a CommonMsgBean event, and it is also shown as a system notification when the app's main
 * process is neither in the foreground nor visible. A received notification posts its alert text
 * as an event. Opening a notification starts MainActivity with the push extras. Registration,
 * rich-push callback, connection-change and unknown actions only read or log data. All logging is
 * gated on UrlConstant.DEBUG.
 */
package com.alvirix.cloud.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.rxjava.MyRxBus;
import com.alvirix.cloud.app.rxjava.beanevent.CommonMsgBean;
import com.alvirix.cloud.app.view.Impl.MainActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送事件接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Static, so it counts across receiver instances for the life of the process and starts again
     * at 0 after a restart. It serves as both the PendingIntent request code and the notification
     * id.
     */
    private static int NOTIFICATION_TAG = 0;

    @Override
    public void onReceive(Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle is only evaluated when DEBUG is true, because the whole call sits behind the
        // if.
        if (UrlConstant.DEBUG) Log.d(TAG, "[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        /**
         * JPush用户注册成功以后，会触发onReceive方法，获得registrationID
         */
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

        /**
         * 自定义消息
         */
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 发送消息事件，如果不在前台，再显示一条通知消息
            showMessageNotification(context, intent, bundle);

        /**
         * 收到通知
         */
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            if (UrlConstant.DEBUG) Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
            // The event code is always 0 on this path.
            int code = 0;
            String contentMsg = "";
            try {
                // Parsing comes first. If EXTRA_EXTRA is not valid JSON, the catch leaves
                // contentMsg as "" and an empty message is posted. If it parses but has no "type"
                // key, getString throws after contentMsg is set, so the alert text is still
                // posted.
                JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                contentMsg = bundle.getString(JPushInterface.EXTRA_ALERT);
                jsonObject.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try/catch, so an event is posted whether or not parsing succeeded.
            MyRxBus.getInstance().postSticky(new CommonMsgBean(code, contentMsg));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtras(bundle);
            // NEW_TASK is needed because the context here is a receiver and not an Activity.
            // CLEAR_TOP clears any activities above an existing MainActivity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            if (UrlConstant.DEBUG) Log.d(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Falls back to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            if(UrlConstant.DEBUG) Log.w(TAG, "[JPushReceiver]" + intent.getAction() +" connected state change to "+connected);

        } else {
            if(UrlConstant.DEBUG) Log.d(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 发送消息事件，不是前台app状态时显示notification
     * @param context
     * @param intent
     * @param bundle
     */
    private void showMessageNotification(Context context, Intent intent, Bundle bundle) {
        // Bundle.getInt returns 0 when the id extra is absent; the value is only logged.
        int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        if (UrlConstant.DEBUG) Log.d(TAG, "接收到推送下来的消息的ID: " + notifactionId);
        int code = 0;
        // Bundle.getString returns null when no message extra is present, and that null is what
        // gets posted.
        String contentMsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // The event is posted before the foreground check, so it goes out whether or not a
        // notification is shown.
        MyRxBus.getInstance().postSticky(new CommonMsgBean(code, contentMsg));

        // 如果不是前台状态，在通知栏显示
        if (!isAppIsInForeground(context)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtras(bundle);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The notification's id is the request code, so each notification keeps its own
            // PendingIntent with this message's extras.
            PendingIntent pIntent = PendingIntent.getActivity(context, NOTIFICATION_TAG, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The title is fixed and the text is the message body; tapping the notification fires
            // pIntent, which opens MainActivity with this message's extras.
            Notification notification = new Notification.Builder(context)
                    .setContentTitle("来自云平台的消息")
                    .setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE))
                    .setSmallIcon(R.mipmap.icon_app_icon)
                    .setContentIntent(pIntent)
                    .build();
            // Assigning rather than OR-ing replaces any flags the builder set; with AUTO_CANCEL
            // the notification is dismissed when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            //添加声音提示
            notification.defaults |= Notification.DEFAULT_SOUND;
            //添加震动
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            //声音、震动、灯光全部使用默认
            notification.defaults = Notification.DEFAULT_ALL;
            // Post-increment: the first notification uses id 0 and the next uses 1, so each one
            // stays separate instead of replacing the last.
            manager.notify(NOTIFICATION_TAG++, notification);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra. The notification id is read as an int,
        // the connection change as a boolean, every other key as a string, and the JSON extra is
        // expanded into one line per inner key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or missing JSON extra produces no line; only the info message is
                // logged.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Example: an extra of {"type":"1"} adds a line ending in "value: [type -
                        // 1]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // When the extra is malformed, only the lines added before the exception
                    // remain in the output.
                    e.printStackTrace();
                }
            } else {
                // Bundle.getString gives null for a value that is not a String, so such keys print
                // "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 判断本应用进程是否在前台或可见
    private boolean isAppIsInForeground(Context context) {
        // Stays false when the process list is null or when no matching process has foreground or
        // visible importance.
        boolean isInForeground = false;
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        if (runningAppProcessInfos != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfos) {
                // Only a process named exactly after the package matches, so extra processes named
                // "package:suffix" are ignored.
                if (appProcessInfo.processName.equals(context.getApplicationContext().getPackageName())) {
                    int status = appProcessInfo.importance;
                    if (status == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || status == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        isInForeground = true;
                    }
                }
            }
        }
        return isInForeground;
    }
}
