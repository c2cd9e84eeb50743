package m.a.g.c.b.a.dispatch;

import androidx.annotation.NonNull;

import connection.Connection2;

public interface Dispatcher {
    /**
     * 调度连接
     *
     * @param connection 连接实体
     */
    void dispatch(@NonNull Connection2 connection);

    /**
     * Dispatches for one named channel, which is passed on to the connection.
     */
    void dispatch(@NonNull Connection2 connection, @NonNull String channel);

    /**
     * 取消本次调度
     */
    void cancel();
}
