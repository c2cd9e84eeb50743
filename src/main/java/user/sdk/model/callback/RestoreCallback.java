/*
 * Payload-free callback used by restoreLogin and requestLogin.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface RestoreCallback extends UserResultCallback {

}
