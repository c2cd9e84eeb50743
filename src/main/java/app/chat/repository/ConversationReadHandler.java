/*
 * Rx mapping step run after a server reply. It clears the stored messages of one conversation for
 * the owner, then has the repository refresh that conversation as it does after a message
 * deletion, and always yields true.
 */
package app.chat.repository;

import rx.functions.Func1;

import com.app.chat.core.entity.ConversationResult;
import app.message.model.ConversationKey;
import app.chat.store.ChatDao;
import app.chat.store.ImStorage;
import app.net.rx.model.RxResponse;

/**
 * 清空会话消息后更新会话
 */
public class ConversationReadHandler implements Func1<RxResponse<ConversationResult>, Boolean> {
    public final ChatRepository manager;
    public final long ownerId;
    public final ConversationKey conversationTarget;

    public ConversationReadHandler(ChatRepository manager, long ownerId, ConversationKey conversationTarget) {
        this.manager = manager;
        this.ownerId = ownerId;
        this.conversationTarget = conversationTarget;
    }

    @Override
    public Boolean call(RxResponse<ConversationResult> conversationResultRxResponse) {
        ChatDao dao = ImStorage.getInstance().dao();
        // The response argument is not read, so the local clear runs for whatever reply reaches
        // this step.
        dao.clearConversationMessages(ownerId, conversationTarget.targetId,
                conversationTarget.conversationType);
        // Called only after the clear, passing true and 0L together with the same target id and
        // conversation type.
        manager.updateConversationForDelMsg(true, 0L, conversationTarget.targetId, conversationTarget.conversationType);
        return true;
    }
}
