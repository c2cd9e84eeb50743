/*
 * Lazy holder. get() runs create() under the instance lock only while value is null, so a non-null
 * result is built once and then reused.
 */
package app.util.lazy;

public abstract class Provider<T> {

    public volatile T value;

    public final T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }

    public abstract T create();
}
