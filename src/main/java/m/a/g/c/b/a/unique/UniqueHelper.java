/*
 * Reads msg-id from packet heads to detect repeats and writes the recorder's latest value as
 * max-id into outgoing heads. Duplicate checks and recording go through the LongRecorder held by
 * each instance. The static helpers that read and write head fields catch every exception and log
 * it instead of throwing.
 */
package m.a.g.c.b.a.unique;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import java.util.Optional;

import org.json.JSONObject;

import frame.decode.Packet;
import codec.DelegateLogger;
import app.cache.recorder.LongRecorder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UniqueHelper {
    public static final String TAG = "UniqueHelper";

    public final LongRecorder dispatcher;

    public UniqueHelper(@NonNull final LongRecorder dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 从消息中获得 MsgId
     */
    public  static Optional<Long> getMsgId(@NonNull Packet message) {
        // Any failure reading the head or parsing msg-id yields an empty Optional, the same result
        // as a missing key.
        try {
            final JSONObject json = message.getHeadObject();
            if (null != json && json.has("msg-id")) {
                return Optional.of(Long.valueOf(json.getLong("msg-id")));
            }
        } catch (final Exception e) {
            DelegateLogger.error(TAG, "获取 msgId failed", e);
        }
        return Optional.empty();
    }

    /**
     * 将已收到的最大唯一值放入到 json 中
     */
    public void submitMaxId(@NonNull JSONObject json) {
        // Nothing is written when the recorder has no value to peek.
        dispatcher.peekLatest().ifPresent(new MaxIdJsonConsumer(json));
    }

    /**
     * 判断消息是否重复，并记录消息的唯一值
     * @return true if duplicated
     */
    public boolean isDuplicate(@NonNull Packet message) {
        Optional<Long> optional = UniqueHelper.getMsgId(message);
        Long msgId = optional.isPresent() ? optional.get() : null;

        // if msgId is null, we consume it as not duplicated
        boolean duplicated;
        // Containment is checked before recording, so the first packet with id 7 returns false and
        // a second packet with id 7 returns true. Packets without an id are never recorded and
        // never count as duplicates.
        duplicated = (msgId != null) && dispatcher.contains(msgId);

        if (msgId != null) {
            dispatcher.record(msgId);
        }

        return duplicated;
    }

    /**
     * 将最大唯一值对应到消息 max-id 中
     */
    public  static void putMaxId(JSONObject json, Long maxMsgId) {
        final String KEY = "max-id";
        try {
            json.put(KEY, maxMsgId);
        } catch (Exception e) {
            DelegateLogger.error(TAG, "添加max-id发生异常", e);
        }
    }

    /**
     * 将已收到的最大唯一值放入到消息头部中
     */
    public void submitMaxIdToMsg(@NonNull Packet message) {
        dispatcher.peekLatest().ifPresent(new MaxIdMsgConsumer(message));
    }

    /**
     * 将最大唯一值对应到消息中
     * @param message 消息内容
     * @param maxMsgId 最大唯一值
     */
    public  static void setMaxId(Packet message, Long maxMsgId) {
        final String KEY = "max-id";
        try {
            // A packet with no head gets a new one holding only max-id, and the object is set back
            // on the packet in both cases.
            JSONObject json = message.getHeadObject();
            if (json == null) {
                json = new JSONObject();
            }
            json.put(KEY, maxMsgId);
            message.setHeadObject(json);
        } catch (Exception e) {
            DelegateLogger.error(TAG, "添加max-id发生异常", e);
        }
    }
}
