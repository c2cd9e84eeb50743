package user.sdk.core;

import net.melsatia.CallbackBase;
import net.gardanex.ErrorInfo;

/**
 * Failures arrive at handleResult with an ErrorInfo. Success carries no payload.
 */
public interface UserResultCallback extends CallbackBase {

    /**
     * 操作失败
     * */
    void handleResult(ErrorInfo errorInfo);

    void onSuccess();

    /**
     * The account managers report a failure as onFailure; it is the same report as handleResult.
     */
    default void onFailure(ErrorInfo errorInfo) {
        handleResult(errorInfo);
    }

}
