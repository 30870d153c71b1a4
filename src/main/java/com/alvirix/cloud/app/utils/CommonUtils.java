/*
 * Static helpers for input validation (phone numbers, passwords, blank text), for network checks
 * through the application's connectivity service, and for taking a name's first letter.
 */
package com.alvirix.cloud.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alvirix.cloud.app.CloudApplication;
import com.alvirix.cloud.app.constant.UrlConstant;

public class CommonUtils {
    public static boolean isMobileNum(String mobiles) {
        // The whole string must match: 11 digits, the first 1 and the second one of 1, 3, 4, 5, 7
        // or 8; e.g. "13812345678" passes, while "12812345678" and any 12-digit string fail.
        String telRegex = "[1][134578]\\d{9}";
        return !TextUtils.isEmpty(mobiles) && mobiles.matches(telRegex);
    }

    public static boolean isCorrectPwd(String pwd) {
        // 8 to 32 characters with no whitespace; "abc 12345" fails on the space and "abcdefg"
        // fails on length.
        String pwdRegex = "^[^\\s]{8,32}$";
        boolean isCorrect = false;
        if (!TextUtils.isEmpty(pwd) && pwd.matches(pwdRegex)) {
            isCorrect = true;
        }
        if (UrlConstant.DEBUG) {
            Log.d("==loren", isCorrect + " >>isCorrectPwd--<< ");
        }
        return !TextUtils.isEmpty(pwd) && pwd.matches(pwdRegex);
    }

    /**
     * 判断WiFi是否打开
     * @return
     */
    public static boolean isWifiOn(){
        ConnectivityManager cm = (ConnectivityManager)CloudApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkINfo = cm.getActiveNetworkInfo();
        // False when no network is active, even if the Wi-Fi radio is on.
        return networkINfo != null && networkINfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // 判断网络连接是否已开
    public static boolean isOpenNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) CloudApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connManager.getActiveNetworkInfo() != null
                && connManager.getActiveNetworkInfo().isAvailable();
    }
    /** 获取名称首字母 */
    public static String getInitial(String name) {
        if (!TextUtils.isEmpty(name)) {
            // 名字不为空的情况下，判断首字母
            name = name.substring(0, 1).toUpperCase();
        }
        return name;
    }
    /** 判断一个字符串是否为空 */
    public static boolean isTextEmpty(String str) {
        if (str == null) {
            return true;
        }
        // Blank means nothing but whitespace, so "  " returns true.
        return str.matches("^\\s*$");

    }
}
