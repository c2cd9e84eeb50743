/*
 * Payload-free API callback: onSuccess, or an ErrorInfo via handleResult.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface ApiCallback extends UserResultCallback {

}
