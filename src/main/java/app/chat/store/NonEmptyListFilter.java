package app.chat.store;

import java.util.List;

import database.entity.ConversationRecord;

/**
 * An RxJava 1 predicate that passes only non-null, non-empty conversation lists. updateAsync uses
 * it before inserting.
 */
public class NonEmptyListFilter implements rx.functions.Func1<List<ConversationRecord>, Boolean> {
    
    public final ImStorage manager;

    public NonEmptyListFilter(ImStorage manager) {
        this.manager = manager;
    }

    
    @Override
    public Boolean call(List<ConversationRecord> records) {
        // Checking null first avoids a NullPointerException from isEmpty on a null list.
        return records != null && !records.isEmpty();
    }

}
