/*
 * Rx combiner that takes a list of message ids and a batch message response. It returns the
 * response's messages minus those ids, after storing the remaining records. The untyped Func2
 * entry point casts its two arguments and delegates to the typed overload.
 */
package app.chat.repository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.im.core.api.model.BaseEntity;
import app.json.MessageUtils;
import network.response.MessageBatchResponse;
import app.chat.store.ImStorage;
import database.entity.ChatMessageRecord;
import app.net.rx.model.RxResponse;
import rx.functions.Func2;

/**
 * 消息过滤类
 */
public class MessageFilterFunc implements Func2 {
    public final Class messageClass;
    public final ChatRepository manager;

    public MessageFilterFunc(ChatRepository manager, Class messageClass) {
        this.manager = manager;
        this.messageClass = messageClass;
    }

    @Override
    public Object call(Object filterMessageIds, Object response) {
        // The arguments must be a List of String and an RxResponse of MessageBatchResponse, in
        // that order. Any other type fails with ClassCastException.
        return call((List<String>) filterMessageIds, (RxResponse<MessageBatchResponse>) response);
    }

    public List<BaseEntity> call(List<String> filterMessageIds, RxResponse<MessageBatchResponse> response) {
        List<BaseEntity> messages = new ArrayList<>();
        // An unsuccessful response, or one with no data or no messageList, yields an empty list.
        if (response.isSuccess() && response.getData() != null && response.getData().messageList != null) {
            List<ChatMessageRecord> records = MessageUtils.parseMessageRecords(response.getData().messageList);
            Iterator<ChatMessageRecord> it = records.iterator();
            // The ids go into a HashSet so each record lookup is constant time. Null records are
            // never matched and stay in the list. For example, ids {a, b} and records a, c leave
            // only c to be stored and returned.
            Set<String> mids = new HashSet<>(filterMessageIds);
            while (it.hasNext()) {
                ChatMessageRecord record = it.next();
                if (record != null && mids.contains(record.messageId)) {
                    it.remove();
                }
            }
            // If every record was filtered out, nothing is inserted and the empty list is
            // returned.
            if (!records.isEmpty()) {
                ImStorage.getInstance().dao().insertMessages(records);
                messages = MessageUtils.parseMessages(records, messageClass);
            }
        }
        return messages;
    }
}
