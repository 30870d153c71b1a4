/*
 * Builds the app's endpoint address strings when the class loads. Most of them join a shared host
 * suffix, a private per-service path prefix and a method name. Callers see only the finished
 * endpoint constants, never the private prefixes. Nearly all of the constants are final. The
 * exceptions are DEBUG and three reservation endpoints on a separate host, which stay non-final
 * and may be reassigned at run time. The contact list and history endpoints are written as full
 * literals rather than built from DOMAIN_MSG.
 */
package com.alvirix.cloud.app.constant;

public class UrlConstant {


    /**
     * Mutable flag starting at false; the endpoint strings below are fixed when the class loads
     * and do not depend on it.
     */
    public static boolean DEBUG = false;

    /**
     * Every DOMAIN_ prefix is built from this suffix. For example, DOMAIN_USER plus "code.check"
     * gives the code check endpoint, so changing the suffix moves every endpoint built from a
     * prefix. The contact list and history literals keep their own full host and do not follow it.
     */
    private static final String SUFFIX = ".cloudplatform.example";
    private static final String DOMAIN_PASSPORT = "https://cloud-api" + SUFFIX + "/passport/v3/";
    private static final String DOMAIN_TEST = "https://cloud-api" + SUFFIX + "/test/v3/";
    private static final String DOMAIN_USER = "https://cloud-api" + SUFFIX + "/user/v3/";
    private static final String DOMAIN_MSG = "https://cloud-api" + SUFFIX + "/message/v3/";
    private static final String DOMAIN_UPLOAD = "https://cloud-api" + SUFFIX + "/upload/v3/";


    // 获取图形验证码
    public static final String PASSPORT_IMG_VERIFYCODE = DOMAIN_PASSPORT + "captcha.get";
    // 短信验证码
    public static final String PASSPORT_SEND_SMS = DOMAIN_PASSPORT + "passport.sms.send";
    // 验证码效验
    public static final String USER_CHECK_VERIFYCODE = DOMAIN_USER + "code.check";
    // 忘记密码 / 重置密码
    public static final String USER_RESET_PWD = DOMAIN_USER + "password.reset";
    // 账户登录
    public static final String PASSPORT_LOGIN = DOMAIN_PASSPORT + "passport.login";
    // 主动登出
    public static final String PASSPORT_LOGOUT = DOMAIN_PASSPORT + "passport.logout";
    // 修改密码(已登录)
    public static final String PASSPORT_MODIFY_PWD = DOMAIN_PASSPORT + "passport.password.set";
    // 绑定手机号(已登录)
    public static final String PASSPORT_BIND_PHONE = DOMAIN_PASSPORT + "passport.mobile.bind";
    // 登录-获取角色列表(已登录)
    public static final String PASSPORT_ROLE_LIST = DOMAIN_PASSPORT + "passport.users.get";
    // 登录-选择角色登录
    public static final String PASSPORT_CHOOSE_ROLE = DOMAIN_PASSPORT + "passport.user.login";
    // 刷新token
    public static final String PASSPORT_TOKEN = DOMAIN_PASSPORT + "token.get";


    // 用户反馈
    public static final String USER_FEEDBACK = DOMAIN_USER + "issue.add";

    // 获取用户信息
    public static final String USER_SELF_INFO = DOMAIN_USER + "self.profile.get";

    // 获取联系人列表
    public static final String MSG_CONTACT_LIST = "https://cloud-api.cloudplatform.example/message/v3/users.get";

    // 获取历史消息
    public static final String MSG_HISTORY = "https://cloud-api.cloudplatform.example/message/v3/history.get";
    // 搜索联系人
    public static final String MSG_SEARCH_CONTACT = DOMAIN_MSG + "users.search";
    // 消息发送
    public static final String MSG_SEND = DOMAIN_MSG + "message.send";
    // 消息初始化
    public static final String MSG_INIT_MSG = DOMAIN_MSG + "message.init";
    // 会话创建
    public static final String MSG_CREATE_SESSION = DOMAIN_MSG + "session.create";
    // 二维码登录确认
    public static final String PASSPORT_QR_LOGIN = DOMAIN_PASSPORT + "passport.qrcode.confirm";
    // 消息标记为已读
    public static final String MSG_MARK_READ = DOMAIN_MSG + "message.read";
    //查询未读消息
    public static final String MSG_UNREAD_MSG = DOMAIN_MSG + "message.unread.get";
    // 提交HTP图片
    public static final String TEST_HTP_SUBMIT_IMG = DOMAIN_TEST + "htp.image.submit";
    // 上传文件
    public static final String UPLOAD_FILES = DOMAIN_UPLOAD + "file.upload";



    /**
     * These three use a different host and are not final, so they stay outside the SUFFIX scheme
     * and any code may replace them at run time.
     */
    public static String CLOUD_UNREAD_RESERVATION_WARN = "https://premadeapicloudsch.cloudplatform.example/v1/user/get-user-info.api";
    public static String CLOUD_TODAY_RESERVATION = "https://premadeapicloudsch.cloudplatform.example/v1/appoint.api";
    public static String CLOUD_REGION_RESERVATION = "https://premadeapicloudsch.cloudplatform.example/v1/appoint/list.api";

    /**
     * Full literal page address, not built from SUFFIX or any DOMAIN_ prefix.
     */
    public static final String H5_HOME = "https://m.cloudplatform.example/app/#/index";

    /**
     * The three assessment endpoints share DOMAIN_TEST with the image submit endpoint above, so
     * they all move together if that prefix changes.
     */
    public static final String TEST_HTP = DOMAIN_TEST + "htp.get";
    public static final String TEST_HTP_IMAGE_GET = DOMAIN_TEST + "htp.image.get";
    public static final String TEST_HTP_SUBMIT = DOMAIN_TEST + "htp.assessment.submit";
}
