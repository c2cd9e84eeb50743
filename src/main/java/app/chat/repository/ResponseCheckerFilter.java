/*
 * Predicate that rejects replies that GroupApi.isInvalidResult marks invalid, reports them to the
 * message callback and logs the server's error message; valid replies pass with true.
 */
package app.chat.repository;

import rx.functions.Func1;

import m.a.x.im.callback.MessageCallback;
import app.log.Logger2;
import app.net.rx.model.RxResponse;

public class ResponseCheckerFilter implements Func1<RxResponse, Boolean> {
    public final GroupApi responseChecker;
    public final MessageCallback callback;

    public ResponseCheckerFilter(GroupApi responseChecker, MessageCallback callback) {
        this.responseChecker = responseChecker;
        this.callback = callback;
    }

    @Override
    public Boolean call(RxResponse rxResponse) {
        if (GroupApi.isInvalidResult(responseChecker, rxResponse)) {
            if (callback!=null){
                // A reply marked invalid while still reporting success gets the text 数据异常 with its
                // own code; an unsuccessful reply forwards the server's error message instead.
                callback.onFailure(rxResponse.getCode(), rxResponse.isSuccess() ? "数据异常" : rxResponse.getErrorMessage());
            }
            Logger2.warn("NWIMSDK", rxResponse.getErrorMessage());
            return false;
        }
        return true;
    }
}
