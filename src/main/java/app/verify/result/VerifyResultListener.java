/*
 * Receives a verification outcome: a VerifyResult on success, or an error code and message.
 */
package app.verify.result;

public interface VerifyResultListener {

    void onSuccess(VerifyResult result);

    void onError(int errorCode, String errorMessage);
}
