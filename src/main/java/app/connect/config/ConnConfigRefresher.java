/*
 * Singleton that connects the TimeConfigManager fetch cycle to one CommManager listener.
 * startRefresh stores the listener, sets up the fetch base URL once, enables refreshing under TAG
 * and registers networkCallback. stopRefresh disables refreshing and removes that callback, but it
 * leaves the listener in place. ConfigNetworkCallback and NotifyingConfigCallback reach back in
 * through the static bridges. They call toTimeConfig to turn a ConnectTimeConfig into a
 * ConnConfig, and they call sendEvent or reportError to send RefreshEvents. These events go out
 * only while IpManager reports an empty cache.
 */
package app.connect.config;

import android.app.Application;
import android.text.TextUtils;

import app.conn.common.address.IpV4Address;
import app.conn.common.address.IpV6Address;
import app.channel.factory.ChannelFactoryLoader;
import app.push.comm.CommManager;
import app.connection.ConnConfig;
import app.connection.IpManager;
import app.connect.event.RefreshEvent;
import app.log.Logger2;
import app.serviceinfo.ServiceInfoManager;
import app.time.TimeConfigManager;
import net.renrovia.fetch.FetchResultListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Set;

public class ConnConfigRefresher {

    public static final String TAG = "ConnConfigRefreshExecutor";
    public static final ConnConfigRefresher INSTANCE = new ConnConfigRefresher();
    public static final String CONFIG_KEY = "CONNECT_CONFIG_REFRESH";
    /**
     * Created once in the constructor and bound to this instance. add and remove must get this
     * same object so that stopRefresh detaches what startRefresh attached.
     */
    public final FetchResultListener networkCallback = createCallback();
    /**
     * Null until startRefresh runs. Events and configs are dropped while it is null.
     */
    public CommManager listener;

    /**
     * Failure path for fetch errors. It sends a RefreshEvent whose HTTP and biz codes are both -1.
     */
    public static void reportError(ConnConfigRefresher refresher, int retCode, String fetchCloudLogModel) {
        refresher.notifyFailure(retCode, fetchCloudLogModel);
    }

    private FetchResultListener createCallback() {
        return new ConfigNetworkCallback(this);
    }

    private boolean isEnabled() {
        // Events are only sent while the IP cache is empty, so results that arrive while cached
        // addresses exist produce no RefreshEvent.
        return IpManager.isCacheEmpty();
    }

    public void stopRefresh() {
        TimeConfigManager.getInstance().setRefreshEnable(TAG, false);
        TimeConfigManager.getInstance().removeListener(networkCallback);
        Logger2.info(TAG, "stopRefreshConfig");
    }

    public static ConnConfig toTimeConfig(ConnConfigRefresher configRefresher,
                                        ConnectTimeConfig config) {
        return configRefresher.buildTimeConfig(config);
    }

    public static CommManager getListener(ConnConfigRefresher configRefresher) {
        return configRefresher.listener;
    }

    public static void sendEvent(ConnConfigRefresher refresher, int retCode, int httpCode, int bizCode,
                          String fetchCloudLogModel) {
        refresher.dispatchEvent(retCode, httpCode, bizCode, fetchCloudLogModel);
    }

    /**
     * Compile IPv6 addresses.
     *
     * @param config    TimeConfigs.
     * @param timestamp Current timestamp.
     */
    private void fillIpv6Addresses(@NonNull ConnectTimeConfig config,
                                   long timestamp,
                                   ConnConfig timeConfig) {
        // Always replaced with a fresh list, which stays empty when link_ipv6s is null.
        timeConfig.hostV6 = new ArrayList<>();
        if (config.link_ipv6s != null) {
            for (ConnectTimeConfig.Ipv6Link v6Link : config.link_ipv6s) {
                if (v6Link == null) continue;
                try {
                    String ipv6 = v6Link.ipv6;
                    // The port is parsed before the address is checked. A bad or null port logs a
                    // warning and skips the entry, while an empty address with a valid port is
                    // skipped silently.
                    int port = Integer.parseInt(v6Link.port);
                    if (!TextUtils.isEmpty(ipv6)) {
                        timeConfig.hostV6.add(new IpV6Address(ipv6, port, timestamp));
                    }
                } catch (NumberFormatException e) {
                    Logger2.warn(TAG, "find wrong conn address: " + v6Link);
                }
            }
        }
    }

    public static ConnConfigRefresher getInstance() {
        return INSTANCE;
    }

    public void startRefresh(Application app, CommManager mListener, String configUrl) {
        // Stored before the fetch listener is registered, so results delivered from then on can
        // reach it.
        listener = mListener;

        // 1. 初始化TimeConfig组件
        if (!TimeConfigManager.getInstance().hasBaseUrl()) {
            if (TextUtils.isEmpty(configUrl)) {
                configUrl = ServiceInfoManager.getInstance().getUrl(CONFIG_KEY);
            }
            TimeConfigManager.getInstance().init(app, configUrl);
        }
        // 2. 开启下载功能
        TimeConfigManager.getInstance().setRefreshEnable(TAG, true);
        TimeConfigManager.getInstance().addListener(networkCallback);
        Logger2.info(TAG, "startRefreshConfig");
    }

    /**
     * 注册ConnConfig,请尽早注册,防止错过回调<br/>
     * 注册回调时,会持有调用者实例的引用,如果context是Activity等会造成内存泄漏<br/>
     *
     * @param callback 注册ConnConfig回调,用于和业务交互
     */
    public void registerCallback(@Nullable ConnConfigCallback callback) {
        // The callback may be null. The wrapper still drives the refresher's events and listener
        // and only skips the business notification.
        TimeConfigManager.getInstance().setRequestCallback(new NotifyingConfigCallback(this, callback));
    }

    /**
     * Dispatch RefreshEvent.
     *
     * @param retCode Result code.
     */
    private void dispatchEvent(int retCode, int httpCode, int bizCode, String fetchCloudLogModel) {
        // Both conditions must hold, so an event is silently discarded before startRefresh runs or
        // while the IP cache holds entries.
        if (isEnabled() && listener != null) {
            RefreshEvent event = new RefreshEvent();
            event.code = retCode;
            event.value1 = httpCode;
            event.value2 = bizCode;
            event.message = fetchCloudLogModel;
            listener.dispatchObject(event);
        }
    }

    /**
     * Notify failure events.
     *
     * @param errorCode Error code.
     */
    private void notifyFailure(int errorCode, String log) {
        // -1 marks the HTTP and biz codes as unknown for errors that happen before any response.
        dispatchEvent(errorCode, -1, -1, log);
    }

    @NonNull
    private ConnConfig buildTimeConfig(@NonNull ConnectTimeConfig config) {
        // 这个类时间节点
        final long currentTimestamp = System.currentTimeMillis();

        // 构造
        final ConnConfig timeConfig = new ConnConfig();
        // Scalar settings are copied one to one. All addresses built in this call share the same
        // timestamp.
        timeConfig.connectTimeout = config.connect_timeout;
        timeConfig.handshakeTimeout = config.handshake_timeout;
        timeConfig.loginTimeout = config.login_timeout;
        timeConfig.heartbeatInterval = config.heartbeat_interval;
        timeConfig.subscribeTimeout = config.subscribe_timeout;
        timeConfig.backupConnectTimeout = config.backup_connect_timeout;
        timeConfig.backupReadTimeout = config.backup_read_timeout;
        timeConfig.singleBackupUri = config.single_backup_uri;
        timeConfig.linkSession = config.link_session;
        timeConfig.qosMsgCacheTimeout = config.qos_cache_timeout;
        timeConfig.qosMsgAckInterval = config.qos_ack_interval;

        // 填充单链IP
        fillSingleIps(config, currentTimestamp, timeConfig);

        // 填充IPV6 Hosts
        fillIpv6Addresses(config, currentTimestamp, timeConfig);

        // 填充ChannelConfig
        fillChannelConfigs(config, timeConfig);

        // The config is logged in full here, including every host and channel config.
        Logger2.log(TAG, "TimeConfig = " + timeConfig);
        return timeConfig;
    }

    /**
     * 填充ChannelConfig
     * @param config response config
     * @param timeConfig store channel configs
     */
    private void fillChannelConfigs(@NonNull ConnectTimeConfig config, ConnConfig timeConfig) {
        // 获取当前所有Socket的类型，然后取下发参数中的值
        Set<String> types = ChannelFactoryLoader.getTypes();
        // The output follows the iteration order of the registered types. A type is left out when
        // it is empty or has no config in the response.
        timeConfig.channelConfigs = new ArrayList<>();
        for (String type : types) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            ChannelConfig channelConfig = config.getChannelConfig(type);
            if (channelConfig != null) {
                timeConfig.channelConfigs.add(channelConfig);
            }
        }
    }

    /**
     * Compile single IPv4 addresses.
     *
     * @param config    TimeConfigs.
     * @param timestamp Current timestamp.
     */
    private void fillSingleIps(@NonNull ConnectTimeConfig config,
                               long timestamp,
                               ConnConfig timeConfig) {
        timeConfig.host = new ArrayList<>();
        if (config.single_ips != null) {
            for (String address : config.single_ips) {
                if (TextUtils.isEmpty(address)) continue;
                String[] addressPort = address.split(":");
                if (addressPort.length == 2) {
                    try {
                        String ip = addressPort[0];
                        int port = Integer.parseInt(addressPort[1]);
                        timeConfig.host.add(new IpV4Address(ip, port, timestamp));
                    } catch (NumberFormatException e) {
                        Logger2.warn(TAG, "find wrong conn address: " + address);
                    }
                }
            }
        }
    }
}
