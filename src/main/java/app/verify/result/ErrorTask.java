package app.verify.result;

import app.log.Logger2;

import app.net.rx.model.RxResponse;

import user.sdk.model.BaseUserSdk;

/**
 * Reports a response error to VerifyResultListener. getCode and getErrorMessage are read again for the
 * log after the listener has run.
 */
public class ErrorTask implements Runnable {
    public final ErrorHandler owner;
    public final VerifyResultListener listener;
    public final RxResponse error;

    public ErrorTask(ErrorHandler owner, VerifyResultListener listener, RxResponse error) {
        this.owner = owner;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.onError(error.getCode(), error.getErrorMessage());
        Logger2.log(BaseUserSdk.TAG, "[parserErrorData], errorCode = " + error.getCode() + ", errorMessage = " + error.getErrorMessage());
    }
}
