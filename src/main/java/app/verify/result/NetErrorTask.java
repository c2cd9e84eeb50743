/*
 * Runnable that delivers a verifier error code and message, unchanged and possibly null, to the
 * owning TongDunCallback's listener and then logs both; TongDunCallback posts it through
 * Assertions.post.
 */
package app.verify.result;

import app.log.Logger2;

import user.sdk.model.BaseUserSdk;

public class NetErrorTask implements Runnable {
    public final TongDunCallback owner;
    public final int errorCode;
    public final String errorMessage;

    public NetErrorTask(TongDunCallback owner, int errorCode, String errorMessage) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        owner.resultListener.onError(errorCode, errorMessage);
        Logger2.log(BaseUserSdk.TAG, "[parserErrorData] netError, errorCode = " + errorCode
                + ", errorMessage = " + errorMessage);
    }
}
