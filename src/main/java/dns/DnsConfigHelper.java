/*
 * Process-wide switchboard for the DNS optimisation. init stores the OkHttp client, the
 * application and a config string, and while enabled it registers DnsConfigListener with
 * TimeConfigManager and starts it. When a config arrives, the listener first calls applySettings,
 * which updates httpDnsEnabled and the IPv6 preferences in HttpDnsResolver and IpSelector. It then
 * calls applyAndCache, which hands the host list to HostIpCache only if that flag is now on. The
 * two volatile flags are read by HttpDnsResolver and DnsEventListener on network threads.
 */
package dns;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.time.TimeConfigManager;

import net.renrovia.fetch.FetchResultListener;

import okhttp3.OkHttpClient;

public class DnsConfigHelper {

    public static final DnsConfigHelper INSTANCE = new DnsConfigHelper();

    public static final String TAG = "DnsConfigHelper";
    /**
     * Created once per helper, so every initSdk run registers this same listener instance.
     */
    public final FetchResultListener configListener = createListener();
    public volatile boolean enabled = true;
    public volatile boolean httpDnsEnabled = true;
    public Application application;
    public String configValue;
    public OkHttpClient client;

    // access: DnsConfigListener#onSuccess
    public static void applySettings(DnsConfigHelper helper, HttpDnsConfig config) {
        helper.applyConfig(config);
    }

    // access: DnsConfigListener#onSuccess
    public static void applyAndCache(DnsConfigHelper helper, HttpDnsConfig config) {
        helper.cacheIfEnabled(config);
    }

    public OkHttpClient getClient() {
        return client;
    }

    private FetchResultListener createListener() {
        return new DnsConfigListener(this);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @NonNull
    public static DnsConfigHelper getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull Application application, OkHttpClient client, TextProvider configProvider) {
        this.client = client;
        this.application = application;
        this.configValue = configProvider.get();
        if (isEnabled()) { // 在isEnabled=true的前提下，初始化
            initSdk(application, configValue);
        }
    }

    /**
     * The two leeway strings are parsed separately, so a value that is not a number keeps the
     * previous IpSelector setting without blocking the other one.
     */
    private void applyConfig(@NonNull HttpDnsConfig config) {
        httpDnsEnabled = config.httpdns_switch;
        HttpDnsResolver.setSortIpv6First(config.httpdns_ipv6_first);
        try {
            IpSelector.setIpv6LeewayMs(Long.parseLong(config.httpdns_ipv6_leeway));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            IpSelector.setIpv6LeewayPercent(Double.parseDouble(config.httpdns_ipv6_leeway_percent));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void initSdk(@NonNull Application application, @NonNull String configValue) {
        // The listener registration, init and refresh flag are all skipped once TimeConfigManager
        // reports a base URL.
        if (!TimeConfigManager.getInstance().hasBaseUrl()) {
            TimeConfigManager.getInstance().addListener(configListener);
            TimeConfigManager.getInstance().init(application, configValue);
            TimeConfigManager.getInstance().setRefreshEnable(TAG, true);
        }
    }

    private void cacheIfEnabled(HttpDnsConfig config) {
        if (config == null) {
            return;
        }
        // applyConfig has just set httpDnsEnabled from this same config. A config with the switch
        // off still updates the IPv6 settings but leaves HostIpCache untouched.
        if (httpDnsEnabled) {
            HostIpCache.getInstance().configure(config);
        }
    }

    /**
     * 非必调。默认开启。
     * init之后，开启将触发SDK启动。
     * init之前，仅修改开关，不触发启动。
     *
     * @param defaultEnabled 开启(ture)或关闭(false)dns优化功能
     */
    public void setEnabled(boolean defaultEnabled) {
        enabled = defaultEnabled;
        // The refresh flag is updated even before init. Starting only happens after init has
        // stored a client, an application and a non-empty config string, and only when enabling.
        TimeConfigManager.getInstance().setRefreshEnable(TAG, defaultEnabled);
        if (client != null
                && defaultEnabled
                && application != null
                && !TextUtils.isEmpty(configValue)) {
            initSdk(application, configValue);
        }
    }

    public boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }
}
