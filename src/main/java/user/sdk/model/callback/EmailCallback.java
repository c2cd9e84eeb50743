/*
 * Payload-free email callback: onSuccess, or handleResult with an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface EmailCallback extends UserResultCallback {

}
