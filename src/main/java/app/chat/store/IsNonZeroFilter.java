/*
 * An RxJava 1 predicate that rejects an id of 0. loadConversationAsync uses it so it skips the
 * lookup for target 0.
 */
package app.chat.store;

public class IsNonZeroFilter implements rx.functions.Func1<Long, Boolean> {
    
    public final ImStorage manager;

    public IsNonZeroFilter(ImStorage manager) {
        this.manager = manager;
    }

    
    @Override
    public Boolean call(Long targetId) {
        return targetId != 0L;
    }

}
