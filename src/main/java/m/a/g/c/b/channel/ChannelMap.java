/*
 * Looks up the address list for a channel id, which may be null, and reports whether any channels
 * are held.
 */
package m.a.g.c.b.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.conn.common.address.NetAddress;

public interface ChannelMap {
    /**
     * @param channelId 通道id
     * @return 通道地址列表
     */
    @Nullable
    List<NetAddress> get(@NonNull final String channelId);

    boolean isEmpty();
}
