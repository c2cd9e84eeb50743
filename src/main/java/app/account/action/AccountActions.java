/*
 * Defines string constants that name account operations. The operations are password, phone,
 * email, visitor and third-party login; sending and checking codes for binding and rebinding;
 * one-click phone login and binding; unbinding; profile reads and updates; session checks; logout;
 * logoff; and status checks. Each constant's value is exactly its own name, so the values stay
 * unique as long as the names do.
 */
package app.account.action;

/**
 * Every field is a public static final String set from a literal, which makes it a compile-time
 * constant. Java copies the value into each class that references it, so changing a value needs
 * those classes recompiled too.
 */
public class AccountActions {

    public static final String ACCOUNT_PASSWORD_LOGIN = "ACCOUNT_PASSWORD_LOGIN";

    public static final String ACCOUNT_PASSWORD_SET_SEND_CODE = "ACCOUNT_PASSWORD_SET_SEND_CODE";

    public static final String ACCOUNT_PASSWORD_SET_CHECK_CODE = "ACCOUNT_PASSWORD_SET_CHECK_CODE";

    public static final String ACCOUNT_PASSWORD_SET = "ACCOUNT_PASSWORD_SET";

    public static final String ACCOUNT_CHECK_UNBIND = "ACCOUNT_CHECK_UNBIND";

    public static final String ACCOUNT_ONE_KEY_BIND_CHECK = "ACCOUNT_ONE_KEY_BIND_CHECK";

    public static final String ACCOUNT_ONE_KEY_BIND = "ACCOUNT_ONE_KEY_BIND";

    public static final String PHONE_SEND_CODE = "PHONE_SEND_CODE";

    public static final String BIND_SEND_CODE = "BIND_SEND_CODE";

    public static final String ACCOUNT_PHONE_LOGIN = "ACCOUNT_PHONE_LOGIN";

    /* 游客登陆*/
    public static final String USER_VISITOR_LOGIN = "USER_VISITOR_LOGIN";

    /* 获取绑定信息 */
    public static final String ACCOUNT_BIND_QUERY = "ACCOUNT_BIND_QUERY";

    public static final String BIND_CHECK_CODE = "BIND_CHECK_CODE";

    public static final String REBIND_SEND_CUR_CODE = "REBIND_SEND_CUR_CODE";

    public static final String REBIND_CHECK_CUR_CODE = "REBIND_CHECK_CUR_CODE";

    public static final String REBIND_SEND_NEW_CODE = "REBIND_SEND_NEW_CODE";

    public static final String REBIND_CHECK_NEW_CODE = "REBIND_CHECK_NEW_CODE";

    /* 注销账号 */
    public static final String ACCOUNT_LOGOFF = "ACCOUNT_LOGOFF";

    /* 用户会话检查*/
    public static final String ACCOUNT_SESSION_CHECK = "ACCOUNT_SESSION_CHECK";

    /* 第三方账号登录账号 */
    public static final String ACCOUNT_THIRDPART_LOGIN = "ACCOUNT_THIRDPART_LOGIN";

    public static final String ACCOUNT_THIRD_BIND = "ACCOUNT_THIRD_BIND";

    /* 解除绑定 */
    public static final String ACCOUNT_UNBIND = "ACCOUNT_UNBIND";

    public static final String USER_PROFILE_UPDATE = "USER_PROFILE_UPDATE";

    public static final String USER_PROFILE_GET = "USER_PROFILE_GET";

    /**
     * A separate key from USER_PROFILE_UPDATE. The two values differ only by the suffix, so code
     * matching one will not match the other.
     */
    public static final String USER_PROFILE_UPDATE_V2 = "USER_PROFILE_UPDATE_V2";

    /* 账号退出逻辑*/
    public static final String USERCETER_SESSION_LOGOUT = "USERCETER_SESSION_LOGOUT";

    public static final String ACCOUNT_PHONE_JIGUANG_CLICK_LOGIN = "ACCOUNT_PHONE_JIGUANG_CLICK_LOGIN";

    public static final String ACCOUNT_PHONE_ONE_CLICK_LOGIN = "ACCOUNT_PHONE_ONE_CLICK_LOGIN";

    public static final String ACCOUNT_PHONE_ONE_CLICK_BIND = "ACCOUNT_PHONE_ONE_CLICK_BIND";

    /* mob一键登录 */
    public static final String ACCOUNT_PHONE_ONE_CLICK_MOB = "ACCOUNT_PHONE_ONE_CLICK_MOB";

    public static final String EMAIL_SEND_CODE = "EMAIL_SEND_CODE";

    /* 邮箱登录*/
    public static final String ACCOUNT_EMAIL_LOGIN = "ACCOUNT_EMAIL_LOGIN";

    /* 账号状态检查 */
    public static final String ACCOUNT_STATUS_CHECK = "ACCOUNT_STATUS_CHECK";

}
