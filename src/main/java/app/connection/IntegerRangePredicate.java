package app.connection;

import o.a.a.B;
import o.a.a.C;

/**
 * 超时值的范围校验，委托给 {@link ConnectionTimeouts#isValidTimeout(Integer)}
 */
public final class IntegerRangePredicate implements C {
    public static final IntegerRangePredicate INSTANCE = new IntegerRangePredicate();

    private IntegerRangePredicate() {
    }

    @Override
    public C a(C other) {
        return B.b(this, other);
    }

    @Override
    public C b(C other) {
        return B.a(this, other);
    }

    @Override
    public C negate() {
        return B.a(this);
    }

    @Override
    public final boolean test(Object t) {
        // Accepts only 1 to 100 inclusive. A null argument fails when unboxed, and a non-Integer
        // argument fails the cast.
        return ConnectionTimeouts.isValidTimeout((Integer) t);
    }
}
