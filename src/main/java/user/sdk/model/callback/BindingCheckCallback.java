/*
 * ResultCallback typed to Boolean, used by checkBinding.
 */
package user.sdk.model.callback;

import net.melsatia.ResultCallback;

public interface BindingCheckCallback extends ResultCallback<Boolean>{
}
