/*
 * Filter step in a recall: true for a successful response carrying data, so later steps can read
 * it; otherwise the callback, when set, gets the server's code and error message and the item is
 * dropped.
 */
package app.chat.repository;

import app.im.core.api.model.MsgStatusEntity;
import app.net.rx.model.RxResponse;
import m.a.x.im.callback.SingleConversationCallback;
import rx.functions.Func1;

/**
 * Passes a recall that the server accepted; a refused one is reported.
 */
public class ResultCheckFunc implements Func1<RxResponse<MsgStatusEntity>, Boolean> {
    public final ChatRepository manager;
    public final SingleConversationCallback callback;

    public ResultCheckFunc(ChatRepository manager, SingleConversationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Boolean call(RxResponse<MsgStatusEntity> response) {
        if (response.isSuccess() && response.getData() != null) {
            return true;
        }
        // A success without data is reported the same way, with the response's own code and
        // message.
        if (callback != null) {
            callback.onFailure(response.getCode(), response.getErrorMessage());
        }
        return false;
    }
}
