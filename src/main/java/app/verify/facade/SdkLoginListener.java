/*
 * This is the SessionModelCallback that UserSdk.init passes to sessionCheck when a login is
 * already stored. Both of its methods are empty, so the check's result is ignored.
 */
package app.verify.facade;

import net.gardanex.ErrorInfo;
import user.sdk.model.SessionModel;
import user.sdk.model.SessionModelCallback;

/**
 * 登录监听实现
 */
public class SdkLoginListener implements SessionModelCallback {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public final UserSdk sdk;

    public SdkLoginListener(UserSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(SessionModel sessionModel) {
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
    }
}
