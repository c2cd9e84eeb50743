/*
 * Rx predicate that passes a list only when it is non-null and holds at least one element.
 */
package app.chat.store;

import java.util.List;

public class NonEmptyListFilter2 implements rx.functions.Func1<List<?>, Boolean> {

    public final ImStorage database;

    public NonEmptyListFilter2(ImStorage storage) {
        this.database = storage;
    }

    @Override public Boolean call(List<?> list) {
        return (list != null && !list.isEmpty());
    }

}
