/*
 * Acts as a stream filter that keeps responses GroupApi.isInvalidResult accepts; a rejected
 * response is reported to the optional callback, logged and then dropped.
 */
package app.chat.repository;

import app.log.Logger2;
import m.a.x.im.callback.MessageCallback;
import app.net.rx.model.RxResponse;

public class ResultErrorFilter implements rx.functions.Func1<RxResponse, Boolean> {
    public final GroupApi host;
    public final MessageCallback callback;

    public ResultErrorFilter(GroupApi host, MessageCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    public Boolean call(RxResponse response) {
        if (GroupApi.isInvalidResult(this.host, response)) {
            if (this.callback != null) {
                // A failed response passes on its own error text, while a successful but invalid
                // one gets the fixed fallback text.
                this.callback.onFailure(response.getCode(), !response.isSuccess() ? response.getErrorMessage() : "数据异常");
            }

            // The log uses the response's own error message even when the callback received the
            // fallback text.
            Logger2.error("NWIMSDK", response.getErrorMessage());
            return false;
        } else {
            return true;
        }
    }
}
