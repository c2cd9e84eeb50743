/*
 * Turns a raw JSON success into a typed model for a ProfileCallback. onSuccess parses the
 * JsonElement as sdk.modelClass(), stores it with setModel, and then gives getModel's value to the
 * callback. A failure reaches the callback directly.
 */
package app.verify.facade;

import com.google.gson.JsonElement;

import app.login.callback.BindJsonCallback;

import net.gardanex.ErrorInfo;

import user.sdk.model.callback.ProfileCallback;

/**
 * 将返回数据解析为用户模型后回调
 */
public class JiguangLoginModelCallback implements BindJsonCallback {

    public final BaseVerifyFacade sdk;
    public final ProfileCallback callback;

    public JiguangLoginModelCallback(BaseVerifyFacade sdk, ProfileCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonElement data) {
        BaseVerifyFacade.setModel(this.sdk, BaseVerifyFacade.parseModel(this.sdk, data, this.sdk.modelClass()));
        // getModel is called only after setModel, so the callback receives the model just stored.
        this.callback.onSuccess(BaseVerifyFacade.getModel(this.sdk));
    }

    @Override
    public void onFailure(ErrorInfo error) {
        // The error is forwarded unchanged, and the stored model is not touched here.
        this.callback.onFailure(error);
    }
}
