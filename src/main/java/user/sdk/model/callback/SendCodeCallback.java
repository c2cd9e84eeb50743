/*
 * Payload-free callback used by verifyCode: success, or an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface SendCodeCallback extends UserResultCallback {

}
