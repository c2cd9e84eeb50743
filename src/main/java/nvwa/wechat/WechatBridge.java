/*
 * Eager singleton facade over WeChat integration. It forwards app registration, the installation
 * check and auth-code requests to the WeChat auth manager, and passes response-listener
 * registration to the response dispatcher.
 */
package nvwa.wechat;

import android.content.Context;

import androidx.annotation.NonNull;

import wechat.callback.WechatCodeListener;
import wechat.callback.WechatResponseListener;
import wechat.auth.WechatResponseDispatcher;

public class WechatBridge {

    public static final WechatBridge INSTANCE = new WechatBridge();

    public static WechatBridge getInstance() {
        return INSTANCE;
    }

    public boolean isWechatAppInstalled() {
        return wechat.auth.WechatManager.getInstance().isWechatAppInstalled();
    }


    /**
     * Only registers the app id with the auth manager. Any needed order between this call and the
     * others is up to that manager.
     */
    public void init(@NonNull Context context, @NonNull String appId) {
        wechat.auth.WechatManager.getInstance().registerApp(context, appId);
    }

    public void unregisterListener(@NonNull WechatResponseListener callback) {
        WechatResponseDispatcher.getInstance().removeListener(callback);
    }

    public void getWechatCode(@NonNull WechatCodeListener callback) {
        wechat.auth.WechatManager.getInstance().getWechatCode(callback);
    }

    /**
     * A listener added here stays with the dispatcher until it is passed to unregisterListener.
     */
    public void registerListener(@NonNull WechatResponseListener callback) {
        WechatResponseDispatcher.getInstance().addListener(callback);
    }

}
