/*
 * Payload-free callback used by changePassword: success, or an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface PasswordCallback extends UserResultCallback{

}
