package wechat.report;

import app.log.Logger2;

import static wechat.WechatSdk.TAG;

/** Logs the stages of a WeChat login: its start, WeChat's answer and the server's (0 = success). */
public class WechatReporter {
    public static void reportLoginStart() {
        Logger2.info(TAG, "[loginWithWechat] start");
    }

    public static void reportAuthResult(int code) {
        Logger2.info(TAG, "[loginWithWechat] auth result = " + code);
    }

    public static void reportJsonResult(int code) {
        Logger2.info(TAG, "[loginWithWechat] login result = " + code);
    }
}
