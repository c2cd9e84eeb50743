/*
 * Map step that turns a history batch response into ChatMessageRecord entries through
 * MessageUtils.parseMessageRecords, ready for saving.
 */
package app.chat.repository;

import java.util.List;

import app.json.MessageUtils;
import app.net.rx.model.RxResponse;
import database.entity.ChatMessageRecord;
import network.response.MessageBatchResponse;
import rx.functions.Func1;

/**
 * The messages of a history page from the server, as records to store.
 */
public class MessageCountMapper implements Func1<RxResponse<MessageBatchResponse>, List<ChatMessageRecord>> {
    public final ChatRepository manager;

    public MessageCountMapper(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public List<ChatMessageRecord> call(RxResponse<MessageBatchResponse> response) {
        // getData is read without a success or null check, so an earlier filter must have passed
        // only responses with data.
        return MessageUtils.parseMessageRecords(response.getData().messageList);
    }
}
