/*
 * Fetches the service-info model over HTTP on the shared IO pool and reports through a
 * FetchCallback on that pool thread. It first asks the URL stored under SERVICE_INFO_KEY in the
 * service table itself. If that gives neither an unchanged reply nor a valid model, it retries the
 * info URL built from the domain, unless the two URLs are equal. A reply whose md5 matches the
 * local md5 is reported as not new, a valid model as new, and anything else ends in onError. Each
 * request is a GET carrying the common base parameters, the local md5 and a fixed use_type.
 */
package app.serviceinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.AnyThread;
import androidx.annotation.VisibleForTesting;

import java.net.URLEncoder;
import java.util.Map;

import app.atom.AtomManager;
import app.serviceinfo.model.ServiceInfoModel;
import concurrent.pool.ExecutorHolder;
import concurrent.pool.MonitoredThreadPool;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tech.fenmeria.network.IKNetworkManager;

public class ServiceInfoFetcher {
    public final static String TAG = "ServiceInfoFetcher";
    public final static String USE_TYPE_KEY = "use_type";
    public final static String USE_TYPE_VALUE = "3";
    public static final String EMPTY_KEY = "";
    public static final String SERVICE_INFO_KEY = "SERVICE_INFO_V2";

    public final String baseUrl;

    public ServiceInfoFetcher(@NonNull String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static ServiceInfoFetcher create(final String domain) {
        final String infoUrl = ServiceInfoUtils.buildInfoUrl(domain);
        return new ServiceInfoFetcher(infoUrl);
    }

    @AnyThread
    public void fetch(@NonNull final String localMd5, @NonNull final FetchCallback callback) {
        // Without a pool, onError runs synchronously on the caller's thread instead of on a
        // worker.
        final MonitoredThreadPool ioPool = ExecutorHolder.IO_POOL.get();
        if (ioPool == null) {
            callback.onError("Can't get thread pool");
            return;
        }

        ioPool.submit(() -> {
            // Looked up through ServiceInfoManager, so this relies on the manager's provider; a
            // missing key gives "". In debug mode, the cache's postcondition throws instead.
            final String serviceInfoUrl = getServiceInfoValue();
            final String defaultBaseUrl = getBaseUrl();

            ServiceInfoModel newModel = requestServiceInfo(serviceInfoUrl, localMd5);
            // The md5 comparison comes before isValid, so an unchanged reply is reported as "not
            // new" even if the rest of its content would fail validation.
            if (newModel != null && newModel.data != null && localMd5.equals(newModel.data.md5)) {
                // no new data
                callback.onFetched(newModel, false);
                return;
            }

            if (ServiceInfoModel.isValid(newModel)) {
                // pull data successfully
                callback.onFetched(newModel, true);
                return;
            }

            // retry with the default url
            boolean maybeSameRequest = serviceInfoUrl.equals(defaultBaseUrl);
            if (!maybeSameRequest) {
                newModel = requestServiceInfo(defaultBaseUrl, localMd5);
                if (newModel != null && newModel.data != null && localMd5.equals(newModel.data.md5)) {
                    // no new data
                    callback.onFetched(newModel, false);
                    return;
                }

                if (ServiceInfoModel.isValid(newModel)) {
                    // pull data successfully
                    callback.onFetched(newModel, true);
                    return;
                }
            }

            callback.onError("fetch failed, no valid data.");
        });
    }

    @NonNull
    private String getBaseUrl() {
        return baseUrl;
    }

    @NonNull
    private String getServiceInfoValue() {
        return ServiceInfoManager.getInstance().getUrl(SERVICE_INFO_KEY);
    }


    @NonNull
    private Request buildRequest(@NonNull final String baseUrl,
            String localMd5)
            throws Exception {
        return new Request.Builder()
                .get()
                .url(buildRequestUrl(baseUrl, localMd5))
                .build();
    }

    @NonNull
    private HttpUrl buildRequestUrl(final String baseUrl, final String localMd5) throws Exception {
        final Map<String, String> commonParams = AtomManager.getInstance().getAtomModel().getBaseParams();
        commonParams.put("", localMd5);
        commonParams.put(USE_TYPE_KEY, USE_TYPE_VALUE);

        // HttpUrl.parse returns null for an empty or malformed URL, for example when the lookup
        // gave "". The exception thrown here is caught in requestServiceInfo, which then returns
        // null.
        final HttpUrl parse = HttpUrl.parse(baseUrl);

        if (parse == null) {
            throw new Exception("can't parse url: " + baseUrl);
        }

        final HttpUrl.Builder builder = parse.newBuilder();
        for (String key : commonParams.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            final String value = commonParams.get(key);
            if (value == null) {
                continue;
            }

            // Values are URL-encoded here and added as already encoded, so OkHttp does not encode
            // them a second time; keys are added as they are.
            builder.addEncodedQueryParameter(key,
                    URLEncoder.encode(value, "UTF-8"));
        }

        return builder.build();
    }

    /**
     * @return null if the request failed or the response has no body
     */
    @Nullable
    private @VisibleForTesting ServiceInfoModel requestServiceInfo(@NonNull final String baseUrl, @NonNull final String localMd5) {

        // Without a client, the result is null, and fetch moves on to the retry or onError.
        OkHttpClient client = IKNetworkManager.getInstance().getClient();
        if (client == null) {
            ContractAssert.logFailure(TAG, "Got null client from ikbasenetwork, ikbasenetwork is initialized?");
            return null;
        }

        Call call;
        try {
            call = client.newCall(buildRequest(baseUrl, localMd5));

            // try-with-resources closes the response on every return path, including after the
            // body is read.
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    ContractAssert.warnIf(false, "fetch service info from server failed:  network request failed.");
                    return null;
                }

                final ResponseBody body = response.body();
                if (body == null) {
                    ContractAssert.warnIf(false, "fetch service info from server failed:  no response body.");
                    return null;
                }

                // The body is read fully on this worker thread.
                return ServiceInfoModel.fromJson(body.string());
            }

        } catch (Exception e) {
            ContractAssert.warnIf(false, "fetch service info from server failed:  " + e.getClass().getSimpleName() + " -> " + e.getCause());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Package-private; fetch calls exactly one of these methods per request, except when a thrown
     * Error ends the task early.
     */
    interface FetchCallback {

        /**
         * @param needUpdate if need to update cache on disk
         */
        void onFetched(@NonNull final ServiceInfoModel model, boolean needUpdate);

        /**
         * @param screenText error message
         */
        void onError(@NonNull final String screenText);

    }
}
