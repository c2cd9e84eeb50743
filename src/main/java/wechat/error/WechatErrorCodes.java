/*
 * Error codes this module passes to its callbacks, including the ones onAuthResult maps WeChat
 * results to.
 */
package wechat.error;

public class WechatErrorCodes {
    public static final int ERR_WX_NOT_INSTALLED = -10011;
    public static final int ERR_AUTH_FAILED = -10012;
    public static final int ERR_CANCELLED = -10013;
    public static final int ERR_REFUSED = -10014;
    public static final int ERR_UNKNOWN = -10016;
    public static final int ERR_GENERIC = -10017;
}
