/*
 * Filter that passes only strictly positive start ids; zero and negative ids are dropped, and a
 * null id throws on unboxing.
 */
package app.chat.repository;

public class PositiveIdFilter implements rx.functions.Func1<Long, Boolean> {
    public final ChatRepository loader;

    public PositiveIdFilter(ChatRepository loader) {
        this.loader = loader;
    }

    @Override
    public Boolean call(Long startId) {
        return startId > 0;
    }
}
