package wechat.callback;

/** Unbinding WeChat from the logged-in account. */
public interface WechatUnbindCallback {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
