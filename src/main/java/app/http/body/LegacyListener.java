package app.http.body;

import common.annotation.NonNull;

/**
 * onFinish carries no response. LegacyCallbackAdapter calls it on success.
 */
@Deprecated
public interface LegacyListener extends ProgressListener {
    void onStart();
    void onFinish();
    void onError(int code, @NonNull String tips);
}
