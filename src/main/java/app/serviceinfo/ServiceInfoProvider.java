package app.serviceinfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.AnyThread;

import app.refresh.RefreshStrategy;
import app.refresh.TokenRequester;

/**
 * provide k-v
 */
public class ServiceInfoProvider implements TokenRequester {

    /**
     * K-V cache, support read/write concurrently
     */
    public final ServiceInfoCache cache;
    public RefreshStrategy updater;

    public ServiceInfoProvider(@NonNull final ServiceInfoCache cache) {
        this.cache = cache;
    }

    /**
     * create a data provider
     *
     * @param defaultServersDomain  default server domain
     * @param updaterStrategy       strategy for refresh data, you can use default {@link RefreshStrategy.BaseRefreshStrategy}
     * @return new {@link ServiceInfoProvider}
     */
    @NonNull
    public static ServiceInfoProvider create(@NonNull final String defaultServersDomain,
                                             @Nullable final RefreshStrategy updaterStrategy) {
        ContractAssert.checkPreconditionFormat(ServiceInfoUtils.isValidServerUrl(defaultServersDomain),
                "Got a invalid config.");

        final ServiceInfoCache cache = ServiceInfoCache.create(defaultServersDomain);
        final ServiceInfoProvider provider = new ServiceInfoProvider(cache);
        provider.setUpdater(updaterStrategy);

        return provider;
    }


    /**
     * @param key the key of service url
     * @return if key is not exits in cache, return  "",  if you want a invalid url, then
     *          unified judgment existence {@link #getKey(String)} if get a invalid value . e.g.
     * <pre>
     *          String payUrl = getUrl(URL_PAY);
     *          if (getKey(payUrl).equals("")) {
     *              // caution，payUrl is invalid
     *          }
     *          </pre>
     */
    @NonNull
    public @AnyThread String getUrl(@NonNull final String key) {
        return cache.getUrl(key);
    }

    /**
     * get key corresponding to  serverUrl, if url is not valid, return ""
     *
     * @param serverUrl service url
     */
    @NonNull
    public @AnyThread String getKey(@NonNull final String serverUrl) {
        return cache.getKey(serverUrl);
    }


    /**
     * we'll refresh data automatically, if you don't want anymore, stop it!
     */
    public void stop(){
        if (updater != null) {
            updater.stop();
        }
    }

    public void setUpdater(@Nullable final RefreshStrategy updater){
        if (this.updater != null) {
            this.updater.stop();
        }
        this.updater = updater == null ? new RefreshStrategy.BaseRefreshStrategy() : updater;
        this.updater.start(this);
    }

    /**
     * refresh data manually.
     *
     * @param listener to handle result.
     */
    @AnyThread
    @Override
    public void requestToken(@Nullable final TokenListener listener) {
        cache.refresh(listener);
    }

}
