/*
 * Channel of type "quic" that wraps one QLinkClient at a time and moves every client call onto a
 * single-thread scheduler. connect blocks the caller until a new client has started, after
 * stopping any previous client on that same thread. It keeps the result callback until
 * reportConnected, onClose or a failed start resolves it. Outgoing messages are encoded by the
 * codec and sent from the scheduler. Incoming bytes are either framed by the PacketBuffer or
 * decoded and dispatched, and the broken and closed flags together with the client's state decide
 * whether the channel is active.
 */
package app.quic;

import androidx.annotation.RestrictTo;

import app.channel.BaseChannel;
import app.channel.CallbackUtils;
import app.channel.Channel;
import app.channel.codec.Codec;
import app.channel.send.SendCallback;
import app.channel.send.SendCallbacks;
import app.channel.frame.event.ConnectivityEvent;
import app.channel.frame.event.DisconnectEvent;
import app.channel.frame.event.ReconnectEvent;
import app.conn.common.address.NetAddress;
import codec.Utils;
import m.a.g.c.g.buffer.PacketBuffer;
import m.a.g.c.g.callback.ClientCallbackAdapter;

import java.util.function.Consumer;
import java.util.function.Function;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import tech.fenmeria.comm.conn.core.InkeConnException;
import tech.fenmeria.qlink.QLinkClient;

import app.log.Logger2;

public class QuicChannel<T> extends BaseChannel<T> {
    public static final String TAG = "QuicChannel";
    public static final String PROTOCOL = "quic";
    /**
     * Shared across all channels and starting at 1, so ids run quic-1, quic-2 and so on in
     * creation order.
     */
    public static final AtomicLong idGenerator = new AtomicLong(1);
    public final NetAddress address;
    public final ClientCallbackAdapter<T> callbackAdapter;
    /**
     * Set by the first close() and cleared by connect. Only the call that flips it schedules the
     * stop.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Replaced on the scheduler thread during connect. Queued tasks read it when they run, not
     * when they are submitted.
     */
    @Nullable
    public volatile QLinkClient client;
    /**
     * Set by onClose and cleared by reportConnected. While it is true the channel reports inactive
     * and sends fail.
     */
    public volatile boolean broken = false;
    /**
     * Created anew from listener on each connect, so frames arriving before the first connect are
     * dropped with a warning.
     */
    public PacketBuffer frameDecoder;
    /**
     * The pending connect callback. It is cleared before it is notified, so it fires at most once,
     * from reportConnected, onClose or a failed start.
     */
    public volatile Channel.ResultCallback openCallback;
    /**
     * Start time taken from Utils.elapsedRealtime, used to measure the connect cost.
     */
    public volatile long openTime;
    // All access to the client runs on this single thread
    @NonNull
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final long channelNumber = idGenerator.getAndIncrement();

    public QuicChannel(@NonNull NetAddress address) {
        this.address = address;
        this.callbackAdapter = new ClientCallbackAdapter<>(this);
    }

    /**
     * The client field is read on the scheduler when the task runs, so the action sees whichever
     * client connect set last.
     */
    private void dispatchToClient(@NonNull Consumer<QLinkClient> action) {
        scheduler.submit(() -> action.accept(client));
    }

    @Override
    public void close() {
        if (closed.compareAndSet(false, true)) {
            Logger2.info(TAG, String.format("[%s] call close", this.getId()));
            this.dispatchToClient(new CloseClientAction(this));
        }
    }

    /**
     * The cost is measured from openTime: opened at 1000 and connected at 1250 gives 250. The open
     * callback is notified only if connect is still waiting, while a ReconnectEvent is dispatched
     * every time.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void reportConnected() {
        broken = false;
        long cost = Utils.elapsedRealtime() - openTime;
        Channel.ResultCallback callback = openCallback;
        if (callback != null) {
            openCallback = null;
            CallbackUtils.notifySuccess(callback, cost);
        }
        ReconnectEvent event = new ReconnectEvent();
        event.address = this.getAddress();
        event.cost = cost;
        event.type = getType();
        this.dispatch(event);
    }

    @NonNull
    @Override
    public NetAddress getAddress() {
        return address;
    }

    @NonNull
    @Override
    public String getId() {
        return getType() + "-" + channelNumber;
    }

    @NonNull
    @Override
    public String getType() {
        return PROTOCOL;
    }

    /**
     * The broken and closed flags are checked first, without using the scheduler. Otherwise the
     * caller blocks until the scheduler checks the client, and a failed or interrupted check
     * counts as inactive.
     */
    @Override
    public boolean isActive() {
        if (broken) {
            return false;
        }
        if (closed.get()) {
            return false;
        }
        Future<?> future = applyOnClient(ClientAvailabilityFunction.INSTANCE);
        Object o = null;
        try {
            o = future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (o instanceof Boolean) {
            return (boolean) o;
        }
        return false;
    }

    @NonNull
    private Future<?> applyOnClient(@NonNull Function<QLinkClient, ?> fx) {
        return scheduler.submit(() -> fx.apply(client));
    }

    @NonNull
    private Future<?> submitRunnable(@NonNull Runnable runnable) {
        return scheduler.submit(runnable);
    }

    /**
     * Returns a Boolean typed as Object so it fits the Function passed to applyOnClient, which
     * isActive then unwraps.
     */
    public static Object isClientAvailable(QLinkClient client) {
        return client != null && client.isAvaliable();
    }

    @NonNull
    private <E> Future<E> submitCallable(@NonNull Callable<E> callable) {
        return scheduler.submit(callable);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onFrameReceived(@NonNull byte[] bytes) {
        PacketBuffer frameDecoder = this.frameDecoder;
        if (frameDecoder != null) {
            frameDecoder.deliverFrames(this, bytes);
        } else {
            Logger2.warn(TAG, "no frame decoder found!");
        }

    }

    /**
     * All three early failures use code 2002. Only a non-null encoding is queued, and its result
     * comes later from sendToClient.
     */
    @Override
    public void doSend(@NonNull T msg, @Nullable SendCallback callback) {
        if (!this.isActive()) {
            SendCallbacks.notifyFailure(callback, 2002, "connect is not active");
            return;
        }
        Codec<byte[], T> encoder = this.codec;
        if (encoder == null) {
            Logger2.debug(TAG, "pipeline == null");
            SendCallbacks.notifyFailure(callback, 2002, "pipeline == null");
        } else {
            byte[] raw = encoder.encode(this, msg);
            if (raw == null) {
                // A null encoding drops the message and reports it as a failure.
                Logger2.debug(TAG, "handleOutBoundData result == null, 消息被拦截");
                SendCallbacks.notifyFailure(callback, 2002, "message intercepted");
            } else {
                this.sendData(callback, raw);
            }
        }
    }

    private void sendData(@Nullable SendCallback callback, @NonNull byte[] raw) {
        this.dispatchToClient(new SendDataAction(this, raw, callback));
    }

    /**
     * Runs on the scheduler with the client read at that moment. A broken channel reports "client
     * is not active", and a missing, unavailable or closed client gets the other message. Any send
     * status other than 1 is passed back as the failure code.
     */
    public void sendToClient(byte[] bytes, SendCallback callback, QLinkClient client) {
        if (client == null || !client.isAvaliable() || broken || closed.get()) {
            String errorCause = "";
            if (broken) {
                errorCause = "client is not active";
            } else {
                errorCause = "client will be closed, forbidden to send msg";
            }
            SendCallbacks.notifyFailure(callback, -1, errorCause);
            return;
        }
        int status = client.send(bytes);
        if (status == 1) { // success
            SendCallbacks.notifySuccess(callback);
        } else {
            SendCallbacks.notifyFailure(callback, status, "client send failed");
        }
    }

    /**
     * Calls made while opening or while active return a handle with no client, which reports
     * itself cancelled. The scheduler runs tasks in order, so the old client's stop finishes
     * before the new client is created.
     */
    @NonNull
    @Override
    public synchronized Channel.Cancellable connect(@Nullable Channel.ResultCallback callback) {
        if (openCallback != null) {
            CallbackUtils.notifyMessage(callback, 0L, "this client is opening, do not open it again");
            return new QuicConnectionHandle(null, scheduler);
        }
        if (isActive()) {
            CallbackUtils.notifyMessage(callback, 0L, "this client is active, do not open it again");
            return new QuicConnectionHandle(null, scheduler);
        }
        closed.set(false);
        openTime = Utils.elapsedRealtime();
        openCallback = callback;
        QLinkClient client = this.client;
        if (client != null) {
            this.client = null;
            submitRunnable(client::stop);
        }
        frameDecoder = new PacketBuffer(listener);

        // The caller blocks here until start() returns. The client field is set before start so
        // that scheduled tasks can already see it.
        Future future = submitCallable(() -> {
            QLinkClient tmpClient = new QLinkClient(address.ip, address.port);
            this.client = tmpClient;
            tmpClient.registerCallback(callbackAdapter);
            Logger2.info(TAG, String.format("[%s] really call start", getId()));
            tmpClient.start();
            return tmpClient;
        });
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            Channel.ResultCallback failed = openCallback;
            if (failed != null) {
                openCallback = null;
                CallbackUtils.notifyFailure(failed, Utils.elapsedRealtime() - openTime, new InkeConnException("client start failed"));
            }
        }
        // If the client was never created, the handle holds null.
        return new QuicConnectionHandle(this.client, scheduler);
    }

    public void stopClient(QLinkClient client) {
        // Runs on the single client thread, so no monitor is taken here.
        // Null and already closed clients are skipped, so repeated close requests are
        // harmless.
        if (client != null && !client.isClosed()) {
            client.stop();
            Logger2.info(TAG, String.format("[%s] really call close", getId()));
        }
    }

    /**
     * Marks the channel broken and, if connect is still waiting, fails its callback with the close
     * code.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onClose(int code) {
        broken = true;
        String errorMessage = "close code: " + code;
        Channel.ResultCallback callback = this.openCallback;
        if (callback != null) {
            this.openCallback = null;
            CallbackUtils.notifyFailure(callback, Utils.elapsedRealtime() - this.openTime, new InkeConnException(errorMessage));
        }

        // An established connection that broke without close() being called
        if (callback == null && !this.closed.get()) {
            ConnectivityEvent event = new ConnectivityEvent();
            event.address = getAddress();
            event.code = code;
            event.type = getType();
            event.cause = new InkeConnException("broken code: " + code);
            this.dispatch(event);
        }

        // Every close ends with a DisconnectEvent, whether or not the earlier events fired.
        DisconnectEvent event = new DisconnectEvent();
        event.address = getAddress();
        event.code = code;
        event.type = getType();
        event.message = errorMessage;
        this.dispatch(event);
    }

    /**
     * Messages the codec decodes to null are dropped, and nothing happens when there is no codec.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onDataReceived(@NonNull byte[] bytes) {
        Codec<byte[], T> decoder = this.codec;
        if (decoder != null) {
            T message = decoder.decode(this, bytes);
            if (message != null) {
                this.dispatch(message);
            }

        }
    }

    /**
     * This channel applies no read or write timeouts, and both setters ignore their argument.
     */
    @Override
    public void setWriteTimeout(long remainingTime) {}

    @Override
    public void setReadTimeout(long beginTime) {}

}
