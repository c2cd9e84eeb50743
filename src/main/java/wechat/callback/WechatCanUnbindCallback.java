package wechat.callback;

import tech.fenmeria.nvwawechat.model.CheckUnbindEntity;

/** Whether WeChat may be unbound now, with the server's reason when not. */
public interface WechatCanUnbindCallback {
    void onSuccess(CheckUnbindEntity result);

    void onError(int errorCode, String errorMessage);
}
