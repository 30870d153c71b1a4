package com.alvirix.cloud.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirix.cloud.app.AppTest;
import com.alvirix.cloud.app.Host;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.home.qrcodescan.QRScanActivity;
import com.alvirix.cloud.app.mine.MyReservation.ReservationDetailActivity;
import com.alvirix.cloud.app.mine.MyReservation.day.DefaultDayTheme;
import com.alvirix.cloud.app.view.Impl.LoginActivity;
import com.alvirix.cloud.app.view.Impl.MainActivity;

import java.util.Calendar;

import org.junit.Test;

public class MineJobsTest extends AppTest {

    /** J17, J18: the profile page; switching role starts on the current role and reloads the home page. */
    @Test
    public void profileAndSwitchRole() {
        loginTeacher();
        host.tap("我的");
        assertEquals("王芳", host.text("mRealNameFragmentMineTv"));
        assertEquals("138****0001", host.text("mBindPhoneNumFragmentMineTv"));
        assertEquals("2", host.text("warning_unread_num"));
        assertEquals("3", host.text("reservation_unread_num"));

        host.tap("切换身份");
        assertEquals(Color.parseColor("#05AFF7"), ((TextView) host.find("一年级一班 班主任")).getCurrentTextColor());
        host.tap("示例实验学校 心理老师");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("示例实验学校 心理老师", host.text("mSwitchRoleMineTv"));
        host.tap("首页");
        assertTrue(shadowOf(host.webView()).getLastLoadedUrl().contains("&role=心理老师&"));
    }

    /** J19: today's reservations, one's details, and another day's picked on the calendar. */
    @Test
    public void reservationsCalendar() {
        loginTeacher();
        host.tap("我的");
        host.tap("我的预约");
        assertEquals("09:30", host.text("tv_item_m_reser_t_start"));
        assertTrue(host.visible("已拒绝"));          // the second one of today was rejected
        host.tap("李强");
        assertTrue(host.top() instanceof ReservationDetailActivity);
        assertEquals("家长会谈", host.text("tv_item_reser_detail_value"));
        host.tap("ll_act_m_reser_d_back");

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            host.swipe("circleMonthView", "left");        // the next month
        }
        View month = ((ViewGroup) host.find("circleMonthView")).getChildAt(1);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float dp = month.getResources().getDisplayMetrics().density;
        host.touch("circleMonthView", (month.getLeft() + month.getWidth() / 7f * (cell % 7 + 0.5f)) / dp,
                (month.getTop() + new DefaultDayTheme().dateHeight() * (cell / 7 + 0.5f)) / dp);
        assertEquals("陈静", host.text("tv_item_m_reser_name"));
        assertEquals("10:00", host.text("tv_item_m_reser_t_start"));
    }

    /** J20: the warnings page is the H5 app's warning route; its right button talks back to the page. */
    @Test
    public void warningsPage() throws Exception {
        loginTeacher();
        host.tap("我的");
        host.tap("我的预警");
        assertTrue(shadowOf(host.webView()).getLastLoadedUrl().startsWith("https://m.example/app/#/warning?token="));
        host.js("showButton", "{\"text\":\"趋势\"}");
        host.tap("趋势");
        assertEquals("javascript:clickButton('趋势')", shadowOf(host.webView()).getLastLoadedUrl());
    }

    /** J21: a new password must mix letters and digits; once changed, it is the one that logs in. */
    @Test
    public void modifyPassword() throws Exception {
        loginTeacher();
        host.tap("我的");
        host.tap("修改密码");
        host.type("mOldPwdModifyPwdEt", "Teach3r.pass");
        host.type("mNewPwdModifyPwdEt", "12345678");
        host.type("mAgainPwdModifyPwdEt", "12345678");
        host.tap("确认修改");
        assertTrue(host.toasts().contains("新密码为8~32位字母数字或符号组合，无空格"));
        host.type("mNewPwdModifyPwdEt", "abc12345");
        host.type("mAgainPwdModifyPwdEt", "abc12345");
        host.tap("确认修改");
        assertTrue(host.toasts().contains("密码修改成功"));
        assertTrue(host.top() instanceof MainActivity);
        new Host.OtherUser("teacher01", "abc12345", 0);
    }

    /** J22: scanning the PC page's code and allowing it logs the PC in. */
    @Test
    public void qrLoginOnPc() throws Exception {
        loginTeacher();
        host.tap("我的");
        host.tap("扫一扫");
        host.permit(true);
        assertTrue(host.top() instanceof QRScanActivity);
        host.qr("https://t.vendor.com");             // a login code cut short: refused, scanning goes on
        assertTrue(host.top() instanceof QRScanActivity);
        host.qr("pc");
        host.tap("登录");
        assertTrue(host.toasts().contains("登录成功"));
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(serverLog("QR code").endsWith(": ALLOW"));
    }

    /** J23: feedback with a picture from the album reaches the server with the picture's upload. */
    @Test
    public void feedbackWithPicture() throws Exception {
        loginTeacher();
        host.tap("我的");
        host.tap("意见反馈");
        host.permit(true);
        host.type("mContentFeedBackEt", "页面打不开");
        host.tap("mImgFeedbackItemIv");
        host.rotate();                                  // the sheet made again by the system only closes
        host.tap("从相册选择");
        host.tap("mImgFeedbackItemIv");
        host.tap("从相册选择");
        host.picture();
        host.find("删除图片");
        host.tap("提交");
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(serverLog("feedback").matches(".*页面打不开 \\[F\\d+\\]"));
    }

    /** J24, J25: about shows the version; logging out ends the session on the server too. */
    @Test
    public void aboutAndLogout() throws Exception {
        loginTeacher();
        host.tap("我的");
        host.tap("关于我们");
        assertEquals("Version 1.0.0", host.text("mVersionNameAboutTv"));
        host.tap("mBackToolBarIv");
        assertTrue(host.top() instanceof MainActivity);
        String token = com.alvirix.cloud.app.utils.SPUtils.getShareString("token");
        host.tap("退出登录");
        host.tap("确定");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("request.token.invalid", Host.call("/user/v3/self.profile.get", "token", token)
                .getJSONObject("error").getString("code"));
    }
}
