/*
 * Connects channels in parallel. For each channel type it picks up to MAX_ADDRESSES addresses and
 * submits one ConnectTask per address to the IO pool, and each task's listener writes its result
 * back into this object. connectingTypes holds the types of the current round, connectingMap is a
 * per-type lock, and failures and cancelEvents collect results across the round. Each type leaves
 * the round through finishType, and the type that empties the set triggers flush, which hands the
 * collected failures or cancels to the Connection. A success reports straight away, and reset then
 * clears the round.
 */
package app.connect.parallel;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.conn.common.address.NetAddress;
import app.channel.factory.ChannelBuilder;
import app.channel.factory.ChannelFactoryLoader;
import app.conn.channel.ConnChannel;
import app.config5.ClientConfig;
import app.config5.ConfigurationManager;
import app.session.registry.SessionRegistry;
import app.log.Logger2;
import codec.Utils;
import concurrent.pool.ExecutorHolder;
import concurrent.pool.MonitoredThreadPool;
import connection.Connection;
import m.a.g.c.b.channel.ChannelSource;
import model.UInt64;
import net.alvalix.event.ConnectAddressReport;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectFailReport;
import net.alvalix.event.ConnectSuccess;
import net.alvalix.event.ConnectSummary;

import tech.fenmeria.comm.conn.core.InkeConnException;

/** 通道并行连接策略 */
public class ParallelConnectStrategy implements ConnectStrategy {
    public static final String TAG = "ParallelConnectStrategy";
    public static final int MAX_ADDRESSES = 4;   // 最多只连接 4 个地址

    /**
     * Replaced or set to null as a whole. A null value makes runIfConnecting, runIfAnyConnecting
     * and finishType do nothing.
     */
    public volatile CopyOnWriteArraySet<String> connectingTypes; // null 表示没有连接中的任务
    /**
     * Set true just before tasks are submitted and false by the listener when the type's last or
     * winning result arrives. A missing key counts as false.
     */
    public final ConcurrentHashMap<String, Boolean> connectingMap; // 指定类型正在连接中
    public final ChannelSource addressProvider;   // 地址提供者
    /**
     * Within these files only cancel writes it, and only to true. reset does not clear it, so
     * after a cancel every later connect or connectAll returns at once.
     */
    public final AtomicBoolean cancelled; // 连接总开关，多线程下 true，表示连接总开关关闭了
    /**
     * Shared by all types of a round. The per-type reports filter it by type, while flush drains
     * it whole.
     */
    public final CopyOnWriteArrayList<ConnectFail> failures; // 失败列表，整个流程中的所有失败连接
    public final CopyOnWriteArrayList<ConnectCancel> cancelEvents; // 取消列表，整个流程中的所有取消连接

    public ParallelConnectStrategy(@NonNull final ChannelSource addressProvider) {
        connectingTypes = null;
        connectingMap = new ConcurrentHashMap<>();
        cancelled = new AtomicBoolean(false);
        failures = new CopyOnWriteArrayList<>();
        cancelEvents = new CopyOnWriteArrayList<>();
        this.addressProvider = addressProvider;
    }

    @Override
    public void connectAll(@NonNull Connection holder, @NonNull UInt64 options) {
        // 现在取消的不可以再继续了
        if (isCancelled()) {
            return;
        }

        if (isConnecting()) {
            return;
        }
        // The round covers every registered factory type.
        final Set<String> types = ChannelFactoryLoader.getFactories().keySet();
        if (types.isEmpty()) {
            return;
        }
        Logger2.debug(TAG, String.format("to connect all: %s", types));
        // The set is filled before any connect call so that results get recorded and finishType
        // can tell which type finishes last. With types {a, b}, finishing a leaves {b}, and
        // finishing b triggers the flush.
        connectingTypes = new CopyOnWriteArraySet<>(types);
        for (String type : types) {
            connect(holder, options, type);
        }
    }

    @Override
    public Set<String> getConnectingTypes() {
        // Reads the volatile field once, so a concurrent reset to null between the check and the
        // copy has no effect.
        Set<String> set = this.connectingTypes;
        if (set != null) {
            return new HashSet<>(set);
        } else {
            return new HashSet<>();
        }
    }

    /**
     * Synchronized on this object, the same lock that the listener and finishType use, so the
     * checks below and the connectingMap update happen as one step.
     */
    @Override
    public synchronized void connect(@NonNull Connection holder, @NonNull UInt64 options, @NonNull String type) {
        // 现在取消的不可以再继续了
        if (isCancelled()) {
            Logger2.debug(TAG, String.format("connect %s is cancelled", type));
            return;
        }
        // 连接锁：正在连接的不可以在连接了
        if (isConnectingType(type)) {
            Logger2.debug(TAG, String.format("connect %s is connecting, so cancel", type));
            return;
        }

        // If the Connection already holds an active channel of this type, the type is finished
        // without connecting. If it was the last type in the set, pending results are flushed as
        // not cancelled.
        if (hasActiveChannel(holder, type)) {
            Logger2.debug(TAG, String.format("has %s type channel, so cancel this connecting", type));
            finishType(type, () -> flushResults(holder));
            return;
        }

        // 找到通道工厂
        ChannelBuilder assembler = ChannelFactoryLoader.getFactory(type);
        if (assembler == null) {
            Logger2.errorMessage(TAG, String.format("no channel factory, connect %s failed", type));
            return;
        }
        final ConnectFail clientSide;
        // 加入到连接中集合
        if (this.connectingTypes == null) {
            final Set<String> types = ChannelFactoryLoader.getTypes();
            if (types.contains(type) && types.size() == 1) {
                final CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<>();
                set.add(type);
                this.connectingTypes = set;
            }
        }
        final ClientConfig config = ConfigurationManager.getConfig();
        final List<NetAddress> addresses = fetchAddresses(type);

        // Addresses are reported before any network check, even when the list is empty.
        sendAddresses(holder, type, addresses);

        // Without a network, one NoNetWorkException failure is made per address, or one against
        // emptyAddress when there are none. The failures are recorded, the type is finished and
        // the per-type report is sent; no task is started.
        if (!Utils.isNetworkConnected(ConfigurationManager.getContext())) {
            // 无网络时直接失败
            Logger2.info(TAG, String.format("网络未连接, connect %s failed", type));
            if (addresses.isEmpty()) {
                clientSide = new ConnectFail(type,
                        NetAddress.emptyAddress, new InkeConnException.NoNetWorkException(), 0);
                runIfConnecting(type, () -> failures.add(clientSide));
                finishType(type, () -> flushResults(holder));
                // The per-type report is built from the local failure, so it still holds it after
                // flush has drained the shared list.
                sendFailures(holder, type, clientSide);
            } else {
                List<ConnectFail> fails = new ArrayList<>();
                for (NetAddress a: addresses) {
                    ConnectFail f = new ConnectFail(type, a, new InkeConnException.NoNetWorkException(), 0);
                    fails.add(f);
                    runIfConnecting(type, () -> failures.add(f));
                }
                finishType(type, () -> flushResults(holder));
                sendFailures(holder, type, fails);
            }
            return;
        }

        // With a network but no addresses, a single InvalidConnAddressException failure stands for
        // the type.
        if (addresses.isEmpty()) {
            Logger2.info(TAG, String.format("empty addresses, connect %s failed", type));
            clientSide = new ConnectFail(type,
                    NetAddress.emptyAddress, new InkeConnException.InvalidConnAddressException("empty addresses"), 0);
            runIfConnecting(type, () -> failures.add(clientSide));
            finishType(type, () -> flushResults(holder));
            sendFailures(holder, type, clientSide);
            return;
        }

        // Both are shared only by the tasks of this call. pendingCount starts at the address
        // count, e.g. 4 for four addresses. This local cancelled flag is the per-type winner flag,
        // not the strategy's switch.
        final AtomicInteger pendingCount = new AtomicInteger(addresses.size());
        final AtomicBoolean cancelled = new AtomicBoolean(false);

        MonitoredThreadPool pool = ExecutorHolder.IO_POOL.get();
        Logger2.info(TAG, String.format("[%s] ready to connect -> %s", type, addresses));
        // Marked before submitting so that a second connect for this type, while tasks run,
        // returns at the isConnectingType check.
        connectingMap.put(type, true);
        for (NetAddress address : addresses) {
            ConnectTask task = new ConnectTask(this, assembler, config, address, options, holder, cancelled, pendingCount, type);
            pool.submit(task);
        }
    }

    @Override
    public void cancel() {
        // Only sets the flag: running tasks go on, but their listeners then report cancels and
        // close successful channels.
        cancelled.set(true);
    }

    @Override
    public boolean isConnecting() {
        return this.connectingTypes != null;
    }

    @Override
    public boolean isConnectingType(@NonNull String type) {
        final Boolean json = connectingMap.get(type);
        return json != null && json;
    }

    @NonNull
    private List<NetAddress> fetchAddresses(@NonNull String type) {
        return this.addressProvider.pickChannels(type, MAX_ADDRESSES);
    }

    private void flushResults(@NonNull Connection holder) {
        // Used for types that end without starting tasks, which are never treated as cancelled.
        flush(holder, false);
    }

    boolean isCancelled() {
        return this.cancelled.get();
    }

    void reset() {
        // Clears the round's state but leaves the cancel switch and connectingMap untouched.
        this.connectingTypes = null;
        this.failures.clear();
        this.cancelEvents.clear();
    }

    private boolean hasActiveChannel(@NonNull Connection holder, @NonNull String type) {
        ConnChannel active = holder.getChannels().getSession(type);
        return active != null && active.isActive();
    }

    //region 连接结果状态分发

    void dispatchChannel(@NonNull Connection holder,
                                 @NonNull ConnChannel channel,
                                 @NonNull ConnectSuccess success) {
        SessionRegistry pool = holder.getChannels();
        final String type = channel.getType();
        final ConnChannel active = pool.getSession(type);
        // An already active channel of this type is kept and the new one closed, so a round never
        // replaces a working channel.
        if (active != null && active.isActive()) {
            channel.close();
            Logger2.info(TAG, String.format("channel pool has active %s channel, so close newer %s",
                    type, channel.getId()));
            return;
        }
        // addSession returns the session it replaced, if any. An active one is closed so that only
        // the new channel stays open.
        ConnChannel removed = pool.addSession(channel);
        if (removed != null && removed.isActive()) {
            removed.close();
        }

        // onConnectSuccess is called only while this type is still in the round, and it gets a
        // copy of all failures so far, of every type.
        runIfConnecting(type, () -> holder.onConnectSuccess(success, new ArrayList<>(failures)));
    }

    void flush(@NonNull final Connection holder, final boolean cancelled) {
        // 清空连接中的类型，允许再次发起连接
        this.connectingTypes = null;

        CopyOnWriteArrayList<ConnectFail> fail = this.failures;
        CopyOnWriteArrayList<ConnectCancel> cancel = this.cancelEvents;
        // When cancelled, failures are neither sent nor cleared here. Otherwise failures take
        // priority, and the cancel list is sent only when there were no failures. With both lists
        // empty nothing is sent.
        if (cancelled) {
            if (!cancel.isEmpty()) {
                // 主动取消时只分发取消列表，不分发失败列表
                sendCancelEvents(holder, cancel);
            }
        } else {
            if (fail.isEmpty() && !cancel.isEmpty()) {
                sendCancelEvents(holder, cancel);
            } else if (!fail.isEmpty()) {
                drainFailures(holder, fail);
            }
        }
    }

    /**
     * Only the call whose removal empties the set runs the task, after setting connectingTypes to
     * null. A type not in the set, or a null set, runs nothing.
     */
    synchronized void finishType(@NonNull String type, @NonNull Runnable task) {
        boolean flag = false;
        final CopyOnWriteArraySet<String> connting = this.connectingTypes;
        if (connting == null) return;
        if (connting.remove(type) && connting.isEmpty()) {
            this.connectingTypes = null;
            flag = true;
        }
        if (flag) {
            task.run();
        }
    }

    private void runIfConnecting(@NonNull String type, @NonNull Runnable task) {
        final CopyOnWriteArraySet<String> connting = this.connectingTypes;
        if (connting != null && connting.contains(type)) {
            task.run();
        }
    }

    /**
     * Unlike runIfConnecting, checks only that some round is open, not which type.
     */
    void runIfAnyConnecting(@NonNull Runnable task) {
        if (this.connectingTypes != null) {
            task.run();
        }
    }

    private void drainFailures(@NonNull final Connection holder, @NonNull List<ConnectFail> fails) {
        // Copy, then clear, so the Connection receives a list that later failures cannot change;
        // sendCancelEvents does the same for cancels.
        List<ConnectFail> snapshot = new ArrayList<>(fails);
        fails.clear();
        holder.onConnectFailed(snapshot);
    }

    private void sendFailures(@NonNull final Connection holder, @NonNull final String type,
                                    @NonNull ConnectFail...report) {
        // Only entries of the given type are kept and nulls are skipped, so the report may be
        // empty.
        final ConnectFailReport r = new ConnectFailReport();
        r.channelType = type;
        r.fails = new ArrayList<>();
        for (ConnectFail i : report) {
            if (i != null && type.equals(i.type)) {
                r.fails.add(i);
            }
        }
        holder.onConnectFailReport(r);
    }

    void sendFailures(@NonNull final Connection holder, @NonNull final String type,
                                    @NonNull List<ConnectFail> report) {
        final ConnectFailReport r = new ConnectFailReport();
        r.channelType = type;
        r.fails = new ArrayList<>();
        for (ConnectFail i : report) {
            if (i != null && type.equals(i.type)) {
                r.fails.add(i);
            }
        }
        holder.onConnectFailReport(r);
    }

    void sendSuccess(@NonNull final Connection holder, @NonNull final String type, @NonNull final ConnectSuccess success,
                                   @NonNull List<ConnectFail> report) {
        // The summary pairs the winning success with this type's failures taken from the shared
        // list.
        final ConnectSummary r = new ConnectSummary();
        r.channelType = type;
        r.success = success;
        r.failures = new ArrayList<>();
        for (ConnectFail i : report) {
            if (i != null && type.equals(i.type)) {
                r.failures.add(i);
            }
        }
        holder.onConnectSummary(r);
    }

    private void sendCancelEvents(@NonNull final Connection holder, @NonNull List<ConnectCancel> report) {
        List<ConnectCancel> snapshot = new ArrayList<>(report);
        report.clear();
        holder.onConnectCancelled(snapshot);
    }

    private void sendAddresses(@NonNull final Connection holder, @NonNull final String type,
                                     List<NetAddress> address) {
        final ConnectAddressReport report = new ConnectAddressReport();
        // The list itself is passed, not a copy.
        report.addresses = address;
        report.channelType = type;
        holder.onConnectAddressReport(report);
    }
    //endregion
}
