/*
 * RxJava mapping step that takes a (flag, id) pair and passes it to the repository's
 * delete-message update, together with the stored conversation's target id and type, then emits
 * true.
 */
package app.chat.repository;

import android.util.Pair;

import app.message.model.ImSessionOp;

public class SyncConversationFunc implements rx.functions.Func1<Pair<Boolean, Long>, Boolean> {
    public final ChatRepository chatRepository;
    public final ImSessionOp conversation;

    public SyncConversationFunc(ChatRepository chatRepository, ImSessionOp imSessionOp) {
        this.chatRepository = chatRepository;
        this.conversation = imSessionOp;
    }

    @Override
    public Boolean call(Pair<Boolean, Long> pair) {
        // Both pair elements are unboxed here, so neither pair.first nor pair.second may be null.
        this.chatRepository.updateConversationForDelMsg(pair.first.booleanValue(), pair.second.longValue(), this.conversation.targetId, this.conversation.conversationType);
        return true;
    }
}
