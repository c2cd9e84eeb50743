package wechat.check;

import app.log.Logger2;

import static wechat.WechatSdk.TAG;

/** Warns when WeChat is used before its app id was registered. */
public class WechatChecks {
    public static void checkApiWrapper(Object apiWrapper) {
        if (apiWrapper == null) {
            Logger2.warn(TAG, "WeChat is not registered: call registerApp first");
        }
    }
}
