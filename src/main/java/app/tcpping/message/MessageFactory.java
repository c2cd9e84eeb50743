/*
 * Builds outbound TcpPingMessage objects stamped with this factory's source id, session id, uid,
 * protocol version, default flags and a fresh sequence number. The body bytes start empty. The
 * caller's JSON goes into bodyJson, wrapped together with the uid, and the uid is also put into
 * extraJson. The sequence counter is shared by all calls and advanced under the instance lock.
 */
package app.tcpping.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Keep;
import androidx.annotation.GuardedBy;
import app.log.Logger2;

import app.tcpping.uint.UInt32;
import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.sdk.tcpping.conn.packet.spec.PacketConstants;
import app.sdk.tcpping.conn.packet.spec.PacketDefaults;
import app.sdk.tcpping.conn.packet.spec.PacketFlags;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

/**
 * 用户消息工厂
 */
public class MessageFactory {
  public static final String NAME = "TcpPingConnMsgFactory";

  /**
   * 序列号
   */
  @Keep @GuardedBy("this")
  public int sequence = 0;

  public final UInt16 sourceId;

  public final UInt32 sessionId;

  public final long longUid;

  public MessageFactory(@NonNull UInt16 sourceId, @NonNull UInt32 sessionId, long longUid) {
    this.sourceId = sourceId;
    this.sessionId = sessionId;
    this.longUid = longUid;
  }


  public TcpPingMessage newMessage(@NonNull UInt16 type, @Nullable JSONObject body) {
    TcpPingMessage msg = new TcpPingMessage();
    msg.sourceId = sourceId;
    msg.version = PacketConstants.VERSION;
    msg.type = type;
    msg.sessionId = sessionId;
    msg.sequence = nextSequence();

    // UInt32.of accepts only 0 to 0xFFFFFFFF, so a longUid outside that range fails its check; the
    // full long is still carried in extraJson.
    msg.uid = UInt32.of(longUid);
    msg.reserved = PacketDefaults.DEFAULT_RESERVED;

    msg.flags = PacketFlags.DEFAULT;

    msg.body = TcpPingMessage.EMPTY_BODY;

    //消息扩展信息，有通信成员的全局 uid
    JSONObject extra = new JSONObject();
    try {
      extra.put("long-uid", longUid);
    } catch (JSONException error) {
      Logger2.error(NAME, "协议构建异常", error);
    }
    // extraJson is always set, but it reaches the wire only when the flags carry the extra bit.
    msg.extraJson = extra.toString();

    // A null body leaves bodyJson untouched.
    if (body != null) msg.bodyJson = buildBusPayload(body);

    return msg;
  }

  /*
   * bus 协议的 json 对象，格式如下
   * {
   *   "uid": long,
   *   "bus_buf": {}
   * }
   */
  private String buildBusPayload(@NonNull JSONObject body) {
    try {
      JSONObject bus = new JSONObject();
      bus.put("uid", this.longUid);
      bus.put("bus_buf", body);
      return bus.toString();
    } catch (JSONException error) {
        Logger2.error(error, String.valueOf(error));
    }
    // Reached only when building the wrapper fails; the caller's JSON is then sent without the uid
    // wrapper.
    return body.toString();
  }


  /**
   * Counts up from 1 and wraps into 0..65534: after int overflow the counter restarts at 0, and %
   * 0xFFFF maps 65535 to 0 and 65536 to 1, so 65535 is never returned.
   */
  @NonNull
  private synchronized UInt16 nextSequence() {
    this.sequence++;
    if (this.sequence < 0) this.sequence = 0;
    return UInt16.of(this.sequence % 0xFFFF);
  }
}
