package app.channel.codec;

import androidx.annotation.NonNull;

import java.util.function.Supplier;

import app.channel.Channel;
import app.channel.heartbeat.ChannelHeartbeat;
import frame.decode.Packet;

/** Opens a received body with the session key, once the handshake has given one, and parses it as JSON. */
public class BodyDecoder implements PipelineBuilder.Step {

    public final Supplier<ChannelHeartbeat> key;

    public BodyDecoder(@NonNull Supplier<ChannelHeartbeat> key) {
        this.key = key;
    }

    @Override
    public Object apply(@NonNull Channel<?> channel, @NonNull Object in) {
        Packet packet = (Packet) in;
        ChannelHeartbeat cipher = key.get();
        byte[] body = packet.getBody();
        packet.setBody(cipher == null || BodyEncoder.isPlain(packet) ? body : cipher.decrypt(body), true);
        return packet;
    }
}
