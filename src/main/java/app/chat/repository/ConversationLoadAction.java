/*
 * Rx action that, given a start id, asks the repository to repair lost history messages in the
 * database for one fixed conversation, message type and result class.
 */
package app.chat.repository;

import rx.functions.Action1;

public class ConversationLoadAction implements Action1<Long> {
    public final ChatRepository loader;
    public final long conversationId;
    public final int messageType;
    public final Class resultClass;

    public ConversationLoadAction(ChatRepository loader, long conversationId, int messageType, Class resultClass) {
        this.loader = loader;
        this.conversationId = conversationId;
        this.messageType = messageType;
        this.resultClass = resultClass;
    }

    @Override
    public void call(Long startId) {
        // The emitted start id is forwarded unchanged, and the final argument is always passed as
        // null.
        this.loader.fixLostHistoryMsgOnDb(
                this.conversationId,
                this.messageType,
                startId,
                this.resultClass,
                null
        );
    }
}
