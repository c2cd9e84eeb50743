/*
 * Supplies error text for the user SDK. There are a few fixed strings, plus static helpers that
 * look up string resources through UserContext.getString by resource id. Each helper wraps one
 * R.string id and resolves it on every call, so the text follows whatever resources UserContext
 * provides at that moment.
 */
package app.user.error;

import androidx.annotation.NonNull;

import tech.fenmeria.user.R;

import user.sdk.core.UserContext;

public class ErrorMessages {

    public static final String PLACEHOLDER_A = "";

    /**
     * Fixed text, not read from resources, so it stays the same whatever the resource set.
     */
    public static final String WECHAT_NOT_INSTALLED = "当前设备未安装微信客户端";

    public static final String PLACEHOLDER_C = "";

    public static final String PLACEHOLDER_D = "";

    public static final String PLACEHOLDER_E = "";

    public static final String PLACEHOLDER_F = "";


    public static final String QQ_NOT_INSTALLED = "当前设备未安装 QQ客户端";

    public static final String PLACEHOLDER_H = "";

    public static final String PLACEHOLDER_I = "";

    /**
     * Also fixed text and not resolved through UserContext.
     */
    public static final String TD_TOKEN_REQUEST_FAILED = "request td token failed";

    @NonNull
    public static String resolveMessage(int stringId) {
        // The result is marked NonNull; every helper below passes an R.string id.
        return UserContext.getString(stringId);
    }

    public static String sdkErrorMessage() {
        // Used by UserSessionManager for thrown errors during profile requests.
        return resolveMessage(R.string.user_sdk_error);
    }

    public static String serverDataErrorMessage() {
        return resolveMessage(R.string.user_server_data_error);
    }

    public static String invalidPhoneNumberMessage() {
        return resolveMessage(R.string.user_invalid_phone_number);
    }

    public static String invalidPhoneCodeMessage() {
        return resolveMessage(R.string.user_invalid_phone_code);
    }

    public static String invalidAreaCodeMessage() {
        return resolveMessage(R.string.user_invalid_area_code);
    }

    public static final String invalidAccountTypeMessage() {
        return resolveMessage(R.string.user_invalid_account_type);
    }

    public static final String invalidEmailAddressMessage() {
        return resolveMessage(R.string.user_invalid_email_address);
    }

    public static final String invalidEmailCodeMessage() {
        return resolveMessage(R.string.user_invalid_email_code);
    }

    public static final String emptyPasswordMessage() {
        return resolveMessage(R.string.user_empty_password);
    }

    public static final String notCurrentUserMessage() {
        // Paired with ErrorCode.ERROR_NEG_10033 when a login result's uid differs from the
        // logged-in user's.
        return resolveMessage(R.string.user_not_current_user_error);
    }

    public static final String notLoggedInMessage() {
        // Paired with ErrorCode.ERROR_NEG_10034 when a profile update is attempted while logged
        // out.
        return resolveMessage(R.string.user_not_login);
    }

    public static final String invalidEmailMessage() {
        // Resolves the same resource as invalidEmailAddressMessage, so both return identical text.
        return resolveMessage(R.string.user_invalid_email_address);
    }
}
