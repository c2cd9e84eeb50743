/*
 * Holds one protocol message: fixed header fields, a body and an optional extension head, each
 * byte array paired with a length field and a parsed JSONObject. The setters keep array, length
 * and JSON in step. The head setters act only while mark has its high bit set, which the default
 * PUSH_MARK has, so mark must be set before the head. Fields are public, so direct assignment can
 * break that pairing, and validate checks both lengths against their arrays.
 */
package frame.decode;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.Charset;

import model.UInt32;
import model.UInt8;

import org.json.JSONException;
import org.json.JSONObject;

import codec.Utils;

import packet.constant.BasicCodes;
import packet.constant.MarkUtils;
import packet.constant.MessageTypes;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * 数据包定义
 */
public final class Packet {
    /**
     * Sums to 18, so FIXED_HEADER_SIZE is 26.
     */
    public static final int PREFIX_LENGTH = 2 + 1 + 1 + 2 + 4 + 2 + 1 + 4 + 1;
    public static final int BODY_LENGTH_SIZE = 4;
    public static final int HEAD_LENGTH_SIZE = 4;
    public static final int FIXED_HEADER_SIZE = PREFIX_LENGTH + BODY_LENGTH_SIZE + HEAD_LENGTH_SIZE;

    /**
     * Shared zero-length defaults, so body and headBytes start non-null; an empty array has no
     * contents to alter.
     */
    public static final byte[] EMPTY_HEAD = new byte[0];
    public static final byte[] EMPTY_BODY = new byte[0];
    public static final Charset CHARSET = Charset.forName("UTF-8");

    public UInt8 mark = MarkUtils.PUSH_MARK;    //标识位

    public UInt16 version = BasicCodes.SECONDARY_CODE;   //版本

    public UInt8 type = MessageTypes.TYPE_PLAIN;    //基本消息类型

    /**
     * cmd, seq, uid and session start null until the caller sets them; toString prints them as
     * null.
     */
    public UInt16 cmd = null;   //命令类型

    public UInt16 seq = null;   //消息序列

    public UInt32 uid = null;   //用户ID

    public UInt32 session = null;   //连接会话ID

    public UInt16 rescode = UInt16.of(0);   //结果码

    public UInt32 bodyLength = UInt32.valueOf(0);  //Body长度

    public byte[] body = EMPTY_BODY;   //数据主体

    public UInt32 headLength = UInt32.valueOf(0);   //扩展头长度

    public byte[] headBytes = EMPTY_HEAD;   //扩展头内容

    public JSONObject text = null;
    public JSONObject headJson = null;

    public Packet() {
    }

    /**
     * Shallow copy: the arrays and JSON objects are the same references, so changing one in place
     * shows in both packets.
     */
    public Packet(@NonNull Packet otherInKeConnPacket) {
        mark = otherInKeConnPacket.mark;
        version = otherInKeConnPacket.version;
        type = otherInKeConnPacket.type;
        cmd = otherInKeConnPacket.cmd;
        seq = otherInKeConnPacket.seq;
        uid = otherInKeConnPacket.uid;
        session = otherInKeConnPacket.session;
        rescode = otherInKeConnPacket.rescode;
        bodyLength = otherInKeConnPacket.bodyLength;
        body = otherInKeConnPacket.body;
        headLength = otherInKeConnPacket.headLength;
        headBytes = otherInKeConnPacket.headBytes;
        headJson = otherInKeConnPacket.headJson;
        text = otherInKeConnPacket.text;
    }

    /**
     * Counts both length fields whatever the mark; e.g. an empty head and a 10-byte body give 26 +
     * 0 + 10 = 36.
     */
    public int getTotalLength() {
        return FIXED_HEADER_SIZE + headLength.value + bodyLength.value;
    }

    /**
     * A body mismatch fails through Utils.checkState, a head mismatch through Utils.checkArgument.
     */
    public void validate() {
        Utils.checkState(bodyLength.toLong() >= 0);
        Utils.checkState(body.length == bodyLength.toLong());

        Utils.checkArgument(headLength.toLong() >= 0);
        Utils.checkArgument(headBytes.length == headLength.toLong());

    }

    @NonNull
    public UInt32 getBodyLength() {
        return bodyLength;
    }

    @NonNull
    public byte[] getBody() {
        return body;
    }

    /**
     * text is cleared first, so an empty body, a body that is not a JSON object, or convertText
     * false leaves no stale object; parse errors are ignored.
     */
    public void setBody(@NonNull byte[] body, boolean convertText) {

        this.body = body;
        this.bodyLength = UInt32.valueOf(body.length);

        if (!convertText) {
            this.text = null;
        } else {
            this.text = null;
            String sBody = Utils.utf8String(this.body);
            if (!TextUtils.isEmpty(sBody)) {
                try {
                    this.text = new JSONObject(sBody);
                } catch (JSONException e) {
                    // nothing
                }
            }
        }
    }

    /**
     * setText("hello") gives a 5-byte body with bodyLength 5 but text null, so getText then
     * returns an empty string although the body holds the bytes.
     */
    public void setText(@NonNull String s) {

        this.body = Utils.toUtf8Bytes(s);
        this.bodyLength = UInt32.valueOf(body.length);

        if (!TextUtils.isEmpty(s)) {
            try {
                text = new JSONObject(s);
            } catch (JSONException e) {
                text = null;
            }
        } else {
            text = null;
        }
    }

    /**
     * The body is serialized once here; later edits to the same JSONObject show in getText but not
     * in body or bodyLength.
     */
    public void setTextObject(@NonNull JSONObject text) {

        this.body = Utils.toUtf8Bytes(text.toString());
        this.bodyLength = UInt32.valueOf(body.length);

        this.text = text;
    }

    /**
     * Rebuilt from the parsed JSON rather than from body, so it is empty when no JSON was kept.
     */
    @NonNull
    public String getText() {
        return text == null ? "" : text.toString();
    }

    @Nullable
    public JSONObject getTextObject() {
        return text;
    }


    /**
     * Without the mark's high bit the call does nothing, leaving the old head, length and JSON in
     * place.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setHead(@NonNull byte[] head, boolean convertJson) {

        if (MarkUtils.isFlagged(mark.toInt())) {
            this.headBytes = head;
            this.headLength = UInt32.valueOf(head.length);

            if (!convertJson) {
                this.headJson = null;
            } else {
                this.headJson = null;
                String sHead = Utils.utf8String(head);
                if (!TextUtils.isEmpty(sHead)) {
                    try {
                        headJson = new JSONObject(sHead);
                    } catch (JSONException e) {
                        // nothing
                    }
                }
            }

        }

    }

    /**
     * Same mark check as setHead; text that is not a JSON object keeps its bytes but leaves
     * headJson null.
     */
    public void setHeadText(@NonNull String s) {

        if (MarkUtils.isFlagged(mark.toInt())) {

            this.headBytes = Utils.toUtf8Bytes(s);
            this.headLength = UInt32.valueOf(headBytes.length);

            if (!TextUtils.isEmpty(s)) {
                try {
                    headJson = new JSONObject(s);
                } catch (JSONException e) {
                    headJson = null;
                }
            } else {
                headJson = null;
            }
        }

    }

    /**
     * As with setTextObject, bytes are taken once; later edits to head reach headJson only.
     */
    public void setHeadObject(@NonNull JSONObject head) {

        if (MarkUtils.isFlagged(mark.toInt())) {

            this.headBytes = Utils.toUtf8Bytes(head.toString());
            this.headLength = UInt32.valueOf(headBytes.length);

            this.headJson = head;
        }

    }


    @NonNull
    public UInt32 getHeadLength() {
        return headLength;
    }

    @Nullable
    public byte[] getHeadBytes() {
        return headBytes;
    }

    @Nullable
    public JSONObject getHeadObject() {
        return headJson;
    }

    @NonNull
    public String getHeadText() {
        return headJson == null ? "" : headJson.toString();
    }


    /**
     * Prints header fields and the JSON forms only; raw body and head bytes are left out.
     */
    @Override
    public @NonNull
    String toString() {
        return "InKeConnPacket{" +
                "mark=" + mark +
                ", version=" + version +
                ", basic=" + type +
                ", cmd=" + cmd +
                ", seq=" + seq +
                ", uid=" + uid +
                ", session=" + session +
                ", rescode=" + rescode +
                ", bodyLength=" + bodyLength +
                ", headLen=" + headLength +
                ", text='" + (text == null ? "" : text.toString()) + '\'' +
                ", headerInJson='" + (headJson == null ? "" : headJson.toString()) + '\'' +
                '}';
    }
}
