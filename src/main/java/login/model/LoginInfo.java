/*
 * Carries a platform name and token, built either directly or through LoginInfoBuilder, whose
 * setters chain and whose build copies both values into a new instance.
 */
package login.model;

import app.util.TrackableModel;

public class LoginInfo implements TrackableModel {
    public String platform;
    public String token;

    /**
     * The tag argument is ignored; this just runs the no-argument constructor, so both fields
     * start null.
     */
    public LoginInfo(LoginInfoTag tag) {
        this();
    }

    public static LoginInfoBuilder newBuilder() {
        return new LoginInfoBuilder(null);
    }

    public LoginInfo() {}

    public static class LoginInfoBuilder {
        public String platform;
        public String token;

        public LoginInfoBuilder(LoginInfoTag tag) {
            this();
        }

        public LoginInfoBuilder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public LoginInfoBuilder token(String token) {
            this.token = token;
            return this;
        }

        public LoginInfoBuilder() {}

        public LoginInfo build() {
            LoginInfo loginInfo = new LoginInfo(null);
            loginInfo.platform = this.platform;
            loginInfo.token = this.token;
            return loginInfo;
        }
    }
}
