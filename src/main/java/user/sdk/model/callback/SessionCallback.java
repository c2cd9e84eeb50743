/*
 * Payload-free session callback: onSuccess, or an ErrorInfo through handleResult.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface SessionCallback extends UserResultCallback {

}
