package wechat.callback;

/** Binding WeChat to the logged-in account. */
public interface WechatBindCallback {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
