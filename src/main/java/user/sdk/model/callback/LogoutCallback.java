/*
 * Payload-free logout callback, extended by ExitCallback.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface LogoutCallback extends UserResultCallback {
}
