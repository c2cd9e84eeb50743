/*
 * Predicate over conversation-result replies that returns the reply's success flag. Before
 * returning false for a failure, it reports the reply's code and error message to the operation
 * callback.
 */
package app.chat.repository;

import rx.functions.Func1;

import m.a.x.im.callback.OperationCallback;
import com.app.chat.core.entity.ConversationResult;
import app.net.rx.model.RxResponse;

/**
 * 处理结果错误回调
 */
public class ResultErrorCallbackFilter implements Func1<RxResponse<ConversationResult>, Boolean> {
    public final ChatRepository manager;
    public final OperationCallback callback;

    public ResultErrorCallbackFilter(ChatRepository manager, OperationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Boolean call(RxResponse<ConversationResult> conversationResultRxResponse) {
        // Nothing is reported on success; with no callback, a failed reply is filtered out without
        // any report.
        if (!conversationResultRxResponse.isSuccess() && callback != null) {
            String errMsg = conversationResultRxResponse.getErrorMessage();
            // A null error message becomes an empty string.
            callback.onFailure(conversationResultRxResponse.getCode(), (errMsg == null) ? "" : errMsg);
        }
        return conversationResultRxResponse.isSuccess();
    }
}
