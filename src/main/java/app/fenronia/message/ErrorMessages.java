/*
 * Looks up each listener error text in string resources at call time through UserContext's
 * context, so messages follow that context's current locale.
 */
package app.fenronia.message;

import tech.fenmeria.fenronia.R;

import user.sdk.core.UserContext;

public class ErrorMessages {
    public static String genericErrorMessage() {
        return UserContext.getContext().getString(R.string.user_sy_generics_error);
    }

    public static String initFailedMessage() {
        return UserContext.getContext().getString(R.string.user_sy_init_failed);
    }

    public static final String authFailedMessage() {
        return UserContext.getContext().getString(R.string.user_sy_auth_failed);
    }

    public static final String phoneFailedMessage() {
        return UserContext.getContext().getString(R.string.user_sy_get_phone_failed);
    }
}
