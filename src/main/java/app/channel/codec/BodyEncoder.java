package app.channel.codec;

import androidx.annotation.NonNull;

import java.util.function.Supplier;

import app.channel.Channel;
import app.channel.heartbeat.ChannelHeartbeat;
import frame.decode.Packet;
import packet.constant.CommandCodes;

/**
 * Seals an outgoing body with the session key once the handshake has given one. The handshake and
 * the heartbeat travel unsealed. The packet handed in is left as it is.
 */
public class BodyEncoder implements PipelineBuilder.Step {

    public final Supplier<ChannelHeartbeat> key;

    public BodyEncoder(@NonNull Supplier<ChannelHeartbeat> key) {
        this.key = key;
    }

    static boolean isPlain(@NonNull Packet packet) {
        return CommandCodes.CMD_HANDSHAKE.equals(packet.cmd) || CommandCodes.CMD_HEARTBEAT.equals(packet.cmd);
    }

    @Override
    public Object apply(@NonNull Channel<?> channel, @NonNull Object in) {
        Packet packet = (Packet) in;
        ChannelHeartbeat cipher = key.get();
        if (cipher == null || isPlain(packet) || packet.getBody().length == 0) {
            return packet;
        }
        Packet sealed = new Packet(packet);
        sealed.setBody(cipher.encrypt(packet.getBody()), false);
        return sealed;
    }
}
