/*
 * Names the supported login platforms as String constants. With SOURCE retention the annotation is
 * discarded by the compiler, but the constants stay usable, and OneKeyLoginInfo's builder compares
 * platform against them with equals.
 */
package login.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
public @interface LoginPlatform {
    String QQ = "qq";
    String WEIXIN = "weixin";
    String WEIBO = "weibo";
    String GOOGLE = "google";
    String FACEBOOK = "facebook";
    String JIGUANG = "jiguang";
    String FENRONIA = "fenronia";
    String TIKTOK = "tiktok";
    String SNAPCHAT = "snapchat";
    String MOB = "mob";
    String EMAIL = "email";
}
