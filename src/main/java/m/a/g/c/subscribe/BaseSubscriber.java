/*
 * Base for a subscription identified by name, bound to a connection on subscribe and released on
 * unsubscribe, with each step reporting to an optional callback.
 */
package m.a.g.c.subscribe;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import connection.ConnCallback;
import connection.Connection;

public abstract class BaseSubscriber {
    public final String name;
    public BaseSubscriber(@NonNull String name) {
        this.name = name;
    }

    public abstract void doSubscribe(@NonNull Connection conn, @Nullable ConnCallback callback);

    public abstract void doUnsubscribe(@Nullable ConnCallback callback);
}
