/*
 * Payload-free callback used by bindAccount: success, or an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface VerifyCallback extends UserResultCallback {

}
