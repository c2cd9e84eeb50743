/*
 * Builds OkHttp clients whose interceptor chain ends with signing, then encryption, then protocol
 * switching. configure rebuilds a caller's client so that the caller's own interceptors run first
 * and the three special ones run last. It reuses any instances the client already had and creates
 * the missing ones. createClient makes a fresh client with fixed timeouts, TLS settings from
 * SslFactory, a disk cache and the same three interceptors. OkHttp runs application interceptors
 * in list order, so later entries sit closer to the network.
 */
package app.core.network.client.factory;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.crypto.EncryptionInterceptor;
import app.protocol.interceptor.ProtocolInterceptor;
import obmemex.sign.SignInterceptor;
import network.log.AppContextHolder;
import network.log.SslFactory;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientFactory {
    /**
     * 配置 OkHttpClient，保证拦截器按以下顺序排列：
     * <ol>
     *   <li>配置用户业务的拦截器</li>
     *   <li>SignInterceptor</li>
     *   <li>加解密拦截器</li>
     *   <li>协议拦截器</li>
     * </ol>
     *
     * @param networkClient 用户构造的业务 client
     */
    @NonNull
    public OkHttpClient configure(@NonNull OkHttpClient networkClient) {
        OkHttpClient.Builder builder = networkClient.newBuilder();

        // 取出并清空开发者的拦截器列表
        List<Interceptor> interceptors = builder.interceptors();
        // Copy the list before clearing it, because the loop below adds back into this same
        // builder list and would otherwise walk over its own additions.
        List<Interceptor> customers = new ArrayList<>(interceptors);
        interceptors.clear();

        SignInterceptor signInterceptor = null;
        EncryptionInterceptor encryptInterceptor = null;
        ProtocolInterceptor protocolInterceptor = null;

        // 取出相关拦截器，保留其它自定义拦截器
        // 确保以下拦截器在开发者的业务拦截器后面
        // 且内部顺序为 Sign -> Encrypt -> Protocol
        for (Interceptor interceptor : customers) {
            if (interceptor == null) {
                continue;
            }
            // If the list holds two instances of one special type, only the last one is kept and
            // the earlier ones are discarded.
            if (interceptor instanceof SignInterceptor) {
                signInterceptor = (SignInterceptor) interceptor;
            } else if (interceptor instanceof EncryptionInterceptor) {
                encryptInterceptor = (EncryptionInterceptor) interceptor;
            } else if (interceptor instanceof ProtocolInterceptor) {
                protocolInterceptor = (ProtocolInterceptor) interceptor;
            } else {
                // Null entries are dropped; other interceptors go back in their original relative
                // order.
                builder.addInterceptor(interceptor);
            }
        }

        // Sign 拦截器
        if (signInterceptor != null) {
            builder.addInterceptor(signInterceptor);
        } else {
            // Without an app context no SignInterceptor is added, so the chain then ends with only
            // encryption and protocol.
            Context context = AppContextHolder.getContext();
            if (context != null) {
                builder.addInterceptor(new SignInterceptor(context));
            }
        }

        // 加解密拦截器
        if (encryptInterceptor != null) {
            builder.addInterceptor(encryptInterceptor);
        } else {
            builder.addInterceptor(new EncryptionInterceptor());
        }

        // 协议拦截器
        if (protocolInterceptor != null) {
            builder.addInterceptor(protocolInterceptor);
        } else {
            builder.addInterceptor(new ProtocolInterceptor());
        }

        return builder.build();
    }

    @NonNull
    public OkHttpClient createClient(@NonNull Context context) {
        File cacheDir;
        // External cache storage is preferred when mounted, but getExternalCacheDir can still
        // return null, which is handled below.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir == null) {
            // Falling back to the files directory keeps the Cache below from getting a null
            // directory.
            cacheDir = context.getFilesDir();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Timeouts are in seconds, and the cache limit is 10 * 1024 * 1024 = 10,485,760 bytes.
        builder.connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .hostnameVerifier(SslFactory.hostnameVerifier)
                .sslSocketFactory(SslFactory.sslContext.getSocketFactory(),
                        SslFactory.trustManager)
                .cache(new Cache(cacheDir.getAbsoluteFile(), 10 * 1024 * 1024))
                .addInterceptor(new SignInterceptor(context))
                .addInterceptor(new EncryptionInterceptor())
                .addInterceptor(new ProtocolInterceptor());

        return builder.build();
    }
}
