/*
 * Picks one active channel of a connection and hands it a message to build or send, stamping query
 * messages with the latest id held by the recorder. Each send path first calls selectChannel, and
 * if no channel is found it reports failure code 2002 to the callback and returns null. For
 * CMD_QUERY, the value from the recorder's peekLatest is written as max-id into the head, whether
 * that head is a JSON object, a JSON string or an existing packet; other commands pass through
 * unchanged. Channel choice reads per-channel scores from SendStrategyStore and the current level
 * from the app runtime options.
 */
package m.a.g.c.b.a.strategy;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.channel.send.SendCallback;
import app.channel.send.SendCallbacks;
import connection.Connection;
import app.conn.channel.ConnChannel;
import m.a.g.c.b.a.unique.UniqueHelper;
import packet.constant.CommandCodes;
import frame.decode.Packet;
import model.UInt8;
import codec.DelegateLogger;
import app.cache.recorder.LongRecorder;
import app.sdk.quality.AppRuntime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.uint.UInt16;

public class SendStrategy {
    public static final String TAG = "SendStrategy";
    public final UniqueHelper uniqueHelper;

    public SendStrategy(@NonNull LongRecorder recorder) {
        this.uniqueHelper = new UniqueHelper(recorder);
    }

    /**
     * Sends a command with an empty body and a fresh head that holds max-id only when the command
     * is a query.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public Packet send(
            @NonNull Connection connection,
            @NonNull UInt16 cmd,
            @Nullable SendCallback callback) {
        ConnChannel connChannel = selectChannel(connection);
        if (connChannel != null) {
            JSONObject json = new JSONObject();
            stampMaxIdOnJson(cmd, json);
            return connChannel.createMessage(cmd, new byte[0], json, callback);
        }
        SendCallbacks.failure(callback, 2002, "send msg failed, no active channel");
        return null;
    }

    /**
     * The caller's JSON is passed as the second argument and a new head object is built, so max-id
     * goes only into that new head and the caller's object is left as it was.
     */
    @Nullable
    public Packet send(
            @NonNull Connection connection,
            @NonNull UInt16 cmd,
            @NonNull JSONObject json,
            @Nullable SendCallback callback) {
        ConnChannel connChannel = selectChannel(connection);
        if (connChannel != null) {
            JSONObject out = new JSONObject();
            stampMaxIdOnJson(cmd, out);
            return connChannel.createMessage(cmd, json, out, callback);
        }
        SendCallbacks.failure(callback, 2002, "send msg failed, no active channel");
        return null;
    }

    /**
     * Stamps max-id directly into the caller's head object before building, so the caller sees the
     * change.
     */
    @Nullable
    public Packet send(
            @NonNull Connection connection,
            @NonNull UInt16 cmd,
            @NonNull byte[] body,
            @NonNull JSONObject head,
            @Nullable SendCallback callback) {
        ConnChannel connChannel = selectChannel(connection);
        if (connChannel != null) {
            stampMaxIdOnJson(cmd, head);
            return connChannel.createMessage(cmd, body, head, callback);
        }
        SendCallbacks.failure(callback, 2002, "send msg failed, no active channel");
        return null;
    }

    @Nullable
    public Packet send(
            @NonNull Connection connection,
            @NonNull UInt16 cmd,
            @NonNull UInt8 secret,
            @NonNull JSONArray array,
            @NonNull String headJson,
            @Nullable SendCallback callback) {
        ConnChannel connChannel = selectChannel(connection);
        if (connChannel != null) {
            // The head string is reparsed and reserialized only for query commands; otherwise it
            // is passed on as given.
            headJson = stampMaxIdOnString(cmd, headJson);
            return connChannel.createMessage(cmd, secret, array, headJson, callback);
        }
        SendCallbacks.failure(callback, 2002, "send msg failed, no active channel");
        return null;
    }

    public void sendMessage(@NonNull Connection connection, @NonNull Packet message, @Nullable SendCallback callback) {
        ConnChannel connChannel = selectChannel(connection);
        if (connChannel != null) {
            // The packet is stamped before sending so that max-id travels with it.
            stampMaxId(message);
            connChannel.send(message, callback);
        } else {
            SendCallbacks.failure(callback, 2002, "send msg failed, no active channel");
        }
    }

    private void stampMaxId(@NonNull Packet message) {
        UInt16 cmd = message.cmd;
        if (CommandCodes.CMD_QUERY.equals(cmd)) {
            uniqueHelper.submitMaxIdToMsg(message);
        }
    }

    private void stampMaxIdOnJson(@NonNull UInt16 cmd, @NonNull JSONObject json) {
        if (CommandCodes.CMD_QUERY.equals(cmd)) {
            uniqueHelper.submitMaxId(json);
        }
    }

    private String stampMaxIdOnString(@NonNull UInt16 cmd, @NonNull String head) {
        if (CommandCodes.CMD_QUERY.equals(cmd)) {
            try {
                JSONObject json;
                // A null or empty head starts from an empty object. If the string does not parse,
                // the exception is printed and the original head is returned.
                if (TextUtils.isEmpty(head)) {
                    json = new JSONObject();
                } else {
                    json = new JSONObject(head);
                }
                uniqueHelper.submitMaxId(json);
                head = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return head;
    }

    @Nullable
    private ConnChannel selectChannel(@NonNull Connection connection) {
        Map<String, ConnChannel> channels = connection.getChannels().activeSessions();
        // With no active sessions nothing is chosen, and every caller then reports failure 2002.
        if (channels.isEmpty()) {
            DelegateLogger.warn(TAG, "send msg failed, no active channels");
            return null;
        }

        int currentLevel = AppRuntime.getInstance().getOptions().currentLevel;
        ConnChannel selectedChannel = null;
        String searchedChannelId = null;
        int searchedLevel = Integer.MAX_VALUE;
        Set<String> channelIds = channels.keySet();
        for (String channelId : channelIds) {
            if (TextUtils.isEmpty(channelId)) {
                continue;
            }

            int storedLevel = SendStrategyStore.getInstance().getScore(channelId);
            // A negative score, including the store's default of -1 for a channel never scored,
            // keeps the channel out of the scored search.
            if (storedLevel < 0) {
                continue;
            }

            // 选择storedLevel最小的
            if (currentLevel < storedLevel && storedLevel < searchedLevel) {
                searchedLevel = storedLevel;
                searchedChannelId = channelId;
            }
        }

        final Iterator<ConnChannel> iterator = channels.values().iterator();
        // If no id qualified, the fallback is the first value the map iterates, so a non-empty map
        // still yields a pick.
        if (TextUtils.isEmpty(searchedChannelId)) {
            if (iterator.hasNext()) {
                selectedChannel = iterator.next();
            }
        } else {
            selectedChannel = channels.get(searchedChannelId);
        }
        return selectedChannel;
    }
}
