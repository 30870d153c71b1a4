package com.alvirix.cloud.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvirix.cloud.app.login.SwitchAccountActivity;
import com.alvirix.cloud.app.view.Impl.LoginActivity;
import com.alvirix.cloud.app.view.Impl.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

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

    /** Another user of the platform, on another device: a call to the server's V3 API as it. */
    protected static class OtherUser {
        public final String token;

        public OtherUser(String account, String password) throws Exception {
            token = call("/passport/v3/token.get", "appKey", "k", "deviceInfo", "{}").getString("token");
            assertTrue(call("/passport/v3/passport.login", "token", token, "account", account, "password", password, "captcha", "")
                    .getBooleanValue("success"));
            call("/passport/v3/passport.user.login", "token", token, "index", "0");
        }

        /** Sends a chat message to a user; the session's id. */
        public String send(long toUserId, String text) throws Exception {
            String session = call("/message/v3/session.create", "token", token, "userIds", String.valueOf(toUserId))
                    .getJSONObject("data").getString("sessionId");
            call("/message/v3/message.send", "token", token, "sessionId", session, "format", "TXT", "content", text, "localId", "1");
            return session;
        }

        public JSONObject call(String path, String... params) throws Exception {
            return AppTest.call(path, params);
        }
    }

    protected static JSONObject call(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url("https://api.service.example" + path).post(form.build()).build();
        try (okhttp3.Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            return JSON.parseObject(response.body().string());
        }
    }
}
