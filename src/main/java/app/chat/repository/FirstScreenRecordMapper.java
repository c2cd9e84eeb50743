package app.chat.repository;

import java.util.List;

import app.json.MessageUtils;
import database.entity.ChatMessageRecord;
import network.response.MessagePageResponse;
import rx.functions.Func1;

/**
 * The messages of the first screen from the server, as records to store.
 */
public class FirstScreenRecordMapper implements Func1<MessagePageResponse, List<ChatMessageRecord>> {
    public final ChatRepository manager;

    public FirstScreenRecordMapper(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public List<ChatMessageRecord> call(MessagePageResponse page) {
        return MessageUtils.parseMessageRecords(page.messageList);
    }
}
