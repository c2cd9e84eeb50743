/*
 * Payload-free callback used by sendEmail: success, or an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface EmailVerifyCallback extends UserResultCallback{

}
