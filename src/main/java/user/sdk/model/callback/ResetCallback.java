/*
 * ResultCallback typed to SeqResponse, used by resetPassword.
 */
package user.sdk.model.callback;

import net.melsatia.ResultCallback;

public interface ResetCallback extends ResultCallback<SeqResponse> {
}
