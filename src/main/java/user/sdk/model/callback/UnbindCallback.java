/*
 * Payload-free callback used by unbindAccount: success, or an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface UnbindCallback extends UserResultCallback {
}
