/*
 * Shared singleton. test casts its argument to Integer before the range check, so it expects only
 * Integer inputs.
 */
package app.connection;

import java.util.function.Predicate;

/**
 * 超时值的范围校验，委托给 {@link ConnectionTimeouts#isValidTimeout(Integer)}
 */
public final class IntegerRangePredicate implements Predicate {
    public static final IntegerRangePredicate INSTANCE = new IntegerRangePredicate();

    private IntegerRangePredicate() {
    }

    @Override
    public final boolean test(Object t) {
        return ConnectionTimeouts.isValidTimeout((Integer) t);
    }
}
