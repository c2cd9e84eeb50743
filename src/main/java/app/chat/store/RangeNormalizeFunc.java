/*
 * Maps a pair of Long bounds to a new pair in which each zero becomes Long.MAX_VALUE, so (0, 42)
 * becomes (MAX_VALUE, 42). A null element throws on unboxing.
 */
package app.chat.store;

import android.util.Pair;

public class RangeNormalizeFunc implements rx.functions.Func1<Pair<Long, Long>, Pair<Long, Long>> {

    public final ImStorage dataManager;

    public RangeNormalizeFunc(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Pair<Long, Long> call(Pair<Long, Long> range) {
        long lower = range.first == 0 ? Long.MAX_VALUE : range.first;
        long upper = range.second == 0 ? Long.MAX_VALUE : range.second;
        return Pair.create(lower, upper);
    }
}
