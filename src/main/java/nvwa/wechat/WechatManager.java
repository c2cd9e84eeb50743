/*
 * Eager singleton that delegates WeChat account operations to the WeChat auth manager of the same
 * simple name: the bind-state check, login, bind, unbind and the can-unbind check. It adds no
 * logic of its own, so each result and callback comes from that manager.
 */
package nvwa.wechat;

import androidx.annotation.NonNull;

import user.sdk.model.LoginUserModel;
import wechat.callback.WechatBindCallback;
import wechat.callback.WechatCanUnbindCallback;
import wechat.callback.WechatLoginCallback;
import wechat.callback.WechatUnbindCallback;

import tech.fenmeria.user.NvwaUserProfile;

public class WechatManager {

    public static final WechatManager INSTANCE = new WechatManager();

    public static String TAG = "NvwaWechatManager";

    public static WechatManager getInstance() {
        return INSTANCE;
    }

    /**
     * The answer comes straight from the auth manager on each call and is not cached here.
     */
    public boolean isWechatBind() {
        return wechat.auth.WechatManager.getInstance().isWechatBind();
    }

    /**
     * The type parameter only ties the callback to a login user model whose profile extends
     * NvwaUserProfile. The bind URL and SDK version are passed on unchanged.
     */
    public <T extends LoginUserModel<? extends NvwaUserProfile>> void login(String bindWechatUrl,
                                                                            String sdkVersion,
                                                                            @NonNull WechatLoginCallback<T> callback) {
        wechat.auth.WechatManager.getInstance().loginWithWechat(bindWechatUrl, sdkVersion, callback);
    }

    /**
     * This and the next two methods each make one call: bind, unbind, or the can-unbind check.
     */
    public void wechatBind(@NonNull WechatBindCallback callback) {
        wechat.auth.WechatManager.getInstance().wechatBind(callback);
    }

    public void unbindWithWechat(@NonNull WechatUnbindCallback callback) {
        wechat.auth.WechatManager.getInstance().unbindWithWechat(callback);
    }

    public void canUnbindWechat(@NonNull WechatCanUnbindCallback callback) {
        wechat.auth.WechatManager.getInstance().canUnbindWechat(callback);
    }
}
