/*
 * Side-effect action that reports history-batch failures to the optional callback; a successful
 * response carrying data passes with no effect.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.MessageListCallback;
import network.response.MessageBatchResponse;
import app.log.Logger2;
import app.net.rx.model.RxResponse;

public class ResultCallbackAction implements Action1<RxResponse<MessageBatchResponse>> {
    public final ChatRepository loader;
    public final MessageListCallback callback;

    public ResultCallbackAction(ChatRepository loader, MessageListCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void call(RxResponse<MessageBatchResponse> response) {
        // With no callback set, neither branch runs, so nothing is logged either.
        if (!response.isSuccess() && this.callback != null) {
            String error = response.getErrorMessage();
            // A null error message reaches the callback as an empty string but reaches the log as
            // null.
            this.callback.onFailure(response.getCode(), error == null ? "" : error);
            Logger2.error("NWIMSDK", error);
        } else if (response.getData() == null && this.callback != null) {
            this.callback.onFailure(-1000, "内部错误");
            Logger2.error("NWIMSDK", "Abnormal data");
        }
    }
}
