/*
 * Supplies the message text for each module error by reading a string resource through the context
 * from UserContext. The lookup happens each time an error is reported, so that context must be
 * available then.
 */
package wechat.error;

import tech.fenmeria.nvwawechat.R;

import user.sdk.core.UserContext;

public class WechatErrorMessages {
    public static String getCancelMessage() {
        return UserContext.getContext().getString(R.string.user_wx_cancel);
    }

    public static String getAuthFailedMessage() {
        return UserContext.getContext().getString(R.string.user_wx_auth_failed);
    }

    public static String getRefusedMessage() {
        return UserContext.getContext().getString(R.string.user_wx_refused);
    }

    public static String getGenericErrorMessage() {
        return UserContext.getContext().getString(R.string.user_wx_generics_error);
    }

    public static String getNotInstalledMessage() {
        return UserContext.getContext().getString(R.string.user_wx_not_installed);
    }

    public static String getUnknownErrorMessage() {
        return UserContext.getContext().getString(R.string.user_wx_unknown_error);
    }
}
