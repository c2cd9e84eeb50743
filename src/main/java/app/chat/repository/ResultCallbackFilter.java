/*
 * Predicate for replies with an empty payload that passes only successful ones. For a failed
 * reply, it first reports the reply's code and error message to the completion callback.
 */
package app.chat.repository;

import rx.functions.Func1;

import m.a.x.im.callback.CompletionCallback;
import network.response.EmptyModel;
import app.net.rx.model.RxResponse;

/**
 * 处理操作结果回调
 */
public class ResultCallbackFilter implements Func1<RxResponse<EmptyModel>, Boolean> {
    public final ChatRepository manager;
    public final CompletionCallback callback;

    public ResultCallbackFilter(ChatRepository manager, CompletionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Boolean call(RxResponse<EmptyModel> rxResponse) {
        if (!rxResponse.isSuccess() && callback != null) {
            String errMsg = rxResponse.getErrorMessage();
            // A null error message is replaced by an empty string, so the callback always receives
            // non-null text.
            callback.onFailure(rxResponse.getCode(), errMsg == null ? "" : errMsg);
        }
        return rxResponse.isSuccess();
    }
}
