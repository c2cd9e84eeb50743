package app.connect.parallel;

import androidx.annotation.NonNull;

import java.util.Set;

import connection.Connection;
import model.UInt64;

/** 通道连接策略 */
public interface ConnectStrategy {
    /** 连接所有通道 */
    void connectAll(@NonNull Connection holder, @NonNull UInt64 options);

    /** 连接指定类型 */
    void connect(@NonNull Connection holder, @NonNull UInt64 options, @NonNull String type);

    /** 是否正在连接 */
    boolean isConnecting();

    /** 是否正在连接指定类型 */
    boolean isConnectingType(@NonNull String type);

    /** 获取正在连接的所有类型（克隆一份新集合） */
    Set<String> getConnectingTypes();

    /** 取消 */
    void cancel();
}
