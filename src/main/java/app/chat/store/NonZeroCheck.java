/*
 * Ignores its input and answers whether the value captured at construction is nonzero.
 */
package app.chat.store;

public class NonZeroCheck implements rx.functions.Func1<Long, Boolean> {

    public final ImStorage database;

    public final long value;

    public NonZeroCheck(ImStorage database, long value) {
        this.database = database;
        this.value = value;
    }

    @Override
    public Boolean call(Long ignore) {
        return value != 0;
    }
}
