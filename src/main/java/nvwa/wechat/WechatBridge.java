package nvwa.wechat;

import android.content.Context;

import androidx.annotation.NonNull;

import nvwa.sdk.wechat.callback.WechatCodeListener;
import nvwa.sdk.wechat.callback.WechatResponseListener;
import wechat.auth.WechatResponseDispatcher;
import nvwa.sdk.wechat.internal.WechatService;

/**
 * Singleton facade over WechatService and WechatResponseDispatcher.
 */
public class WechatBridge {

    public static final WechatBridge INSTANCE = new WechatBridge();

    public static WechatBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Checks whether the WeChat app is installed.
     */
    public boolean isReady() {
        return WechatService.getInstance().isWechatAppInstalled();
    }


    public void init(@NonNull Context context, @NonNull String appId) {
        WechatService.getInstance().registerApp(context, appId);
    }

    /**
     * Removal only works with the same instance passed to registerListener.
     */
    public void unregisterListener(@NonNull WechatResponseListener callback) {
        WechatResponseDispatcher.getInstance().removeListener(callback);
    }

    /**
     * Triggers a single code request, not a lasting registration.
     */
    public void registerHandler(@NonNull WechatCodeListener callback) {
        WechatService.getInstance().getWechatCode(callback);
    }

    public void registerListener(@NonNull WechatResponseListener callback) {
        WechatResponseDispatcher.getInstance().addListener(callback);
    }

}
