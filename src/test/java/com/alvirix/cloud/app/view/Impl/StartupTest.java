package com.alvirix.cloud.app.view.Impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import com.alvirix.cloud.app.AppTest;
import com.alvirix.cloud.app.Host;
import com.alvirix.cloud.app.rxjava.MyRxBus;
import com.alvirix.cloud.app.rxjava.beanevent.CommonMsgBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscription;

public class StartupTest extends AppTest {

    /** J1: a version the server no longer accepts must update: the only way on is the app market. */
    @Test
    public void forcedUpdateSendsToTheMarket() {
        Host.server().setMinVersionCode(2);
        host.launch();
        assertEquals("重要升级", host.text("tv_title"));
        host.tap("立即更新");
        assertEquals("market://details?id=com.alvirix.cloud.app", host.asked().getDataString());
        assertNull(host.top());
    }

    /** J2, J3: permissions granted, a fresh start shows the login screen; with a stored login, the main screen. */
    @Test
    public void startGoesToLoginOrToMain() {
        host.launch();
        host.permit(true);
        assertTrue(host.top() instanceof LoginActivity);

        loginTeacher();
        host.close();
        host.launch();
        assertTrue(host.top() instanceof MainActivity);
    }

    /** J2: a denied permission leads to the app's system settings. */
    @Test
    public void deniedPermissionOpensSettings() {
        host.launch();
        host.permit(false);
        host.tap("确定");
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", host.asked().getAction());
        assertNull(host.top());
    }

    /** J4, J32: going offline warns on the splash screen (of a tablet without a mobile radio), and the app's receiver tells the bus. */
    @Test
    public void offlineIsWarnedAndPosted() {
        host.mobileRadio = false;
        List<Integer> codes = new ArrayList<>();
        Subscription bus = MyRxBus.getInstance().toObservableSticky(CommonMsgBean.class).subscribe(e -> codes.add(e.getCode()));
        host.launch();
        host.network(false);
        bus.unsubscribe();
        assertEquals("网络无连接,请联网后重试", host.text("content"));
        assertTrue(codes.toString(), codes.contains(20000));
    }
}
