package app.serviceinfo;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.AnyThread;

import app.refresh.RefreshStrategy;
import app.url.UrlUtils;

import app.log.Logger2;

import okhttp3.HttpUrl;

/**
 * ServiceInfo manager
 *
 */
public class ServiceInfoManager {

    @SuppressLint("StaticFieldLeak")
    public static final ServiceInfoManager INSTANCE = new ServiceInfoManager();

    public Context appContext;
    public String configUrl;
    public ServiceInfoProvider provider;
    public boolean debugEnabled;

    @NonNull
    public static @AnyThread ServiceInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * init
     *
     * @param appContext Application Context
     * @param domain server domain。(first priority)
     *
     * @throws AssertionError if parameters is error in debug mode.
     */
    @MainThread
    public void init(@NonNull Context appContext, @NonNull String domain) {
        initWithUpdater(appContext, domain, null);
    }

    /**
     * get application context
     *
     * @return you will get application when you inited correctly, otherwise you will get null.
     */
    @Nullable
    public Context getAppContext() {
        ContractAssert.checkPreconditionFormat(appContext != null, "Need to initialize service info manager first.");

        return appContext;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * request a manual refresh of the service info.
     *
     * @throws AssertionError if this class is not initialized in debug mode.
     */
    @MainThread
    public void release() {
        ContractAssert.checkPreconditionFormat(appContext != null, "Need to initialize service info manager first.");

        if (provider != null) {
            provider.requestToken(null);
        }
    }

    /**
     * init manager
     *
     * @param appContext Application Context
     * @param domain server domain。(first priority)
     * @param updaterStrategy strategy for refresh data, you can use default {@link RefreshStrategy.BaseRefreshStrategy}
     *
     * @throws AssertionError if parameters is error in debug mode.
     */
    @MainThread
    public void initWithUpdater(@NonNull Context appContext,@NonNull String domain, @Nullable RefreshStrategy updaterStrategy) {
        if (!ServiceInfoUtils.isValidServerUrl(domain)) {
            ContractAssert.checkPreconditionFormat(false, "Config is invalid!");
            return;
        }

        if (this.appContext != null && this.provider != null) {
            Logger2.i(ContractAssert.TAG, "You init service info manager many times, but we just work for the first one.");
            return;
        }

        ContractAssert.checkPreconditionFormat(appContext instanceof Application, "appContext must be subclass of application, You can get valid context by using context.getApplicationContext()");
        this.appContext = appContext;

        applyConfig(domain, updaterStrategy);
        Logger2.e(ContractAssert.TAG, "Service info manager initialized.");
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
     *
     * @throws AssertionError if this class is not initialized or key is empty, in debug mode.
     */
    @NonNull
    @AnyThread
    public String getUrl(@NonNull final String key) {
        ContractAssert.checkPreconditionFormat(appContext != null, "Need to initialize service info manager first.");
        ContractAssert.checkPreconditionFormat(!TextUtils.isEmpty(key), "key is empty!");

        if (provider != null) {
            return provider.getUrl(key);
        } else {
            return "";
        }
    }

    /**
     * apply configuration to config the service info
     *
     * @param domain server domain
     * @param updaterStrategy strategy for refresh data, you can use default {@link RefreshStrategy.BaseRefreshStrategy}
     *
     * @throws AssertionError if param is invalid in debug mode.
     */
    @MainThread
    public void applyConfig(@NonNull String domain, @Nullable RefreshStrategy updaterStrategy) {
        ContractAssert.checkPreconditionFormat(ServiceInfoUtils.isValidServerUrl(domain), "find a config exception, check your config and config's content!");

        if (provider == null){
            this.provider = ServiceInfoProvider.create(domain, updaterStrategy);
            this.configUrl = domain;

        } else if (!ServiceInfoUtils.isSameValue(domain, this.configUrl)){
            // Don't updateData same configUrl
            provider.stop();
            this.provider = ServiceInfoProvider.create(domain, updaterStrategy);
            this.configUrl = domain;
        }

        ContractAssert.checkPostconditionFormat(provider != null, "Can't apply config.");
    }

    /**
     * Sets whether to Debug mode. Only when debug is on will the exception occur in the contract.
     *
     * @param debug true to enable debug mode
     */
    public void setDebugEnabled(boolean debug) {
        this.debugEnabled = debug;
    }

    /**
     * get current Config Url
     * @throws AssertionError if you don't init it, in debug mode
     */
    @NonNull
    public String getConfigUrl() {
        final String configUrl = this.configUrl;
        ContractAssert.checkPreconditionFormat(configUrl != null, "Need to initialize service info manager first.");
        return configUrl == null ? "" : configUrl;
    }

    /**
     * get key corresponding to  serverUrl, if url is not valid, return ""
     *
     * @param fullUrl service url
     */
    @Nullable
    public String getKey(@NonNull String fullUrl) {
        ContractAssert.checkPreconditionFormat(appContext != null, "Need to initialize service info manager first.");

        if (provider != null) {
            final HttpUrl httpUrl = HttpUrl.parse(fullUrl);
            if (httpUrl == null) {
                return provider.getKey(fullUrl);
            } else {
                final String urlWithoutArgs = UrlUtils.stripQueryParameters(httpUrl);
                return provider.getKey(urlWithoutArgs);
            }
        }
        return null;
    }


}
