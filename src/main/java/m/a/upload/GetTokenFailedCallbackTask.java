/*
 * Posted when the token response is null, has no first entry, or that entry lacks headers. It
 * reports error 1004 to the callback.
 */
package m.a.upload;

public class GetTokenFailedCallbackTask implements Runnable {

    public final TokenRequestCallback requestCallback;

    public GetTokenFailedCallbackTask(TokenRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void run() {
        requestCallback.callback.onError(1004, "Get Token Failed");
    }
}
