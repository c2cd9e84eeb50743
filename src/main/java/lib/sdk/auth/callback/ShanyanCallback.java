package lib.sdk.auth.callback;

import app.fenronia.callback.QuickBindListener;

/**
 * The one-click (carrier) bind's answer as the bind screen takes it: an error comes with the carrier's code and
 * message.
 */
public interface ShanyanCallback extends QuickBindListener {

    void handleError(int code, String errorMsg);

    @Override
    default void onError(int code, String message) {
        handleError(code, message);
    }
}
