/*
 * A stateless singleton Consumer that casts each element to ConnChannel and passes it to
 * Connection.closeChannel, so it can be given to forEach over a channel map.
 */
package connection;

import app.conn.channel.ConnChannel;

public final class ChannelCloser implements java.util.function.Consumer {

    public static final ChannelCloser INSTANCE = new ChannelCloser();

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private ChannelCloser() { }


    /**
     * 关闭给定的通道
     *
     * @param o 通道
     */
    @Override
    public final void accept(Object o) {
        Connection.closeChannel((ConnChannel) o);
    }
}
