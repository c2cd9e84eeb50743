/*
 * Rx mapping step that turns a list into conversation records via
 * MessageUtils.toConversationRecords; call ignores the stored ImStorage.
 */
package app.chat.store;

import app.json.MessageUtils;

import java.util.List;

public class ListTransformer implements rx.functions.Func1<List, List> {

    public final ImStorage database;

    public ListTransformer(ImStorage storage) {
        this.database = storage;
    }

    @Override public List call(List list) {
        return MessageUtils.toConversationRecords(list);
    }

}
