/*
 * Reports error 1004, "Get Token Failed", to the upload callback when the token reply lacks usable
 * upload data.
 */
package app.logupload;

public class GetTokenFailedCallbackTask implements Runnable {

    public final TokenCallback owner;

    public GetTokenFailedCallbackTask(TokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.uploader.uploadCallback.onError(1004, "Get Token Failed");
    }
}
