package app.chat.repository;

import java.util.List;

import app.chat.store.ImStorage;
import database.entity.ChatMessageRecord;
import rx.Observable;
import rx.functions.Func1;

/**
 * Stores the records that came from the server; emits true once they are written.
 */
public class SaveListFunc implements Func1<List<ChatMessageRecord>, Observable<Boolean>> {
    public final ChatRepository manager;

    public SaveListFunc(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public Observable<Boolean> call(List<ChatMessageRecord> records) {
        return ImStorage.getInstance().insertAndReport(records);
    }
}
