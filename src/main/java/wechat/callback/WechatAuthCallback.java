package wechat.callback;

/** WeChat's answer to an authorisation request. */
public interface WechatAuthCallback<T> {
    void onSuccess(T response);

    void onError(int errorCode, String errorMessage);
}
