/*
 * Default auth scope and the login and bind debounce interval in milliseconds.
 */
package wechat.constants;

public class WechatConstants {
    public static final String DEFAULT_SCOPE = "snsapi_userinfo";
    public static final int DEBOUNCE_INTERVAL_MS = 1000;
}
