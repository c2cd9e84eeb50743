/*
 * Installs the OkHttpClient used by IKNetworkManager. When no client is set, it builds one with
 * signing and encryption interceptors, timeouts, a disk cache, the SslFactory TLS settings and the
 * network-quality event listener, then passes the builder to PingSdk.build. When a client exists,
 * it copies that client, adds only the pieces it lacks and moves encryption to the end of the
 * interceptor chain. PingSdk logging is turned off during install and switched through the log
 * methods.
 */
package app.network2;

import android.app.Application;
import android.content.Context;

import androidx.annotation.RestrictTo;

import app.serviceinfo.ServiceInfoManager;

import androidx.annotation.NonNull;

import dns.HttpDnsResolver;

import obmemex.sign.SignInterceptor;

import app.crypto.EncryptionInterceptor;

import app.network.metrics.NetworkQualityListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import network.log.SslFactory;

import ping.PingSdk;

import okhttp3.Cache;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import tech.fenmeria.network.IKNetworkManager;

/**
 * 网络 SDK 初始化
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HttpClientSetup {

    /**
     * 开启日志
     */
    public static void enableLogs() {
        setLogsEnabled(true);
    }

    /**
     * 初始化网络 SDK
     * @param application 全局对象
     */
    public static void installClient(@NonNull Context application){
        // Turned off before the client is built, so PingSdk logging stays off until enableLogs or
        // setLogsEnabled(true) is called.
        PingSdk.setEnable(false);
        // 网络 SDK 初始化
        OkHttpClient existingClient = IKNetworkManager.getInstance().getClient();
        // Reusing an existing client keeps everything it already configures, so only the missing
        // parts are added instead of the whole client being replaced.
        OkHttpClient newClient = existingClient == null
                ? buildClient(application)
                : rebuildClient(existingClient, application);
        IKNetworkManager.getInstance().setClient(newClient);
    }

    /**
     * 开关日志
     *
     * @param enabled true 为开启，false 为关闭
     */
    public static void setLogsEnabled(boolean enabled) {
        PingSdk.setEnable(enabled);
    }
    /**
     * 初始化网络 Client
     *
     * @param context 全局 Context
     *
     * @return OkHttpClient
     */
    @NonNull
    public static OkHttpClient buildClient(@NonNull Context context) {
        // The cache goes in the cache directory, falling back to the files directory when that is
        // null.
        File directory = context.getCacheDir();
        if (directory == null) {
            directory = context.getFilesDir();
        }
        // Interceptors run in the order added, so signing sees the request before encryption. The
        // cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes, and connect, write and read time
        // out after 15, 20 and 20 seconds.
        OkHttpClient.Builder before = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor(context))
                .addInterceptor(new EncryptionInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(directory.getAbsoluteFile(), 10 * 1024 * 1024))
                .sslSocketFactory(SslFactory.sslContext.getSocketFactory(), SslFactory.trustManager)
                .eventListenerFactory(NetworkQualityListener.FACTORY)
                .hostnameVerifier(SslFactory.hostnameVerifier);

        // The context must be an Application instance, since any other Context throws
        // ClassCastException at this cast. The supplier reads the CONNECT_CONFIG_REFRESH URL each
        // time it is called.
        return PingSdk.build((Application) context, before,
                () -> ServiceInfoManager.getInstance().getUrl("CONNECT_CONFIG_REFRESH"));
    }

    /**
     * 重新初始化实现
     *
     * @param existingClient {@link OkHttpClient}
     * @param context        上下文对象
     * @return 新的 {@link OkHttpClient}
     */
    @NonNull
    public static OkHttpClient rebuildClient(@NonNull OkHttpClient existingClient, @NonNull Context context) {
        // These checks inspect the existing client, so rebuilding it again adds no second
        // SignInterceptor or listener factory.
        boolean signExist = false;
        List<Interceptor> interceptors = existingClient.interceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor instanceof SignInterceptor) {
                    signExist = true;
                    break;
                }
            }
        }
        EventListener.Factory factory = existingClient.eventListenerFactory();
        // Compared with equals against the shared FACTORY; any other listener factory is replaced
        // below.
        boolean metricsListened = NetworkQualityListener.FACTORY.equals(factory);

        // An HttpDnsResolver as the client's DNS is taken to mean PingSdk has already set up this
        // client, so the PingSdk.build step at the end is skipped.
        boolean pingInit = existingClient.dns() instanceof HttpDnsResolver;

        OkHttpClient.Builder builder = existingClient.newBuilder();
        if (!signExist) {
            builder.addInterceptor(new SignInterceptor(context));
        }
        if (!metricsListened) {
            builder.eventListenerFactory(NetworkQualityListener.FACTORY);
        }
        // move secret interceptor to last
        List<Interceptor> existingInterceptors = builder.interceptors();
        // The builder's interceptor list is copied, cleared and refilled, which drops every
        // EncryptionInterceptor and null entry while keeping the others in order, e.g. [Sign,
        // Encrypt, A] becomes [Sign, A].
        List<Interceptor> newInterceptors = new ArrayList<>(existingInterceptors);
        existingInterceptors.clear();

        for (Interceptor interceptor : newInterceptors) {
            if (interceptor != null && !(interceptor instanceof EncryptionInterceptor)) {
                builder.addInterceptor(interceptor);
            }
        }
        // A new EncryptionInterceptor is always appended last, so it runs after signing and after
        // any interceptor the existing client brought.
        builder.addInterceptor(new EncryptionInterceptor());
        if (pingInit) {
            return builder.build();
        }
        return PingSdk.build((Application) context, builder,
                () -> ServiceInfoManager.getInstance().getUrl("CONNECT_CONFIG_REFRESH"));
    }
}
