/*
 * Payload-free account callback: onSuccess, or an ErrorInfo on failure.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface AccountCallback extends UserResultCallback {

}
