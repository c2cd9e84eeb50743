package app.channel.heartbeat;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import app.crypto.Rc4;

/**
 * The session key that the handshake hands out: after it, each body on the channel travels RC4
 * encrypted with this key.
 */
public class ChannelHeartbeat {

    @NonNull
    public final String key;

    public ChannelHeartbeat(@NonNull String key) {
        this.key = key;
    }

    @NonNull
    public byte[] encrypt(@NonNull byte[] data) {
        return data.length == 0 ? data : Rc4.rc4(data, key.getBytes(StandardCharsets.UTF_8));
    }

    @NonNull
    public byte[] decrypt(@NonNull byte[] data) {
        return encrypt(data);
    }
}
