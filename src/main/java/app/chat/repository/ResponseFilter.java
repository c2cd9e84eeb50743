/*
 * Generic reply check that returns true for most replies. For replies GroupApi.isInvalidResult
 * rejects, it notifies the callback, logs a warning and returns false.
 */
package app.chat.repository;

import rx.functions.Func1;

import m.a.x.im.callback.MessageCallback;
import app.log.Logger2;
import app.net.rx.model.RxResponse;

/**
 * 通用的错误检查
 */
public class ResponseFilter implements Func1<RxResponse, Boolean> {
    public final GroupApi responseChecker;
    public final MessageCallback callback;

    public ResponseFilter(GroupApi responseChecker, MessageCallback callback) {
        this.responseChecker = responseChecker;
        this.callback = callback;
    }

    @Override
    public Boolean call(RxResponse rxResponse) {
        if (GroupApi.isInvalidResult(responseChecker, rxResponse)) {
            if (callback != null) {
                // Replies that report success but are still rejected get the text 数据异常; failed
                // replies carry the server's message, which may be null.
                callback.onFailure(rxResponse.getCode(), rxResponse.isSuccess()?"数据异常": rxResponse.getErrorMessage());
            }
            // The warning is logged even when no callback is present.
            Logger2.warn("NWIMSDK", rxResponse.getErrorMessage());
            return false;
        }
        return true;
    }
}
