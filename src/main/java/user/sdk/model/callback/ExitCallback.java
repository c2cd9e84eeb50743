package user.sdk.model.callback;

/**
 * Adds nothing to LogoutCallback, so it fits wherever LogoutCallback is expected.
 */
public interface ExitCallback extends LogoutCallback{

}
