package m.a.g.c.b.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.conn.common.address.NetAddress;

/**
 * Supplies addresses for a channel id. pickChannels returns at most maxSize entries.
 */
public interface ChannelSource {
    /**
     * 从ChannelMap中获得指定的NetAddress
     */
    @Nullable
    NetAddress get(@NonNull String channelId);

    /**
     * 从ChannelMap中获得合适的NetAddress列表
     * @param channelId channelId
     * @param maxSize 最大数量
     * @return 获得的NetAddress群
     */
    @NonNull List<NetAddress> pickChannels(@NonNull final String channelId, int maxSize);
}
