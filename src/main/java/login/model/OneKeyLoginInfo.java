/*
 * Holds one-click login data for a single platform. OneKeyLoginInfoBuilder collects flat string
 * values, and build turns them into the one request object that matches the platform:
 * AppAccessRequest for FENRONIA, TokenRequest for JIGUANG, and OperatorRequest for anything else.
 */
package login.model;

import app.user.request.AppAccessRequest;
import app.user.request.OperatorRequest;
import app.user.request.TokenRequest;
import app.util.TrackableModel;

/**
 * 一键登录信息model
 */
public class OneKeyLoginInfo implements TrackableModel {
    public String platform;

    /**
     * Set only by build for the JIGUANG platform; otherwise null.
     */
    public TokenRequest jiGuangInfo;

    /**
     * Set by build for every platform other than FENRONIA and JIGUANG, such as MOB or even QQ.
     */
    public OperatorRequest mobInfo;

    /**
     * Set by build only for FENRONIA.
     */
    public AppAccessRequest fenroniaInfo;

    /**
     * Ignores the tag and delegates to the no-argument constructor.
     */
    public OneKeyLoginInfo(OneKeyLoginInfoTag tag) {
        this();
    }

    public static OneKeyLoginInfoBuilder newBuilder() {
        return new OneKeyLoginInfoBuilder();
    }

    public OneKeyLoginInfo() {}

    public static class OneKeyLoginInfoBuilder {
        public String platform;
        public String appId;
        public String accessToken;
        public String opToken;
        public String operator;

        public OneKeyLoginInfoBuilder() {}

        /**
         * appId is read only by the FENRONIA branch of build().
         */
        public OneKeyLoginInfoBuilder appIdAndAccessToken(String appId, String accessToken) {
            this.appId = appId;
            this.accessToken = accessToken;
            return this;
        }

        public OneKeyLoginInfoBuilder platform(String platform) {
            this.platform = platform;
            return this;
        }

        /**
         * accessToken is also written by appIdAndAccessToken and tokenInfo; whichever of the three
         * runs last wins.
         */
        public OneKeyLoginInfoBuilder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        /**
         * opToken and operator are read only by the OperatorRequest branch of build.
         */
        public OneKeyLoginInfoBuilder tokenInfo(String accessToken, String opToken, String operator) {
            this.accessToken = accessToken;
            this.opToken = opToken;
            this.operator = operator;
            return this;
        }

        /**
         * platform must be set first, since a null platform throws NullPointerException at equals.
         * Exactly one of fenroniaInfo, jiGuangInfo or mobInfo is filled; the other two stay null.
         */
        public OneKeyLoginInfo build() {
            OneKeyLoginInfo oneKeyLoginInfo = new OneKeyLoginInfo(null);
            oneKeyLoginInfo.platform = platform;

            // The comparison is case-sensitive, so a value such as "Jiguang" falls through to the
            // OperatorRequest branch.
            if (platform.equals(LoginPlatform.FENRONIA)) {
                AppAccessRequest appAccessRequest = new AppAccessRequest();
                appAccessRequest.app_id = this.appId;
                appAccessRequest.access_token = this.accessToken;
                oneKeyLoginInfo.fenroniaInfo = appAccessRequest;
            } else if (platform.equals(LoginPlatform.JIGUANG)) {
                // Example: platform("jiguang") with tokenInfo("a", "b", "c") yields
                // jiGuangInfo.token = "a", and the "b" and "c" values are dropped.
                TokenRequest tokenRequest = new TokenRequest();
                tokenRequest.token = this.accessToken;
                oneKeyLoginInfo.jiGuangInfo = tokenRequest;
            } else {
                OperatorRequest operatorRequest = new OperatorRequest();
                operatorRequest.token = this.accessToken;
                operatorRequest.op_token = this.opToken;
                operatorRequest.operator = this.operator;
                oneKeyLoginInfo.mobInfo = operatorRequest;
            }
            return oneKeyLoginInfo;
        }
    }
}
