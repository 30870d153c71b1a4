package com.alvirix.cloud.app;

import static org.junit.Assert.assertTrue;

import com.alvirix.cloud.app.login.SwitchAccountActivity;
import com.alvirix.cloud.app.view.Impl.LoginActivity;
import com.alvirix.cloud.app.view.Impl.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user working the app on the host, against the stand-in server (reset for every test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host();
    }

    @After
    public void closeHost() {
        host.close();
    }

    /** Logs in on the login screen, choosing the role when the account has several. */
    protected void login(String account, String password, String roleDetail) {
        host.start(LoginActivity.class, null);
        host.type("mUsernameActivityLoginEt", account);
        host.type("mPwdActivityLogin", password);
        host.tap("登录");
        if (host.top() instanceof SwitchAccountActivity) {
            host.tap(roleDetail);
        }
        assertTrue(host.screen(), host.top() instanceof MainActivity);
    }

    protected void loginTeacher() {
        login("teacher01", "Teach3r.pass", "一年级一班 班主任");
    }

    /** The last line of the server's log that contains this text. */
    protected String serverLog(String containing) {
        List<String> log = Host.server().log;
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).contains(containing)) return log.get(i);
        }
        throw new AssertionError("not in the server log: " + containing + "\n" + log);
    }

    /** The code at the end of the last SMS the server sent to this mobile. */
    protected String smsCode(String mobile) {
        String line = serverLog("SMS to " + mobile);
        return line.substring(line.lastIndexOf(' ') + 1);
    }
}
