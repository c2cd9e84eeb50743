/*
 * Rx action that refreshes the conversation holding a message whose send failed. It does this by
 * passing the message and the sender and receiver info to the shared conversation manager.
 */
package app.chat.repository;

import app.im.core.ImCenter;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import rx.functions.Action1;

/**
 * 更新发送失败消息所在的会话
 */
public class FailedConversationUpdateAction implements Action1<Integer> {
    public final BaseEntity message;
    public final MessageAction senderInfo;
    public final ChatRepository manager;
    public final MessageAction receiverInfo;

    public FailedConversationUpdateAction(ChatRepository manager, BaseEntity message,
                        MessageAction senderInfo, MessageAction receiverInfo) {
        this.manager = manager;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
    }

    @Override
    public void call(Integer integer) {
        // The emitted Integer is ignored. Only the message and the two MessageAction values
        // captured in the constructor decide which conversation is updated.
        ImCenter.getInstance().conversationManager
                .updateFailedConversation(message, senderInfo, receiverInfo);
    }
}
