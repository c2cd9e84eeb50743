/*
 * ResultCallback typed to Boolean, used by loginByEmail.
 */
package user.sdk.model.callback;

import net.melsatia.ResultCallback;

public interface BooleanCallback extends ResultCallback<Boolean> {

}
