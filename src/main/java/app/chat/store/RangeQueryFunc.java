/*
 * On each emission, returns the Long that the DAO's queryMessageVersion yields for the from id, to
 * id and limit captured at construction.
 */
package app.chat.store;

public class RangeQueryFunc implements rx.functions.Func1<Object, Long> {

    public final ImStorage dataManager;
    public final long fromId, toId;
    public final int limit;

    public RangeQueryFunc(ImStorage dataManager, long fromId, long toId, int limit) {
        this.dataManager = dataManager;
        this.fromId = fromId;
        this.toId = toId;
        this.limit = limit;
    }

    @Override
    public Long call(Object dummy) {
        return dataManager.dao().queryMessageVersion(fromId, toId, limit);
    }
}
