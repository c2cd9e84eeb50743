/*
 * ResultCallback typed to SessionModel; addMemberListener takes it.
 */
package user.sdk.model;

import net.melsatia.ResultCallback;

public interface SessionModelCallback extends ResultCallback<SessionModel> {

}
