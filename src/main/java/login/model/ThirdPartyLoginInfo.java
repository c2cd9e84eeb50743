/*
 * Holds third-party login data in eleven public string fields, including email and requestId.
 * ThirdPartyLoginInfoBuilder keeps a matching set with one chaining setter each, and build copies
 * every one into a new instance, so the result is independent of later setter calls on the same
 * builder.
 */
package login.model;

import app.util.TrackableModel;

//三方登录model
public class ThirdPartyLoginInfo implements TrackableModel {
    public String platform;
    public String appId;
    public String openId;
    public String code;
    public String accessToken;
    public String externalId;
    public String idToken;
    public String portrait;
    public String nickName;
    public String email;
    public String requestId;

    /**
     * Ignores the tag and runs the no-argument constructor, so all fields start null.
     */
    public ThirdPartyLoginInfo(ThirdPartyLoginInfoTag tag) {
        this();
    }

    public static ThirdPartyLoginInfoBuilder newBuilder() {
        // A null tag is passed and ignored; the result matches the no-argument builder.
        return new ThirdPartyLoginInfoBuilder(null);
    }

    public ThirdPartyLoginInfo() {}

    /**
     * Builder fields are declared in a different order from the outer class; build copies by name,
     * so the order has no effect.
     */
    public static class ThirdPartyLoginInfoBuilder {
        public String platform;
        public String appId;
        public String openId;
        public String code;
        public String accessToken;
        public String idToken;
        public String nickName;
        public String externalId;
        public String portrait;
        public String email;
        public String requestId;

        public ThirdPartyLoginInfoBuilder(ThirdPartyLoginInfoTag tag) {
            this();
        }

        /**
         * Setters accept null and keep only the last value given; each returns this for chaining.
         */
        public ThirdPartyLoginInfoBuilder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public ThirdPartyLoginInfoBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public ThirdPartyLoginInfoBuilder code(String code) {
            this.code = code;
            return this;
        }

        public ThirdPartyLoginInfoBuilder email(String email) {
            this.email = email;
            return this;
        }

        public ThirdPartyLoginInfoBuilder externalId(String externalId) {
            this.externalId = externalId;
            return this;
        }

        public ThirdPartyLoginInfoBuilder idToken(String idToken) {
            this.idToken = idToken;
            return this;
        }

        public ThirdPartyLoginInfoBuilder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public ThirdPartyLoginInfoBuilder openId(String openId) {
            this.openId = openId;
            return this;
        }

        /**
         * platform is stored as given and never checked, so build succeeds even when it is null.
         */
        public ThirdPartyLoginInfoBuilder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public ThirdPartyLoginInfoBuilder portrait(String portrait) {
            this.portrait = portrait;
            return this;
        }

        public ThirdPartyLoginInfoBuilder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public ThirdPartyLoginInfoBuilder() {}

        /**
         * A new field must be added both here and to the outer class, or built objects will leave
         * it null.
         */
        public ThirdPartyLoginInfo build() {
            // Example: newBuilder().email("x").build() yields email "x" with the other ten fields
            // null.
            ThirdPartyLoginInfo thirdPartyLoginInfo = new ThirdPartyLoginInfo(null);
            thirdPartyLoginInfo.platform = this.platform;
            thirdPartyLoginInfo.appId = this.appId;
            thirdPartyLoginInfo.openId = this.openId;
            thirdPartyLoginInfo.code = this.code;
            thirdPartyLoginInfo.accessToken = this.accessToken;
            thirdPartyLoginInfo.externalId = this.externalId;
            thirdPartyLoginInfo.idToken = this.idToken;
            thirdPartyLoginInfo.portrait = this.portrait;
            thirdPartyLoginInfo.nickName = this.nickName;
            thirdPartyLoginInfo.email = this.email;
            thirdPartyLoginInfo.requestId = this.requestId;
            return thirdPartyLoginInfo;
        }
    }
}
