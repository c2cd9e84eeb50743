/*
 * Payload-free callback used by loadBindInfo: success, or an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface BindInfoCallback extends UserResultCallback {

}
