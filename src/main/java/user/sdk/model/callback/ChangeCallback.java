/*
 * Payload-free change callback: onSuccess, or an ErrorInfo through handleResult.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface ChangeCallback extends UserResultCallback {
}
