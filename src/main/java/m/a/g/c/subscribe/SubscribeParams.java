/*
 * Holds the parameters of one live-room subscription and turns them into a sync request packet.
 * create derives the topic from the live ID, and encode writes the command and four
 * length-prefixed UTF-8 strings into the body. buildRequest fills the header fields from the
 * connection and adds a JSON head carrying the long uid.
 */
package m.a.g.c.subscribe;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

import app.config5.ConfigurationManager;
import packet.constant.CommandCodes;
import packet.constant.MarkUtils;
import packet.constant.MessageTypes;
import packet.constant.StatusCodes;
import model.UInt32;
import model.UInt64;
import frame.decode.Packet;
import codec.DelegateLogger;
import codec.Utils;
import connection.Connection;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.uint.UInt16;

public final class SubscribeParams {
    /**
     * Subscribe, acknowledge and unsubscribe sub-commands; the chosen one is written as the first
     * two bytes of the body.
     */
    public static final UInt16 SUBSCRIBE_CMD = UInt16.of(0x100);
    public static final UInt16 SUBSCRIBE_ACK = UInt16.of(0x200);
    public static final UInt16 UNSUBSCRIBE_CMD = UInt16.of(0x300);

    public static final String REQUEST_TYPE = "SubscribeRequest";

    /**
     * These literal strings are themselves encoded as the domain and group values of every
     * request.
     */
    public final String domainKey = "domain";
    public final String groupKey = "group";

    public String topic = "";
    public String liveId;

    /**
     * @param liveId 直播间ID
     * @return 新建订阅参数
     */
    @NonNull
    public static SubscribeParams create(@NonNull String liveId) {
        SubscribeParams params = new SubscribeParams();
        params.liveId = liveId;
        params.topic = "topic_" + topicSuffix(liveId);
        return params;
    }

    /**
     * Keeps the last two characters of the live ID, or all of it when it has two or fewer. For
     * example, "12345" gives "45", so create builds the topic "topic_45".
     */
    public static String topicSuffix(@NonNull String liveId) {
        int length = liveId.length();
        if (length <= 2) {
            return liveId;
        }
        return liveId.substring(length - 2, length);
    }

    @Override
    @NonNull
    public String toString() {
        return "SubscribeParams{" +
                "domain='" + domainKey + '\'' +
                ", group='" + groupKey + '\'' +
                ", topic='" + topic + '\'' +
                ", liveid='" + liveId + '\'' +
                '}';
    }

    @NonNull
    public Packet buildRequest(@NonNull Connection connection, @NonNull UInt16 subCmd) {
        Packet request = new Packet();
        request.version = connection.getLocalId();
        request.type = MessageTypes.TYPE_PLAIN;
        request.cmd = CommandCodes.CMD_SYNC;
        request.session = ConfigurationManager.getConfig().getState();
        request.seq = connection.getAddress();
        // uid 填默认值 0
        request.uid = UInt32.valueOf(0L);
        request.rescode = StatusCodes.STATUS_NONE;
        request.mark = MarkUtils.PUSH_MARK;

        request.setBody(encode(subCmd, this), false);
        UInt64 longUid = connection.getConnectInfo();
        // head 部分另加了 long-uid
        JSONObject json = new JSONObject();
        try {
            // Without a long uid, the error is only logged and the request is still built, with an
            // empty JSON head.
            if (longUid != null) {
                json.put("long-uid", longUid.value);
            } else {
                DelegateLogger.error(REQUEST_TYPE, "uid 不能为null", new Throwable("uid 不能为null"));
            }
        } catch (JSONException e) {
            DelegateLogger.error(REQUEST_TYPE, "协议构建异常", e);
        }

        request.setHeadObject(json);

        return request;
    }

    /**
     * 2 字节   订阅命令
     * 2 字节   domain 字串长度
     * domain 字串
     * 2 字节   group 长度
     * group 字串
     * 2 字节   topic 长度
     * topic 字串
     * 2 字节   liveid 长度
     * liveid 字串
     * @param subCmd 订阅命令
     */
    @NonNull
    public static byte[] encode(@NonNull UInt16 subCmd, @NonNull SubscribeParams params) {
        byte[] domainBytes = Utils.toUtf8Bytes(params.domainKey);
        UInt16 domainLen = UInt16.of(domainBytes.length);
        byte[] groupBytes = Utils.toUtf8Bytes(params.groupKey);
        UInt16 groupLen = UInt16.of(groupBytes.length);
        byte[] topicBytes = Utils.toUtf8Bytes(params.topic);
        UInt16 topicBytesLen = UInt16.of(topicBytes.length);
        byte[] liveIdBytes = Utils.toUtf8Bytes(params.liveId);
        UInt16 liveIdLen = UInt16.of(liveIdBytes.length);

        // Each string costs two length bytes plus its UTF-8 bytes, after two bytes for the
        // command. With topic "topic_45" and live ID "12345", the size is 2 + 2+6 + 2+5 + 2+8 +
        // 2+5 = 34.
        ByteBuffer byteBuffer = ByteBuffer.allocate(
                2 + 2 + domainLen.unsignedValue() +
                2 + groupLen.unsignedValue() +
                2 + topicBytesLen.unsignedValue() +
                2 + liveIdLen.unsignedValue());

        subCmd.writeTo(byteBuffer);
        domainLen.writeTo(byteBuffer);
        byteBuffer.put(domainBytes);
        groupLen.writeTo(byteBuffer);
        byteBuffer.put(groupBytes);
        topicBytesLen.writeTo(byteBuffer);
        byteBuffer.put(topicBytes);
        liveIdLen.writeTo(byteBuffer);
        byteBuffer.put(liveIdBytes);

        // The writes fill the buffer exactly to its allocated size, so the backing array is the
        // whole encoded body.
        return byteBuffer.array();
    }

    public SubscribeParams() {}

}
