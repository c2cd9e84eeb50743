package app.chat.store;

/**
 * An RxJava 1 mapper that loadIds uses to turn a version of 0 into the largest long before
 * querying.
 */
public class ZeroToMaxMapper implements rx.functions.Func1<Long, Long> {
    
    public final ImStorage manager;

    public ZeroToMaxMapper(ImStorage manager) {
        this.manager = manager;
    }

    // 0 means "no upper bound"
    @Override
    public Long call(Long sequenceId) {
        // For example, 0 maps to Long.MAX_VALUE and 42 stays 42.
        return sequenceId == 0L ? Long.MAX_VALUE : sequenceId;
    }

}
