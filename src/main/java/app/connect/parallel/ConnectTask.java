/*
 * Opens one channel of one type to one address on a pool thread. run builds the channel from the
 * factory, config, options and connection, then starts the connect with a listener that holds this
 * task. Tasks from one connect call share cancelled and pendingCount, which pick the winner and
 * detect the last result.
 */
package app.connect.parallel;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.conn.common.address.NetAddress;
import app.channel.factory.ChannelBuilder;
import app.conn.channel.ConnChannel;
import app.config5.ClientConfig;
import app.log.Logger2;
import connection.Connection;
import model.UInt64;

public class ConnectTask implements Runnable {
    public final ParallelConnectStrategy strategy;
    public final ChannelBuilder channelFactory;
    public final ClientConfig config;
    public final NetAddress address;
    public final UInt64 options;
    public final Connection pipeline;
    /**
     * Per-type winner flag, set by the first successful channel of this type. It is separate from
     * the strategy's own cancel switch.
     */
    public final AtomicBoolean cancelled;
    /**
     * Starts at the address count for this type and is counted down by the listener as results
     * arrive.
     */
    public final AtomicInteger pendingCount;
    public final String type;

    public ConnectTask(ParallelConnectStrategy strategy,
                ChannelBuilder channelFactory,
                ClientConfig config,
                NetAddress address,
                UInt64 options,
                Connection pipeline,
                AtomicBoolean cancelled,
                AtomicInteger pendingCount,
                String type) {
        this.strategy = strategy;
        this.channelFactory = channelFactory;
        this.config = config;
        this.address = address;
        this.options = options;
        this.pipeline = pipeline;
        this.cancelled = cancelled;
        this.pendingCount = pendingCount;
        this.type = type;
    }

    @Override
    public void run() {
        // The connection's sequence numbers (getAddress) go to the channel's packets.
        ConnChannel channel = channelFactory.build(config,
                address,
                options,
                pipeline.getLocalId(),
                pipeline::getAddress);
        Logger2.info("ParallelConnectStrategy", String.format("[%s] start to connect -> %s", channel.getId(), address));
        // Results arrive only through this listener, handed to the connect after the channel is built.
        channel.connect(new ParallelConnectListener(this, channel));
    }
}
