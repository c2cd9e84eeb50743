package app.chat.repository;

import app.im.core.ImCenter;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import rx.functions.Action1;

/**
 * 更新发送中消息所在的会话
 */
public class RetryAction implements Action1<Integer> {
    public final BaseEntity message;
    public final MessageAction successCallback;
    public final ChatRepository manager;
    public final MessageAction errorCallback;

    public RetryAction(ChatRepository manager, BaseEntity message,
                       MessageAction successCallback, MessageAction errorCallback) {
        this.manager = manager;
        this.message = message;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    /**
     * The Integer is ignored. The update goes through the global conversation manager, not the
     * manager field.
     */
    @Override
    public void call(Integer integer) {
        ImCenter.getInstance().conversationManager
                .updateSendingConversation(message, successCallback, errorCallback);
    }
}
