/*
 * Adapts UniqueHelper.setMaxId to a Consumer, so an Optional id can be written as max-id into a
 * packet's head; the value must be a Long.
 */
package m.a.g.c.b.a.unique;

import java.util.function.Consumer;

import frame.decode.Packet;

public final class MaxIdMsgConsumer implements Consumer {
    private final Packet packet;

    public MaxIdMsgConsumer(Packet packet) {
        this.packet = packet;
    }

    @Override
    public final void accept(Object value) {
        UniqueHelper.setMaxId(this.packet, (Long) value);
    }
}
