package com.alvirix.cloud.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.alvirix.cloud.app.AppTest;
import com.alvirix.cloud.app.home.qrcodescan.QRScanActivity;
import com.alvirix.cloud.app.mine.MyReservation.MyReservationActivity;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.Impl.LoginActivity;

import org.junit.Test;

public class HomePageTest extends AppTest {

    /** J10: the home page is the H5 app for this token and role; its title bar follows the page. */
    @Test
    public void homePageFollowsThePage() throws Exception {
        loginTeacher();
        String url = shadowOf(host.webView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.example/app/#/index?token=" + SPUtils.getShareString("token") + "&role=班主任&"));

        host.js("showButton", "{\"text\":\"@scan\"}");
        assertEquals(View.VISIBLE, host.find("iv_homefragment_right_icon").getVisibility());
        host.js("toggleNavigation", "{\"isShow\":false,\"text\":\"\"}");
        assertEquals(View.GONE, host.top().findViewById(com.alvirix.cloud.app.R.id.mBottomBarMainLl).getVisibility());
        host.tap("ll_back");
        assertEquals("javascript:back()", shadowOf(host.webView()).getLastLoadedUrl());
        host.link("https://m.example/app/#/detail");
        assertEquals("https://m.example/app/#/detail", shadowOf(host.webView()).getLastLoadedUrl());
        host.link("https://other.example/");       // another site opens in the browser, without the bridge
        assertEquals("https://other.example/", host.asked().getDataString());
        assertEquals("https://m.example/app/#/detail", shadowOf(host.webView()).getLastLoadedUrl());
    }

    /** J10: the main screen turned shows one home page and stays; keys other than back get their default handling. */
    @Test
    public void mainScreenTurnsAndLeavesOtherKeys() {
        loginTeacher();
        host.rotate();
        assertFalse(host.top().isFinishing());
        int homePages = 0;
        for (android.app.Fragment f : host.top().getFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) homePages++;
        }
        assertEquals(1, homePages);
        assertFalse(host.top().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    /** J11: the page opens the app's screens: reservations, the QR scanner, and login on a 401. */
    @Test
    public void pageDrivesTheApp() throws Exception {
        loginTeacher();
        host.js("jumpToPage", "{\"name\":\"我的预约\"}");
        assertTrue(host.top() instanceof MyReservationActivity);
        host.back();
        host.js("H5QrScan", "{}");
        host.permit(true);
        assertTrue(host.top() instanceof QRScanActivity);
        host.back();
        host.js("showMessage", "{\"code\":\"401\",\"message\":\"登录已失效\"}");
        assertTrue(host.top() instanceof LoginActivity);
    }
}
