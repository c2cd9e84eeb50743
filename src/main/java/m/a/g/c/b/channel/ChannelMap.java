package m.a.g.c.b.channel;

import b.b.L;
import b.b.N;

import java.util.List;

import sdk.app.comm.conn.core.address.NetAddress;

/**
 * get may return null for a channel id. Callers treat null and an empty list alike.
 */
public interface ChannelMap {
    /**
     * @param channelId 通道id
     * @return 通道地址列表
     */
    @N
    List<NetAddress> get(@L final String channelId);

    boolean isEmpty();
}
