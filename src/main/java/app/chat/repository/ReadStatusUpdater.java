/*
 * Rx mapping step that deletes one message locally after a server reply and reports whether the
 * conversation's highest stored message version changed. It reads the maximum version for the
 * owner and conversation, deletes the message by id and sequence id, then reads the maximum again.
 * It returns a pair holding whether the value changed and the new maximum.
 */
package app.chat.repository;

import android.util.Pair;

import rx.functions.Func1;

import app.message.model.ImSessionOp;
import network.response.EmptyModel;
import app.chat.store.ImStorage;
import app.net.rx.model.RxResponse;

/**
 * 删除消息，并比较删除前后会话的最大消息版本
 */
public class ReadStatusUpdater implements Func1<RxResponse<EmptyModel>, Pair<Boolean, Long>> {
    public final ChatRepository manager;
    public final long ownerId;
    public final ImSessionOp conversationTarget;

    public ReadStatusUpdater(ChatRepository manager, long ownerId, ImSessionOp conversationTarget) {
        this.manager = manager;
        this.ownerId = ownerId;
        this.conversationTarget = conversationTarget;
    }

    @Override
    public Pair<Boolean, Long> call(RxResponse<EmptyModel> emptyModelRxResponse) {
        long oldMaxVersion = ImStorage.getInstance().dao().getMaxMessageVersion(ownerId, conversationTarget.targetId,
                conversationTarget.conversationType);
        // The delete must sit between the two reads. For example, with stored versions 5 and 7,
        // deleting the message at 7 gives Pair(true, 5), while deleting the message at 5 gives
        // Pair(false, 7).
        ImStorage.getInstance().dao().deleteMessage(conversationTarget.messageId, conversationTarget.sequenceId);
        long newMaxVersion = ImStorage.getInstance().dao().getMaxMessageVersion(ownerId, conversationTarget.targetId,
                conversationTarget.conversationType);
        return Pair.create(oldMaxVersion != newMaxVersion, newMaxVersion);
    }
}
