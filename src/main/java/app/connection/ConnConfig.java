/*
 * Plain settings holder for one connection: timeouts and intervals, a session value, QoS cache and
 * ack timings, IPv4 and IPv6 host lists, channel configs and backup URIs. Fields are public and
 * set directly, and toString prints them all.
 */
package app.connection;

import androidx.annotation.NonNull;

import app.connect.config.ChannelConfig;
import app.conn.common.address.IpV4Address;
import app.conn.common.address.IpV6Address;

import java.util.Arrays;
import java.util.List;

/**
 * desc   :连接配置信息
 */
public class ConnConfig {

    public int heartbeatInterval;//心跳间隔
    public int connectTimeout;
    public int handshakeTimeout;
    public int backupConnectTimeout;
    public int backupReadTimeout;
    public int loginTimeout;
    public int subscribeTimeout;//订阅消息超时
    public int linkSession;//链接的session
    public long qosMsgCacheTimeout;//qos消息缓存时间
    public long qosMsgAckInterval;//ack 间隔

    public List<IpV4Address> host;//连接host
    public List<IpV6Address> hostV6;//连接host
    public List<ChannelConfig> channelConfigs;

    /**
     * Printed with Arrays.toString in toString, so the output shows the URIs rather than the
     * array's identity hash.
     */
    public String[] singleBackupUri;

    @Override
    @NonNull
    public String toString() {
        // Labels use snake_case names for the numeric fields, while host, hostV6 and
        // channelConfigs keep their field names; the lists print through their own toString.
        return "ConnConfig{" +
                "heartbeat_interval=" + heartbeatInterval +
                ", connect_timeout=" + connectTimeout +
                ", handshake_timeout=" + handshakeTimeout +
                ", login_timeout=" + loginTimeout +
                ", subscribe_timeout=" + subscribeTimeout +
                ", backup_connect_timeout=" + backupConnectTimeout +
                ", backup_read_timeout=" + backupReadTimeout +
                ", link_session=" + linkSession +
                ", qos_msg_cache_timeout=" + qosMsgCacheTimeout +
                ", qos_msg_ack_interval=" + qosMsgAckInterval +
                ", host=" + host +
                ", hostV6=" + hostV6 +
                ", single_backup_uri=" + Arrays.toString(singleBackupUri) +
                ", channelConfigs=" + channelConfigs +
                '}';
    }
}
