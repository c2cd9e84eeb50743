package app.chat.repository;

import java.util.List;

import app.im.core.api.model.BaseEntity;
import app.json.MessageUtils;
import app.message.model.ConversationKey;
import app.net.rx.model.RxResponse;
import database.entity.ChatMessageRecord;
import network.response.MessageBatchResponse;
import rx.functions.Func1;

/**
 * Stores the new messages that are not stored yet and gives them as messages; the newest version moves on, and
 * when the server has more (and more is wanted) another fetch is marked.
 */
public class FetchNewMessagesFunc<T extends BaseEntity<?>> implements Func1<RxResponse<MessageBatchResponse>, List<T>> {
    public final ChatRepository manager;
    public final long currentUserId;
    public final ConversationKey key;
    public final Class<T> clazz;
    public final boolean requestMore;

    public FetchNewMessagesFunc(ChatRepository manager, long currentUserId, ConversationKey key, Class<T> clazz,
                                boolean requestMore) {
        this.manager = manager;
        this.currentUserId = currentUserId;
        this.key = key;
        this.clazz = clazz;
        this.requestMore = requestMore;
    }

    @Override
    public List<T> call(RxResponse<MessageBatchResponse> response) {
        List<ChatMessageRecord> records = MessageUtils.parseMessageRecords(response.getData().messageList);
        for (ChatMessageRecord record : records) {
            manager.newestSequenceId = Math.max(manager.newestSequenceId, record.versionId);
        }
        manager.filterDuplicateMessages(records, currentUserId, key.targetId, key.conversationType);
        if (requestMore && response.getData().hasMore) {
            manager.newMsgsState = 3;
        }
        return MessageUtils.parseMessages(records, clazz);
    }
}
