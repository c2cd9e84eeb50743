package nvwa.wechat;

import androidx.annotation.NonNull;

import user.sdk.model.LoginUserModel;
import nvwa.sdk.wechat.callback.WechatBindCallback;
import nvwa.sdk.wechat.callback.WechatCanUnbindCallback;
import nvwa.sdk.wechat.callback.WechatLoginCallback;
import nvwa.sdk.wechat.callback.WechatUnbindCallback;
import nvwa.sdk.wechat.internal.WechatService;

import tech.fenmeria.user.NvwaUserProfile;

/**
 * Singleton facade. Every method hands its arguments straight to WechatService.
 */
public class WechatManager {

    public static final WechatManager INSTANCE = new WechatManager();

    public static String TAG = "NvwaWechatManager";

    public static WechatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the bind state, not whether the app is installed.
     */
    public boolean isAvailable() {
        return WechatService.getInstance().isWechatBind();
    }

    public <T extends LoginUserModel<? extends NvwaUserProfile>> void login(String bindWechatUrl,
                                                                            String sdkVersion,
                                                                            @NonNull WechatLoginCallback<T> callback) {
        WechatService.getInstance().loginWithWechat(bindWechatUrl, sdkVersion, callback);
    }

    /**
     * Despite the "register" names, this and the next two methods each make one call: bind,
     * unbind, or the can-unbind check.
     */
    public void registerListener(@NonNull WechatBindCallback callback) {
        WechatService.getInstance().wechatBind(callback);
    }

    public void registerCallback(@NonNull WechatUnbindCallback callback) {
        WechatService.getInstance().unbindWithWechat(callback);
    }

    public void registerProvider(@NonNull WechatCanUnbindCallback callback) {
        WechatService.getInstance().canUnbindWechat(callback);
    }
}
