/*
 * Filter that passes a history-batch response only when it succeeded and has data, which are the
 * same cases in which ResultCallbackAction reports nothing.
 */
package app.chat.repository;

import network.response.MessageBatchResponse;
import app.net.rx.model.RxResponse;

public class ResultNotEmptyFilter implements rx.functions.Func1<RxResponse<MessageBatchResponse>, Boolean> {
    public final ChatRepository loader;

    public ResultNotEmptyFilter(ChatRepository loader) {
        this.loader = loader;
    }

    @Override
    public Boolean call(RxResponse<MessageBatchResponse> response) {
        return response.isSuccess() && response.getData() != null;
    }
}
