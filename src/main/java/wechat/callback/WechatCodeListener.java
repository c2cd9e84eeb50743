package wechat.callback;

/** A WeChat authorisation code for the app's server. */
public interface WechatCodeListener {
    void onSuccess(String code);

    void onError(int errorCode, String errorMessage);
}
