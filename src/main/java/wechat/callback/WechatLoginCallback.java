package wechat.callback;

/** A WeChat login: the logged-in user as the callback's own model type, or an error. */
public interface WechatLoginCallback<T> {
    void onSuccess(T user);

    void onError(int errorCode, String errorMessage);
}
