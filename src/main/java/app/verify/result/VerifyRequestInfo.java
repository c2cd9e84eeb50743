/*
 * Plain holder pairing a request id with its request token.
 */
package app.verify.result;

import app.util.TrackableModel;

public class VerifyRequestInfo implements TrackableModel {
    public String requestId;
    public String requestToken;
}
