/*
 * Payload-free callback used by sendSms: success, or an ErrorInfo.
 */
package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

public interface SmsCallback extends UserResultCallback {

}
