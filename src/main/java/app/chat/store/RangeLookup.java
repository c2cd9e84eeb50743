/*
 * Rx function that ignores its input and returns the DAO's getMaxTempSequenceId result for the
 * start, end and limit fixed at construction.
 */
package app.chat.store;

public class RangeLookup implements rx.functions.Func1<Object, Long> {

    public final ImStorage database;
    public final long start;
    public final long end;
    public final int limit;

    public RangeLookup(ImStorage storage, long start, long end, int limit) {
        this.database = storage;
        this.start = start;
        this.end = end;
        this.limit = limit;
    }

    @Override public Long call(Object o) {
        return database.dao().getMaxTempSequenceId(start, end, limit);
    }

}
