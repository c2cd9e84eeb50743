/*
 * Side-effect action on the conversation-list response that reports an unsuccessful one to the
 * optional callback with its server code; successful responses pass untouched.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.ConversationListCallback;
import network.response.ConversationListResponse;
import m.app.util.LogUtils;
import app.net.rx.model.RxResponse;

public class SessionQueryFailureHandler implements Action1<RxResponse<ConversationListResponse>> {
    public final ConversationManager manager;
    public final ConversationListCallback callback;

    public SessionQueryFailureHandler(ConversationManager manager, ConversationListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(RxResponse<ConversationListResponse> response) {
        if (!response.isSuccess() && this.callback != null) {
            String error = response.getErrorMessage();
            // A null error message becomes a single space for the callback, while the warning log
            // shows null.
            this.callback.onFailure(response.getCode(), error != null ? error : " ");
            LogUtils.logWarning("查询服务首屏会话列表失败: " + error);
        }
    }
}
