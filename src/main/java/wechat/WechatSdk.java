package wechat;

/** The WeChat sign-in module's log tag. */
public class WechatSdk {
    public static final String TAG = "NvwaWechat";
}
