/*
 * Holds app-wide string keys and integer codes as static members, so every caller shares one
 * spelling of each key and one value for each request or permission code.
 */
package com.alvirix.cloud.app.constant;

public class Constants {
    /**
     * TAG is not final, so any code may reassign it at run time and every later reader sees the
     * new value.
     */
    public static String TAG = "lo->";
    public static final String SP_NAME = "CLOUDPLATFORM";
    public static final String USER_ID = "USER_ID";
    public static final String USER_PUSHKEY = "USER_PUSHKEY";
    public static final String USER_PASSPORTID = "user_passportID";
    public static final String SERVER_MAX_READ_ID = "server_max_read_id";
    //缓存手机号是否已验证
    public static final String IS_MOBILE_VERIFYED = "is_mobile_verifyed";
    //缓存是不是单一角色
    public static final String IS_SINGLE_ROLE = "is_single_role";

    public static final String USER_MOBILE = "user_mobile";
    public static final String USER_ROLE = "user_role";
    public static final String USER_ROLE_DETAIL = "user_role_detail";
    public static final String USER_REALNAME = "user_realname";
    public static final String USER_ROLE_ORG = "role_org";
    public static final String USER_ROLE_SEX = "user_role_sex";

    public static final int REQUEST_MINE_TO_SWITCHACCOUNT = 0;
    public static final int RESULT_SWITCHACCOUNT = 1;

    /**
     * The three permission codes take the distinct values 0, 1 and 2, and ALL_PERMISSION takes 3,
     * so one result handler can tell each request apart by its code.
     */
    public static final int PERMISSION_QRSACN = 0;
    public static final int PERMISSION_CHOOSE_IMG = 1;
    public static final int PERMI_WRITE_EXTERNAL_STORAGE = 2;

    public static final int ALL_PERMISSION = 3;

    public static final String TOKEN = "token";

    /**
     * Not final, so this is mutable shared state that starts at 0.
     */
    public static int HTP_CROP_NAME = 0;

    public static final String TEST_USERNAME = "test_user01";
    public static final String TEST_PWD = "<TEST_PASSWORD>";
}
