package app.verify.result;

import user.sdk.model.LoginUserModel;

/**
 * Like VerifyResultListener, but success hands back a login model of type T.
 */
public interface TypedListener<T extends LoginUserModel> {

    void onSuccess(T model);

    void onError(int errorCode, String errorMessage);
}
