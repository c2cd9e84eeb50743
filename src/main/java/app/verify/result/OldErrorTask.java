/*
 * Runnable that reports a failed response to a BindJsonCallback as an ErrorInfo built from the
 * response's code and message, then logs them. The response getters are called a second time for
 * the log, after the listener has returned.
 */
package app.verify.result;

import app.login.callback.BindJsonCallback;

import app.log.Logger2;

import app.net.rx.model.RxResponse;

import net.gardanex.ErrorInfo;

import user.sdk.model.BaseUserSdk;

public class OldErrorTask implements Runnable {
    public final ErrorHandler owner;
    public final BindJsonCallback listener;
    public final RxResponse error;

    public OldErrorTask(ErrorHandler owner,
                        BindJsonCallback listener,
                        RxResponse error) {
        this.owner = owner;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {

        listener.onFailure(new ErrorInfo(error.getCode(), error.getErrorMessage()));

        Logger2.log(BaseUserSdk.TAG, "[parserOldErrorData], errorCode = " + error.getCode()
                + ", errorMessage = " + error.getErrorMessage());
    }
}
