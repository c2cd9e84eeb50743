package tech.fenmeria.base.utils.guava;

import java.util.function.Supplier;

/**
 * Suppliers that keep what they supplied: {@link #a} asks its delegate once and hands the same
 * value on every later call; {@link #b} makes a supplier safe to call from several threads.
 */
public final class Suppliers {

    private Suppliers() {
    }

    /** Memoizes [delegate]: it is asked on the first get() only. */
    public static <T> Supplier<T> a(Supplier<T> delegate) {
        return new Supplier<T>() {
            private volatile boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    synchronized (this) {
                        if (!initialized) {
                            value = delegate.get();
                            initialized = true;
                        }
                    }
                }
                return value;
            }
        };
    }

    /** [delegate], with its get() calls serialized. */
    public static <T> Supplier<T> b(Supplier<T> delegate) {
        return new Supplier<T>() {
            @Override
            public synchronized T get() {
                return delegate.get();
            }
        };
    }
}
