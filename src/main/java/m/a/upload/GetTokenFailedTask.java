/*
 * Posted from TokenRequestCallback.onFailure. It reports the same 1004 code and message as a
 * malformed token response.
 */
package m.a.upload;

public class GetTokenFailedTask implements Runnable {

    public final TokenRequestCallback requestCallback;

    public GetTokenFailedTask(TokenRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void run() {
        requestCallback.callback.onError(1004, "Get Token Failed");
    }
}
