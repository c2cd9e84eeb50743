package app.verify.result;

import app.login.callback.BindJsonCallback;
import app.net.rx.model.RxResponse;
import app.util.Assertions;

/**
 * Reports a failed account response to its listener on the main thread, with the server's code and
 * message.
 */
public class ErrorHandler {

    public static final ErrorHandler INSTANCE = new ErrorHandler();

    public static ErrorHandler getInstance() {
        return INSTANCE;
    }

    public void handle(RxResponse response, VerifyResultListener listener) {
        Assertions.post(new ErrorTask(this, listener, response));
    }

    public void handleError(RxResponse response, BindJsonCallback listener) {
        Assertions.post(new OldErrorTask(this, listener, response));
    }
}
