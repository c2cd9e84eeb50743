/*
 * Schedules connection attempts, either on a default path or for a named channel, and cancels
 * pending scheduling.
 */
package m.a.g.c.b.a.dispatch;

import androidx.annotation.NonNull;

import connection.Connection;

public interface Dispatcher {
    /**
     * 调度连接
     *
     * @param connection 连接实体
     */
    void dispatch(@NonNull Connection connection);

    void dispatch(@NonNull Connection connection, @NonNull String channel);

    /**
     * 取消本次调度
     */
    void cancel();
}
