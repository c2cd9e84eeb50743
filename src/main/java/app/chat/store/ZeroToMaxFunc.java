/*
 * Replaces a zero Long with Long.MAX_VALUE and passes any other value through. A null value throws
 * on unboxing.
 */
package app.chat.store;

public class ZeroToMaxFunc implements rx.functions.Func1<Long, Long> {

    public final ImStorage dataManager;

    public ZeroToMaxFunc(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Long call(Long value) {
        return value == 0 ? Long.MAX_VALUE : value;
    }
}
