/*
 * Payload-free callback used by loadMember: success, or an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface MemberCallback extends UserResultCallback {

}
