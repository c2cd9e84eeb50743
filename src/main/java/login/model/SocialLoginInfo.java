/*
 * Holds third-party login data as twelve public string fields. SocialLoginInfoBuilder mirrors the
 * same fields with one chaining setter each, and build copies them all into a new instance.
 * Because every field is public, the class can also be filled field by field after the no-argument
 * constructor.
 */
package login.model;

import app.util.TrackableModel;

/**
 * 三方登录 model
 */
public class SocialLoginInfo implements TrackableModel {
    public String platform;
    public String appId;
    public String openId;
    public String code;
    public String accessToken;
    public String appType;
    public String idToken;
    public String nickName;
    public String externalId;
    public String portrait;
    public String mediaInfo;

    public String ua;

    /**
     * The tag argument is never read; this only runs the no-argument constructor, leaving all
     * fields null.
     */
    public SocialLoginInfo(SocialLoginInfoTag tag) {
        this();
    }

    /**
     * Passes a null tag, which the builder's tag constructor ignores, so the builder starts with
     * all fields null.
     */
    public static SocialLoginInfoBuilder newBuilder() {
        return new SocialLoginInfoBuilder(null);
    }

    /**
     * All fields stay null until set directly or copied in by build.
     */
    public SocialLoginInfo() {}

    /**
     * Setters store values as given, null included, with no checks.
     */
    public static class SocialLoginInfoBuilder {
        public String platform;
        public String appId;
        public String openId;
        public String code;
        public String accessToken;
        public String appType;
        public String idToken;
        public String nickName;
        public String externalId;
        public String portrait;
        public String mediaInfo;
        public String ua;

        public SocialLoginInfoBuilder(SocialLoginInfoTag tag) {
            this();
        }

        /**
         * Each setter overwrites its field and returns this, so
         * newBuilder().accessToken("a").accessToken("b").build() gives accessToken "b".
         */
        public SocialLoginInfoBuilder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public SocialLoginInfoBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public SocialLoginInfoBuilder appType(String appType) {
            this.appType = appType;
            return this;
        }

        public SocialLoginInfoBuilder code(String code) {
            this.code = code;
            return this;
        }

        public SocialLoginInfoBuilder externalId(String externalId) {
            this.externalId = externalId;
            return this;
        }

        public SocialLoginInfoBuilder idToken(String idToken) {
            this.idToken = idToken;
            return this;
        }

        public SocialLoginInfoBuilder mediaInfo(String mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }

        public SocialLoginInfoBuilder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public SocialLoginInfoBuilder openId(String openId) {
            this.openId = openId;
            return this;
        }

        /**
         * platform is only stored. Unlike OneKeyLoginInfo's builder, build never compares it, so a
         * null platform is accepted.
         */
        public SocialLoginInfoBuilder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public SocialLoginInfoBuilder portrait(String portrait) {
            this.portrait = portrait;
            return this;
        }

        public SocialLoginInfoBuilder ua(String ua) {
            this.ua = ua;
            return this;
        }

        /**
         * Gives the same empty builder as newBuilder.
         */
        public SocialLoginInfoBuilder() {}

        /**
         * Values are copied at call time, so later setter calls do not change this object. A new
         * field must be copied here as well, or it stays null.
         */
        public SocialLoginInfo build() {
            // The tag constructor leaves every field null before the copies below.
            SocialLoginInfo socialLoginInfo = new SocialLoginInfo(null);
            socialLoginInfo.platform = this.platform;
            socialLoginInfo.appId = this.appId;
            socialLoginInfo.openId = this.openId;
            socialLoginInfo.code = this.code;
            socialLoginInfo.accessToken = this.accessToken;
            socialLoginInfo.appType = this.appType;
            socialLoginInfo.idToken = this.idToken;
            socialLoginInfo.nickName = this.nickName;
            socialLoginInfo.externalId = this.externalId;
            socialLoginInfo.portrait = this.portrait;
            socialLoginInfo.mediaInfo = this.mediaInfo;
            socialLoginInfo.ua = this.ua;
            return socialLoginInfo;
        }
    }
}
