/*
 * Layers session state over a delegate Channel of Packets. The delegate's frame events and
 * responses pass through an inner listener and dispatchMessage, which feed the handshake and login
 * helpers before reaching this channel's own event store and dispatcher. Outgoing packets are
 * built by MessageFactory, which reads the session id, timing, settings and UInt16 through method
 * references at build time. The session id is cached in a volatile field and backed by a
 * ConnectionGid looked up by channel type and keyed by start time. Connection outcomes are
 * recorded only when the event store is a ConnectionEventDispatcher, which createFrameStore
 * supplies.
 */
package app.conn.channel;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config5.ConfigurationManager;
import app.channel.BaseChannel;
import app.channel.Channel;
import app.channel.codec.Codec;
import app.channel.dispatch.Dispatcher;
import app.channel.frame.event.ConnectivityEvent;
import app.channel.frame.event.DisconnectEvent;
import app.channel.frame.event.ReconnectEvent;
import app.channel.heartbeat.ChannelHeartbeat;
import app.channel.response.ResponseCallback;
import app.channel.send.HeartbeatListener;
import app.channel.send.SendCallback;
import app.channel.transform.Transformer;
import app.conn.common.address.NetAddress;
import app.event.EventDispatcher;
import app.event.FrameEventListener;
import frame.decode.FrameDecoder;
import frame.decode.Packet;
import model.UInt32;
import model.UInt64;
import model.UInt8;
import codec.DelegateLogger;
import m.a.g.c.c.h.retry.DelayedRunner;
import app.session.events.ConnectionEventDispatcher;
import conn.handshake.Handshake;
import conn.handshake.event.HandshakeResultEvent;
import conn.heartbeat.Heartbeat;
import app.channel.login.LoginSession;
import app.channel.login.event.LoginResultEvent;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectSuccess;
import app.connection.ConnectionGid;

import org.json.JSONArray;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * Wraps a raw Channel and runs the session on top of it. Open starts the handshake, a handshake
 * result starts login, a login result starts the heartbeat, and close stops all three.
 */
public class ConnChannel extends BaseChannel<Packet> {

  public static final String LOG_TAG = "InKeConnChannel";

  /**
   * Receives connect, send, timeouts, decoder, codec, release, reset and close; frame listeners
   * and response callbacks registered on this channel stay on its own store and dispatcher.
   */
  @NonNull
  public final Channel<Packet> delegate;
  public final MessageFactory messageFactory;
  /**
   * Used as the lock in getSessionId; both getSessionId and storeSessionId key its entries by
   * getStartTime.
   */
  public final ConnectionGid sessionStore;
  //发送握手协议的帮助类
  public final Handshake sendTracker;
  /**
   * Login helper; it sees every inbound packet in dispatchMessage and is started by sendResult.
   */
  public final LoginSession ackTracker;
  //心跳
  public final Heartbeat keepAlive;
  @NonNull
  public final UInt16 uint;
  @NonNull
  public final UInt32 settings;
  @NonNull
  public final UInt64 timing;

  /**
   * Volatile so that the unlocked fast path in getSessionId sees an id written on another thread.
   */
  @Nullable
  public volatile String sessionId;
  /**
   * Only set and returned through setListener and getListener; nothing else here reads it.
   */
  @Nullable
  public volatile ChannelHeartbeat listener;

  /**
   * The delegate's listener and response callback are added before the helpers are created, so
   * they refer to fields that are assigned later in this constructor.
   */
  public ConnChannel(@NonNull Channel<Packet> delegate, @NonNull UInt16 uint, @NonNull UInt64 timing, @NonNull UInt32 settings,
      @NonNull MessageFactory.Host host) {
    String channelType = delegate.getType();
    this.delegate = delegate;
    this.uint = uint;
    this.timing = timing;
    this.settings = settings;
    this.delegate.addFrameListener(new ChannelEventListener());
    // Every delegate response goes through dispatchMessage, so the handshake and login helpers see
    // it before this channel's own response callbacks.
    this.delegate.addResponseCallback(this::dispatchMessage);
    this.sendTracker = Handshake.create(this);
    this.ackTracker = LoginSession.create(this);
    this.keepAlive = Heartbeat.create(this);
    // Method references rather than values, so a session id stored after construction is used by
    // packets built later.
    this.messageFactory = new MessageFactory(host, this::getSessionId, this::getConnParams,
        this::getSettings,
        this::getUInt);
    this.sessionStore = ConnectionGid.of(channelType);
  }

  /**
   * Double-checked lookup: a non-empty cached id returns without locking; otherwise, under the
   * store's lock, the cache is re-read and, if still empty, filled from the store entry for the
   * start time. An empty or null store result is returned but not cached, so the next call looks
   * again. Example: the cache is null and the store holds an id for the start time, so the first
   * call caches it and the second returns it on the fast path.
   */
  @Nullable
  public String getSessionId() {
    String id = sessionId;
    if (!TextUtils.isEmpty(id)) {
      return id;
    }
    long startTime = getStartTime();
    synchronized (sessionStore) {
      id = sessionId;
      if (TextUtils.isEmpty(id)) {
        id = sessionStore.get(startTime);
        if (!TextUtils.isEmpty(id)) {
          sessionId = id;
        }
      }
    }
    return id;
  }

  @NonNull
  public UInt16 getUInt() {
    return uint;
  }

  /**
   * Read from the same UInt64 that getConnParams returns; it keys the session store and is passed
   * as the cost to the close notice.
   */
  public long getStartTime() {
    return timing.value;
  }

  @NonNull
  @Override
  public NetAddress getAddress() {
    return delegate.getAddress();
  }

  @NonNull
  @Override
  public String getId() {
    return delegate.getId();
  }

  @NonNull
  @Override
  public String getType() {
    return delegate.getType();
  }


  @Nullable
  public ChannelHeartbeat getListener() {
    return listener;
  }

  @NonNull
  public UInt32 getSettings() {
    return settings;
  }

  @NonNull
  public UInt64 getConnParams() {
    return timing;
  }

  /**
   * True when the handshake helper reports connected; no send queue is consulted.
   */
  public boolean hasPendingSends() {
    return sendTracker.isConnected();
  }

  /**
   * True when the login helper reports logged in.
   */
  public boolean hasPendingAcks() {
    return ackTracker.isLoggedIn();
  }

  /**
   * Refreshes login info only when logged in and no login is running, so a refresh never overlaps
   * a login in progress.
   */
  public void resumeIfNeeded() {
    if (!ackTracker.isLoggingIn() && ackTracker.isLoggedIn()) {
      ackTracker.refreshAtomInfo();
    }
  }

  //清理所有状态
  private void releaseAll() {
    // Through the overrides below, this resets and then releases both this channel and the
    // delegate.
    reset();
    release();
  }

  //停止检测
  private void releaseComponents() {
    // Stops all three session helpers; both close and the delegate's close event run this.
    ackTracker.reset();
    sendTracker.reset();
    keepAlive.release();
  }

  public void setListener(@Nullable ChannelHeartbeat listener) {
    this.listener = listener;
  }

  @Override
  public boolean isActive() {
    return delegate.isActive();
  }

  //注册监听器
  public void addSessionListener(@NonNull app.session.events.ChannelEventListener sessionListener) {
    // Session listeners share the event store with frame listeners, so both get the same events.
    frameStore.addListener(sessionListener);
  }

  //取消注册
  public void removeSessionListener(@NonNull app.session.events.ChannelEventListener sessionListener) {
    frameStore.removeListener(sessionListener);
  }

  @Override
  public void release() {
    // Own state is released first, then the delegate's.
    super.release();
    delegate.release();
  }

  @Override
  public void reset() {
    super.reset();
    delegate.reset();
  }

  @Override
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void doSend(@NonNull Packet message, @Nullable SendCallback callback) {
    delegate.send(message, callback);
  }

  @Override
  public void send(@NonNull Packet message, @Nullable SendCallback callback) {
    super.send(message, callback);
  }

  @Override
  public void addResponseCallback(@NonNull ResponseCallback<Packet> responseCallback) {
    // Held by this channel's dispatcher, not the delegate's; the delegate's only response callback
    // is dispatchMessage.
    dispatcher.addCallback(responseCallback);
  }

  @Override
  public void removeResponseCallback(@NonNull ResponseCallback<Packet> responseCallback) {
    dispatcher.removeCallback(responseCallback);
  }

  /**
   * Each createMessage overload builds a packet through the factory, sends it, and returns a
   * separate Packet constructed from the sent one, not the sent instance.
   */
  @NonNull
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public Packet createMessage(@NonNull UInt16 cmd, @Nullable SendCallback callback) {
    Packet message = messageFactory.create(cmd);
    Packet send = new Packet(message);
    send(message, callback);
    return send;
  }

  @NonNull
  public Packet createMessage(@NonNull UInt16 cmd, @NonNull JSONObject data,
      @Nullable SendCallback callback) {
    Packet message = messageFactory.create(cmd, data);
    Packet send = new Packet(message);
    send(message, callback);
    return send;
  }

  @NonNull
  public Packet createMessage(@NonNull UInt16 cmd, @NonNull JSONObject data,
      @NonNull JSONObject extra, @Nullable SendCallback callback) {
    Packet message = messageFactory.create(cmd, data, extra);
    Packet send = new Packet(message);
    send(message, callback);
    return send;
  }

  @NonNull
  public Packet createMessage(@NonNull UInt16 cmd, @Nullable byte[] buffer, @NonNull JSONObject data,
      @Nullable SendCallback callback) {
    Packet message = messageFactory.create(cmd, buffer, data);
    Packet send = new Packet(message);
    send(message, callback);
    return send;
  }

  @NonNull
  public Packet createMessage(@NonNull UInt16 cmd, @NonNull UInt8 extra, @NonNull JSONArray data,
      @NonNull String text, @Nullable SendCallback callback) {
    // The UInt8 argument replaces the type field after the factory builds the packet and before it
    // is sent.
    Packet message = messageFactory.create(cmd, data, text);
    message.type = extra;
    Packet send = new Packet(message);
    send(message, callback);
    return send;
  }

  @Override
  public void setWriteTimeout(long writeTimeout) {
    delegate.setWriteTimeout(writeTimeout);
  }

  @NonNull
  @Override
  public Channel.Cancellable connect(@Nullable Channel.ResultCallback resultCallback) {
    // The address is recorded on the event store before the delegate connect starts.
    forwardAddress(getAddress());
    // The forwarder tells the caller and records fail or cancel events here; success is recorded
    // from the channel-open event instead.
    return delegate.connect(new ChannelResultForwarder(this, resultCallback));
  }

  //设置解码器
  @Override
  public void setFrameDecoder(@NonNull FrameDecoder decoder) {
    delegate.setFrameDecoder(decoder);
  }


  //设置字节转封包的转换器
  @Override
  public void setCodec(@NonNull Codec<byte[], Packet> converter) {
    delegate.setCodec(converter);
  }

  @NonNull
  @Override
  public Dispatcher<Packet> createDispatcher() {
    return super.createDispatcher();
  }

  @Override
  public void setTransformer(@NonNull Transformer<Packet> transformer) {
    super.setTransformer(transformer);
  }

  @Override
  public void dispatch(@NonNull Packet packet) {
    super.dispatch(packet);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void storeSessionId(@NonNull String sessionId) {
    long startTime = getStartTime();
    this.sessionId = sessionId;
    this.sessionStore.put(startTime, sessionId);
  }

  @Override
  public void dispatch(@NonNull ReconnectEvent event) {
    frameStore.dispatch(event);
  }

  @Override
  public void dispatch(@NonNull ConnectivityEvent event) {
    frameStore.dispatch(event);
  }

  @Override
  public void dispatch(@NonNull DisconnectEvent event) {
    frameStore.dispatch(event);
  }

  @Override
  public void dispatchObject(@NonNull Object object) {
    frameStore.dispatch(object);
  }

  @Override
  public void addFrameListener(@NonNull FrameEventListener eventListener) {
    frameStore.addListener(eventListener);
  }

  @Override
  public void removeFrameListener(@NonNull FrameEventListener eventListener) {
    frameStore.removeListener(eventListener);
  }

  /**
   * Records the handshake result on the event store, then starts login; login starts for any
   * result passed in.
   */
  public void sendResult(@NonNull HandshakeResultEvent event) {
    //存储事件
    dispatchHandshakeResult(event);
    //登陆回话
    ackTracker.startLogin();
  }

  /**
   * Records the login result, then starts the heartbeat.
   */
  public void sendNotify(@NonNull LoginResultEvent event) {
    dispatchLoginResult(event);
    keepAlive.start();
  }

  @Override
  public void setReadTimeout(long readTimeout) {
    delegate.setReadTimeout(readTimeout);
  }

  /**
   * Stops the helpers, closes the delegate and then only resets, with no release, unlike the
   * delegate close event path; it ends by posting an attempt-timeout notice.
   */
  @Override
  public void close() {
    releaseComponents();
    delegate.close();
    reset();
    // The start time is passed in the cost position of notifyAttemptTimeout.
    dispatchNotice(getStartTime(), getAddress());
    logMessage("close channel");
  }

  /**
   * Supplies the ConnectionEventDispatcher type that the record methods below test for.
   */
  @NonNull
  @Override
  public EventDispatcher createFrameStore() {
    return new ConnectionEventDispatcher();
  }

  /**
   * This and the record methods below do nothing unless the frame store is a ConnectionEventDispatcher,
   * which createFrameStore builds.
   */
  public void dispatchOpen(long cost, @NonNull NetAddress address) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyAttemptStart(cost, address);
    }
  }

  /**
   * Called from connect with the delegate's address.
   */
  public void forwardAddress(@NonNull NetAddress address) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyAddress(address);
    }
  }

  /**
   * Called from dispatchOpened when the delegate reports the channel open.
   */
  public void onConnectSuccess(@NonNull ConnectSuccess event) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyConnectSuccess(event);
    }
  }

  /**
   * Called by ChannelResultForwarder on a connect error.
   */
  public void onConnectFail(@NonNull ConnectFail event) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyConnectFail(event);
    }
  }

  /**
   * Called by ChannelResultForwarder when the connect fails with a message.
   */
  public void onConnectCancel(@NonNull ConnectCancel event) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyConnectCancel(event);
    }
  }

  public void forwardNotice(long cost, @NonNull NetAddress address) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyAttemptEnd(cost, address);
    }
  }

  public void dispatchNotice(long cost, @NonNull NetAddress address) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyAttemptTimeout(cost, address);
    }
  }

  /**
   * Posts notifyHandshakeResult; sendResult uses dispatchHandshakeResult, which posts
   * notifyHandshakeDone instead.
   */
  public void onHandshakeResult(@NonNull HandshakeResultEvent event) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyHandshakeResult(event);
    }
  }

  public void dispatchHandshakeResult(@NonNull HandshakeResultEvent event) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyHandshakeDone(event);
    }
  }

  public void onLoginResult(@NonNull LoginResultEvent event) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyLoginResult(event);
    }
  }

  /**
   * Used by sendNotify before the heartbeat starts.
   */
  public void dispatchLoginResult(@NonNull LoginResultEvent event) {
    if (frameStore instanceof ConnectionEventDispatcher) {
      ((ConnectionEventDispatcher) frameStore).notifyLoginDone(event);
    }
  }

  //事件接收。 包含回调确认
  private void dispatchMessage(@NonNull Packet packet) {
    // Both helpers see each packet first, so handshake or login state set from it is in place
    // before this channel's callbacks, including those from sendWithTimeout, run.
    sendTracker.onReceive(packet);
    ackTracker.handlePacket(packet);
    this.dispatch(packet);
  }

  //带超时的发送，超时前未收到同命令的回包则回调超时
  public void sendWithTimeout(@NonNull Packet message, long timeout, @Nullable HeartbeatListener callback) {
    // One timer, flag and response handler per call: the handler cancels the timer on a reply with
    // the same cmd, and the adapter arms the timer only after a successful write. The shared flag
    // lets just one of reply or timeout reach the listener. Example: with a timeout of 3000 ms,
    // the write succeeds and no reply comes in 3000 ms, so the timer task wins the flag, removes
    // the handler and reports a timeout.
    DelayedRunner timer = new DelayedRunner(ConfigurationManager.getConfig().getExecutor(), timeout, TimeUnit.MILLISECONDS);
    AtomicBoolean responded = new AtomicBoolean(false);
    ResponseCallback<Packet> responseListener = new SendResponseHandler(this, message, responded, timer, callback);
    // Registered before sending, so a reply that arrives right after the write is not missed.
    addResponseCallback(responseListener);
    super.send(message, new SendCallbackAdapter(this, callback, timer, responded, responseListener));
  }

  //定时发送
  @NonNull
  public Packet createTimedMessage(@NonNull UInt16 cmd, @Nullable JSONObject data, long timeout,
      @Nullable HeartbeatListener listener) {
    Packet message;
    // Null data selects the factory's cmd-only form.
    if (data == null) {
      message = messageFactory.create(cmd);
    } else {
      message = messageFactory.create(cmd, data);
    }
    Packet send = new Packet(message);
    sendWithTimeout(message, timeout, listener);
    return send;
  }

  /**
   * Success is recorded before the handshake starts, so the event store sees the connect before
   * any handshake result.
   */
  private void dispatchOpened(@NonNull ConnectSuccess event) {
    onConnectSuccess(event);
    sendTracker.startHandshake();
  }

  //通道关闭
  private void onChannelClosed() {
    // Unlike close, the delegate is not closed here because it reported the close itself, and both
    // reset and release run.
    logMessage("on channel close");
    releaseComponents();
    releaseAll();
  }

  private void logWithId(@NonNull String message) {
    DelegateLogger.debug(LOG_TAG, String.format("[%s] %s", delegate.getId(), message));
  }

  /**
   * Same format as logWithId, prefixed with the delegate id.
   */
  private void logMessage(@NonNull String message) {
    DelegateLogger.debug(LOG_TAG, String.format("[%s] %s", delegate.getId(), message));
  }

  /**
   * Relays the delegate's frame events onto this channel's event store; open also records success
   * and starts the handshake, and close also tears down the session.
   */
  private final class ChannelEventListener implements FrameEventListener {

    @Override
    public void onChannelOpen(@NonNull ReconnectEvent event) {
      logWithId(String.format("onChannelOpen: %s, cost: %s", event.address, event.cost));
      dispatch(event);
      dispatchOpened(new ConnectSuccess(getType(), event.address, event.cost));
    }

    @Override
    public void onChannelBroken(@NonNull ConnectivityEvent event) {
      // A broken channel is only relayed; the session helpers keep running until a close event.
      logWithId(String.format("onChannelBroken: %s, code: %s, cause: %s", event.address, event.code, event.cause));
      dispatch(event);
    }

    @Override
    public void onChannelClose(@NonNull DisconnectEvent event) {
      logWithId(String.format("onChannelClose: %s, code: %s, msg: %s", event.address, event.code, event.message));
      // Listeners get the close event before the helpers stop and state is released.
      dispatch(event);
      onChannelClosed();
    }

    @Override
    public void onObject(@NonNull Object object) {
      dispatchObject(object);
    }
  }
}
