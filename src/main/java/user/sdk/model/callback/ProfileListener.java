/*
 * Payload-free profile listener: onSuccess, or an ErrorInfo via handleResult.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface ProfileListener extends UserResultCallback {

}
