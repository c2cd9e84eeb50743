/*
 * Predicate with the same checks as ResponseCheckerFilter. Replies that GroupApi.isInvalidResult
 * rejects are reported to the callback, logged and filtered out by returning false.
 */
package app.chat.repository;

import rx.functions.Func1;

import m.a.x.im.callback.MessageCallback;
import app.log.Logger2;
import app.net.rx.model.RxResponse;

/**
 * 返回结果检查
 */
public class ResponseCheckerWithLog implements Func1<RxResponse, Boolean> {
    public final GroupApi responseChecker;
    public final MessageCallback callback;

    public ResponseCheckerWithLog(GroupApi responseChecker, MessageCallback callback) {
        this.responseChecker = responseChecker;
        this.callback = callback;
    }

    @Override
    public Boolean call(RxResponse rxResponse) {
        if (GroupApi.isInvalidResult(responseChecker, rxResponse)) {
            if (callback!=null){
                // The code always comes from the reply; the text is 数据异常 when the reply still
                // claims success, and the server's error message otherwise.
                callback.onFailure(rxResponse.getCode(), rxResponse.isSuccess() ? "数据异常" : rxResponse.getErrorMessage());
            }
            String errorMsg = rxResponse.getErrorMessage();
            // A null error message is logged as an empty string instead.
            Logger2.warn("NWIMSDK", errorMsg == null ? "" : errorMsg);
            return false;
        }
        return true;
    }
}
