/*
 * Puts a caller-supplied OkHttp builder behind HTTP DNS resolution and network-quality reporting,
 * then starts config loading with the built client and picks a resolution strategy. setIxveRo and
 * setStrategy only forward to the same helper singletons that initIxveRo sets up.
 */
package app.ixvero;

import android.app.Application;

import androidx.annotation.NonNull;

import dns.DnsConfigHelper;
import dns.DnsStrategyHelper;
import dns.HostIpCache;
import dns.HttpDnsResolver;
import dns.TextProvider;

import app.network.metrics.NetworkQualityListener;

import app.log.Logger2;

import okhttp3.OkHttpClient;

//访问DnsConfigHelper
public class IxveRoSdk {


    public static OkHttpClient initIxveRo(@NonNull Application application
            , @NonNull OkHttpClient.Builder okHttpClientBuilder
            , @NonNull TextProvider pref) {

        /**
         * 有记录的IP才会参与体验上报
         */
        NetworkQualityListener.setRecordChecker((host, ip) -> HostIpCache.getInstance().hasRecord(host, ip));

        // This is the same client handed to the config helper below, so config downloads also
        // resolve through HttpDnsResolver and pass through the quality listener.
        OkHttpClient client = okHttpClientBuilder
                .dns(new HttpDnsResolver())
                .eventListenerFactory(NetworkQualityListener.FACTORY)
                .build();

        //开启配置下载
        DnsConfigHelper.getInstance().init(application, client, pref);

        // Strategy 2 is applied on every init, so a strategy chosen earlier through setStrategy is
        // overwritten here.
        setStrategy(2);

        Logger2.log("IxveRo", "init", new Object[0]);

        return client;
    }

    public static void setIxveRo(boolean enabled) {

        DnsConfigHelper.getInstance().setEnabled(enabled);

    }

    public static void setStrategy(int strategy) {

        DnsStrategyHelper.getInstance().setStrategy(strategy);
    }
}
