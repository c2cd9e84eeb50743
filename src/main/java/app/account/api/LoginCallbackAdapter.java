/*
 * Adapts a ResultCallback into a ResponseEventListener. Success forwards only the response meta to
 * onStateChanged and drops the data; errors forward the code, the message and the possibly null
 * meta to onEvent.
 */
package app.account.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.core.ResponseMeta;
import app.network.callback.ResultCallback;
import user.sdk.model.callback.ResponseEventListener;

/**
 * Forwards network results to an {@link ResponseEventListener}.
 */
public class LoginCallbackAdapter implements ResultCallback<Object> {

    /**
     * Must be non-null, because both callbacks call it without a check.
     */
    public final ResponseEventListener callback;

    public LoginCallbackAdapter(final ResponseEventListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@Nullable final Object data, @NonNull final ResponseMeta meta) {
        this.callback.onStateChanged(meta);
    }

    @Override
    public void onError(final int code, @NonNull final String message, @Nullable final ResponseMeta meta) {
        this.callback.onEvent(code, message, meta);
    }
}
