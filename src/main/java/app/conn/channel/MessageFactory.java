/*
 * Fills packets for a channel from suppliers that are read at each call, so a change of uid,
 * session or gid shows up in the next packet. Every create starts from create(cmd), which takes
 * one sequence number from the host. The other overloads then add a text body, a byte body, or a
 * head in place of the default one.
 */
package app.conn.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.TextUtils;

import java.util.function.Supplier;

import frame.decode.Packet;
import model.UInt32;
import model.UInt64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * Builds the packets a channel sends: the channel's version, the next sequence number of its
 * connection, the user's uid and the session, and in the head the session id ("gid") that login gave it.
 */
public class MessageFactory {

    /** The connection that owns the channel: it hands out the sequence numbers, one series for all its channels. */
    public interface Host {
        @NonNull
        UInt16 nextSequence();
    }

    /**
     * Each create call draws one number from the host, even when the head is replaced afterwards.
     */
    public final Host host;
    public final Supplier<String> sessionId;
    public final Supplier<UInt64> connParams;
    public final Supplier<UInt32> settings;
    public final Supplier<UInt16> version;

    public MessageFactory(@NonNull Host host, @NonNull Supplier<String> sessionId,
                          @NonNull Supplier<UInt64> connParams, @NonNull Supplier<UInt32> settings,
                          @NonNull Supplier<UInt16> version) {
        this.host = host;
        this.sessionId = sessionId;
        this.connParams = connParams;
        this.settings = settings;
        this.version = version;
    }

    @NonNull
    public Packet create(@NonNull UInt16 cmd) {
        Packet packet = new Packet();
        packet.version = version.get();
        packet.cmd = cmd;
        packet.seq = host.nextSequence();
        UInt64 params = connParams.get();
        // Keeps only the low 32 bits: a value of 4294967301 (2^32 + 5) gives uid 5, and missing
        // params give uid 0.
        packet.uid = UInt32.valueOf(params == null ? 0 : params.value & UInt32.MAX_VALUE);
        UInt32 session = settings.get();
        packet.session = session == null ? UInt32.ZERO : session;
        packet.setHeadObject(withSessionId(new JSONObject()));
        return packet;
    }

    @NonNull
    public Packet create(@NonNull UInt16 cmd, @NonNull JSONObject data) {
        Packet packet = create(cmd);
        packet.setTextObject(data);
        return packet;
    }

    @NonNull
    public Packet create(@NonNull UInt16 cmd, @NonNull JSONObject data, @NonNull JSONObject extra) {
        Packet packet = create(cmd, data);
        // The default head from create(cmd) is dropped. Extra gets a gid only when it lacks one,
        // and it is changed in place.
        packet.setHeadObject(withSessionId(extra));
        return packet;
    }

    @NonNull
    public Packet create(@NonNull UInt16 cmd, @Nullable byte[] body, @NonNull JSONObject extra) {
        Packet packet = create(cmd);
        // A null body goes out as Packet.EMPTY_BODY.
        packet.setBody(body == null ? Packet.EMPTY_BODY : body, false);
        packet.setHeadObject(withSessionId(extra));
        return packet;
    }

    @NonNull
    public Packet create(@NonNull UInt16 cmd, @NonNull JSONArray data, @NonNull String head) {
        Packet packet = create(cmd);
        packet.setText(data.toString());
        // The head string is sent as given, without the gid that the other overloads add.
        packet.setHeadText(head);
        return packet;
    }

    @NonNull
    private JSONObject withSessionId(@NonNull JSONObject head) {
        String id = sessionId.get();
        // A gid already in the head wins, and an empty or null session id adds none.
        if (!TextUtils.isEmpty(id) && !head.has("gid")) {
            try {
                head.put("gid", id);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return head;
    }
}
