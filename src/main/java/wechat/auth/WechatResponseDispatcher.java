/*
 * Routes responses coming back from the WeChat SDK. onResponse converts the BaseResp with
 * WechatResponseConverter and passes auth results to the shared WechatManager. Every other
 * supported type goes to each registered listener in the order added, and unsupported types are
 * only logged.
 */
package wechat.auth;

import static wechat.WechatSdk.TAG;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

import tech.fenmeria.nvwawechat.model.WechatAuthModel;
import tech.fenmeria.nvwawechat.model.WechatBaseModel;

import wechat.callback.WechatResponseListener;

import wechat.response.WechatResponseConverter;

public class WechatResponseDispatcher {
    public static final WechatResponseDispatcher INSTANCE = new WechatResponseDispatcher();
    public final List<WechatResponseListener> listeners = new ArrayList<>();

    public static WechatResponseDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(WechatResponseListener listener) {
        // Duplicates are skipped, so a listener registered twice is still called once per
        // response.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WechatResponseListener listener) {
        listeners.remove(listener);
    }

    // Auth results go to the manager, every other response type to the registered listeners
    private void dispatchResponse(BaseResp baseResp) {
        WechatBaseModel response = WechatResponseConverter.convert(baseResp);
        if (response != null) {
            // Auth results never reach the listeners, only WechatManager's single pending
            // callback.
            if (response instanceof WechatAuthModel) {
                WechatManager.getInstance().onAuthResult((WechatAuthModel) response);
            } else {
                for (WechatResponseListener listener : listeners) {
                    // Null entries can be in the list because addListener accepts null once.
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }
            }
        } else {
            Logger2.warn(TAG, "does not support");
        }
    }

    public void onResponse(BaseResp baseResp) {
        dispatchResponse(baseResp);
    }
}
