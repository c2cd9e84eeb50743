// Stand-in for China Unicom's carrier login SDK (a sign-in service that no registry serves): its result callback type
// only, as the one-click login's pre-info step (app.auth.task.CuccPreInfoCallback) implements it.
package com.sdk.base.api;

public interface CallBack<T> {
    void onFailed(int status, int code, String message, String seq);

    void onSuccess(int status, String message, int code, T data, String seq);
}
