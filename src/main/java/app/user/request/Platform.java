/*
 * Holds the login platform names as string constants. PlatformDef has source retention, so it is
 * not kept in class files.
 */
package app.user.request;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Platform {
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlatformDef {

    }

    public static final String WEIXIN = "weixin";
    public static final String QQ = "qq";
    public static final String PHONE = "phone";
    public static final String WEIBO = "weibo";
    public static final String EMPTY = "";
}
