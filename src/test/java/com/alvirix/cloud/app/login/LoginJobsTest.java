package com.alvirix.cloud.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alvirix.cloud.app.AppTest;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.Impl.LoginActivity;
import com.alvirix.cloud.app.view.Impl.MainActivity;

import org.junit.Test;

public class LoginJobsTest extends AppTest {

    /** J5, J6: from the third failed login the captcha is asked for; then login and the role chosen. */
    @Test
    public void loginWithCaptchaAfterFailuresThenChooseRole() {
        host.start(LoginActivity.class, null);
        host.type("mUsernameActivityLoginEt", "teacher01");
        host.type("mPwdActivityLogin", "wrong-pass");
        for (int i = 0; i < 3; i++) host.tap("登录");
        assertTrue(host.toasts().contains("用户名或密码错误"));    // the server's message
        assertEquals(View.VISIBLE, host.find("mFrameVerifyCodeLoginLl").getVisibility());
        String captcha = serverLog("captcha for");
        captcha = captcha.substring(captcha.lastIndexOf(' ') + 1);

        host.type("mPwdActivityLogin", "Teach3r.pass");
        host.tap("登录");    // without the captcha: refused before asking the server
        assertTrue(host.toasts().contains("验证码不可为空"));
        host.type("mVerifyCodeLoginEt", captcha);
        host.tap("登录");
        assertTrue(host.top() instanceof SwitchAccountActivity);

        host.tap("示例实验学校 心理老师");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("心理老师", SPUtils.getShareString("user_role"));
        assertEquals(12, SPUtils.getShareLong("USER_ID"));
    }

    /** J7: a forgotten password is reset with an SMS code, then the user is logged in. */
    @Test
    public void resetPasswordBySmsCode() {
        host.start(LoginActivity.class, null);
        host.tap("登录遇到问题?");
        host.tap("短信验证码重置密码");
        host.type("mInputPhoneNumDynamicLoginEt", "13900000003");
        host.tap("mCheckNextInputPhoneDynamicLoginTv");
        host.tap("确定");
        host.back();
        host.back();
        host.back();                             // left before using the code; opened again, a new one is sent
        host.tap("登录遇到问题?");
        host.tap("短信验证码重置密码");
        host.type("mInputPhoneNumDynamicLoginEt", "13900000003");
        host.tap("mCheckNextInputPhoneDynamicLoginTv");
        host.tap("确定");
        host.type("mInputVerifyCodeDynamicLoginEt", smsCode("13900000003"));
        host.tap("mCheckNextVerifyCodeDynamicLoginTv");
        host.type("mPwdResetPwdDynamicLoginEt", "New.pass1");
        host.type("mAgainPwdResetPwdDynamicLoginEt", "New.pass1");
        host.tap("mCheckCommitResetPwdDynamicLoginTv");
        assertTrue(host.screen(), host.top() instanceof MainActivity);
        assertEquals("家长", SPUtils.getShareString("user_role"));

        host.close();
        login("parent01", "New.pass1", null);
    }

    /** J8: a user without a phone binds one from the Mine page with an SMS code. */
    @Test
    public void bindPhone() {
        login("student01", "Stud3nt.pass", null);
        host.tap("我的");
        host.tap("绑定手机");
        host.type("mPhoneNumBindPhoneEt", "13512345678");
        host.tap("下一步");
        host.type("mSMSCodeBindPhoneEt", smsCode("13512345678"));
        host.tap("绑定");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("135****5678", SPUtils.getShareString("user_mobile"));
    }

    /** J33: a session the server no longer knows sends the user back to login. */
    @Test
    public void invalidTokenSendsToLogin() throws Exception {
        loginTeacher();
        com.alvirix.cloud.app.Host.server().reset();
        host.tap("我的");
        assertTrue(host.top() instanceof LoginActivity);
    }

    /** J9: back once asks to press again; twice quickly leaves the app. */
    @Test
    public void doubleBackExits() {
        loginTeacher();
        host.back();
        assertTrue(host.toasts().contains("再按一次退出"));
        host.back(2);
        assertNull(host.top());
    }
}
