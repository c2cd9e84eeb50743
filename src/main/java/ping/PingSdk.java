/*
 * Entry point that initialises AppRuntime, builds the OkHttp client through IxveRoSdk, then
 * installs a PingCollector on HostIpCache so ping results get reported. setEnable and setStrategy
 * pass straight through to IxveRoSdk.
 */
package ping;

import android.app.Application;

import androidx.annotation.NonNull;

import app.ixvero.IxveRoSdk;

import dns.HostIpCache;
import dns.TextProvider;

import app.sdk.quality.AppRuntime;

import okhttp3.OkHttpClient;

public class PingSdk {

    public static OkHttpClient build(@NonNull Application application,
                                     @NonNull OkHttpClient.Builder builder,
                                     @NonNull TextProvider textProvider) {
        AppRuntime.getInstance().init(application);
        OkHttpClient client = IxveRoSdk.initIxveRo(application, builder, textProvider);
        // Replaces any ping listener set by an earlier build call.
        HostIpCache.getInstance().setOnPingListener(new PingCollector());
        return client;
    }

    public static void setEnable(boolean enable) {
        IxveRoSdk.setIxveRo(enable);
    }

    public static void setStrategy(int strategy) {
        IxveRoSdk.setStrategy(strategy);
    }
}
