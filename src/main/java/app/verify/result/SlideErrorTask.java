package app.verify.result;

import app.log.Logger2;

import user.sdk.model.BaseUserSdk;

/**
 * Passes the melvaren failure code and message through unchanged, a null message included, then
 * logs them.
 */
public class SlideErrorTask implements Runnable {
    public final SlideCallback owner;
    public final int errorCode;
    public final String errorMessage;

    public SlideErrorTask(SlideCallback owner, int errorCode, String errorMessage) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        owner.resultListener.onError(errorCode, errorMessage);

        Logger2.log(BaseUserSdk.TAG, "[parserErrorData] 风控洗白失败, errorCode = " + errorCode + ", errorMessage = " + errorMessage);
    }
}
