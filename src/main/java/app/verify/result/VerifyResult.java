/*
 * Outcome handed to VerifyResultListener.onSuccess; fields left unset by its producer stay null.
 */
package app.verify.result;

import app.util.TrackableModel;

public class VerifyResult implements TrackableModel {
    public String box;
    public String tdToken;
    /**
     * 认证类型
     */
    @VerifyMethod
    public String changeCheckType;

    public String requestToken;
}
