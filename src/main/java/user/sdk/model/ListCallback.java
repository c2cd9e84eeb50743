/*
 * ResultCallback typed to a LoginUserModel subtype; addSessionListener takes it typed to T.
 */
package user.sdk.model;

import net.melsatia.ResultCallback;

public interface ListCallback<E extends LoginUserModel> extends ResultCallback<E> {

}
