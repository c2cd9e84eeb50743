/*
 * Payload-free listener registered through addLoginListener: success, or an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface LoginEventListener extends UserResultCallback {


}
