/*
 * Reports error 1004 to the upload callback when the token request itself fails;
 * TokenCallback.onFailure posts it.
 */
package app.logupload;

public class GetTokenFailedTask implements Runnable {

    public final TokenCallback owner;

    public GetTokenFailedTask(TokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.uploader.uploadCallback.onError(1004, "Get Token Failed");
    }
}
