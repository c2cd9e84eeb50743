/*
 * Payload-free password-change callback reporting success or an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface ChangePasswordCallback extends UserResultCallback {
}
