/*
 * Keeps an in-memory table from keys to service URLs, plus a reverse table from resolved URL to
 * key. At creation, the table is filled first from the stored server entries and then from the
 * stored model, so model entries overwrite server entries with the same key. URLs are stored as
 * given and are resolved against baseUrl only when read or when the reverse table is built.
 * refresh hands the local md5 and a FetchResultHandler to the fetcher, and that handler drives the
 * static mergeModel, reloadInverseMap and flushModel in that order. When a model is flushed,
 * servers that the new model no longer lists are saved to the server store, so they are loaded
 * again on the next start.
 */
package app.serviceinfo;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.AnyThread;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.serviceinfo.model.ServerModel;
import app.serviceinfo.model.ServiceInfoModel;
import app.refresh.TokenRequester;

public class ServiceInfoCache {
    public static final String TAG = "ServiceInfoContent";

    /**
     * key-> url
     * <p>
     * 支持读写并发
     */
    public final ConcurrentHashMap<String, String> keyToUrlMap = new ConcurrentHashMap<>();

    /**
     * url -> key
     */
    public volatile ConcurrentHashMap<String, String> urlToKeyMap = new ConcurrentHashMap<>();

    public final String baseUrl;
    public final ServiceInfoFetcher fetcher;
    public final ServiceInfoStore storage;

    public ServiceInfoCache(@NonNull final ServiceInfoStore storage,
                            @NonNull final ServiceInfoFetcher fetcher,
                            @NonNull final String baseUrl) {
        this.storage = storage;
        this.fetcher = fetcher;
        this.baseUrl = baseUrl;
    }

    /**
     * These static wrappers let FetchResultHandler reach the private instance methods.
     */
    public static void mergeModel(ServiceInfoCache cache, ServiceInfoModel model) {
        cache.mergeModelIntoCache(model);
    }

    public static void flushModel(ServiceInfoCache cache, ServiceInfoModel model) {
        cache.flushModelToDisk(model);
    }

    public static ServiceInfoStore getStorage(ServiceInfoCache cache) {
        return cache.storage;
    }

    public static void reloadInverseMap(ServiceInfoCache cache) {
        cache.rebuildInverseMap();
    }

    public static ConcurrentHashMap<String, String> getKeyToUrlMap(ServiceInfoCache cache) {
        return cache.keyToUrlMap;
    }

    /**
     * @param url key of interest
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
    @AnyThread
    public String getUrl(@NonNull final String url) {
        // A missing key gives null; the postcondition then throws in debug mode, and otherwise
        // resolveUrl turns null into "".
        String finalUrl = keyToUrlMap.get(url);

        ContractAssert.checkPostconditionFormat(!TextUtils.isEmpty(finalUrl), " Find an empty url !!!!!!  ---->>  key: " + url);

        return resolveUrl(finalUrl);
    }


    /**
     * @param fullUrl url of interest
     * @return if url is not exits in cache, return ""
     */
    @NonNull
    @AnyThread
    public String getKey(@NonNull final String fullUrl) {
        // Copied into a local once, so the emptiness check and the lookup use the same map even if
        // a rebuild replaces the field in between.
        final ConcurrentHashMap<String, String> urlToKey = urlToKeyMap;
        if (urlToKey == null || urlToKey.isEmpty()) {
            // 反查表为空时，遍历属性表
            for(final String key : keyToUrlMap.keySet()) {
                if (key == null) {
                    continue;
                }

                if (fullUrl.equals(resolveUrl(keyToUrlMap.get(key)))) {
                    return key;
                }
            }

            return "";
        }

        String key = urlToKey.get(fullUrl);

        return key == null ? "" : key;
    }


    /**
     * Must run before any lookup; it runs only from create. A null model in release mode is
     * tolerated because mergeModelIntoCache ignores null.
     */
    private void initCache() {
        // 先从 storage 读取已有数据
        final ServiceInfoModel serviceInfoModel = storage.getModel();
        final Set<ServerModel> servers = storage.getServers();

        ContractAssert.checkPostconditionFormat(serviceInfoModel != null,
                "Can't get service info model from storage.");

        loadEntries(servers);
        mergeModelIntoCache(serviceInfoModel);
        rebuildInverseMap();

        // 保证最小功能可用
        ContractAssert.checkPostconditionFormat(keyToUrlMap.size() != 0, "updateKVCache failed! no data exits!");
    }

    /**
     * @return key -> url
     */
    private HashMap<String, String> buildKeyUrlMap(final ServiceInfoModel serviceInfoModel) {
        // Keys and URLs are trimmed; an entry missing either is reported and skipped. The URL
        // format check only reports, so an entry whose URL fails to parse is still stored.
        final HashMap<String, String> k_v = new HashMap<>();

        if (serviceInfoModel == null
                || serviceInfoModel.data == null
                || serviceInfoModel.data.servers == null
                || serviceInfoModel.data.servers.size() == 0) {
            return k_v;
        }

        for (ServerModel server : serviceInfoModel.data.servers) {
            if (server == null) {
                continue;
            }

            String key = server.key == null ? "" : server.key.trim();
            String originValue = server.url == null ? "" : server.url.trim();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(originValue)) {
                ContractAssert.checkInvariantFormat(false, "find a broken key-url: "+ key + " - " + originValue);
                continue;
            }

            String formatUrl = "";
            try {
                // Resolved only for the format check; the unresolved originValue is what gets
                // stored.
                formatUrl = resolveUrl(originValue);

                // 检验格式是否合法
                final Uri uri = Uri.parse(formatUrl);
                final String host = uri.getHost();
                final String path = uri.getPath();
                ContractAssert.checkPostconditionFormat(host != null && path != null, "");

            } catch (Throwable throwable) {
                ContractAssert.checkPostconditionFormat(false, "find a invalid format url: "
                        + "originValue -> " + originValue + "  formatUrl -> " + formatUrl);
            }

            final String finalKey = key;
            final String finalOriginValue = originValue;
            // On a duplicate key, debug mode throws. In release mode the failure is logged and the
            // later server overwrites the earlier one, for example [k->/a, k->/b] gives k->/b.
            ContractAssert.checkInvariant(() -> !k_v.containsKey(finalKey), () -> "Find a repetitive key! \t last K-V: " + finalKey + "->" + k_v.get(finalKey) + "\t" + "conflict K-V: " + finalKey + "->" + finalOriginValue);

            k_v.put(key, originValue);
        }

        return k_v;
    }

    /**
     * 对属性表的上的指定属性的值，全部取出来
     *
     * @return (url,key)
     */
    @NonNull
    private ConcurrentHashMap<String, String> invertMap(@NonNull final Map<String, String> keyToUrl) {
        // If two keys resolve to the same URL, only one survives: the one the keySet iteration
        // reaches last.
        final ConcurrentHashMap<String, String> urlToKey = new ConcurrentHashMap<>();

        for (String key : keyToUrl.keySet()) {
            if (TextUtils.isEmpty(key)) {
                // 跳过空 key
                continue;
            }

            String url = keyToUrl.get(key);
            if (TextUtils.isEmpty(url)) {
                // 跳过空 url
                continue;
            }

            urlToKey.put(resolveUrl(url), key);
        }

        return urlToKey;
    }

    /**
     * An overlay rather than a replacement: keys absent from the model keep their old values. An
     * invalid model leaves the table unchanged.
     */
    private void mergeModelIntoCache(final ServiceInfoModel overlayModel) {
        if (overlayModel == null) {
            return;
        }

        // 先获得 k-v
        if (ServiceInfoModel.isValid(overlayModel)) {
            HashMap<String, String> newData = buildKeyUrlMap(overlayModel);
            keyToUrlMap.putAll(newData);

        } else {
            ContractAssert.logFailure(TAG, "model is invalid, can't update K-V Cache incrementally");
        }
    }


    /**
     * 从disk上加载旧数据并更新到属性表{@link #keyToUrlMap}上.
     */
    private void loadEntries(final Collection<ServerModel> servers) {
        // Unlike buildKeyUrlMap, these keys and URLs are not trimmed and duplicates are not
        // reported.
        if (servers == null) {
            return;
        }

        for (ServerModel server : servers) {
            if (server == null) {
                continue;
            }

            String key = server.key;
            String originUrl = server.url;

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(originUrl)){
                continue;
            }

            keyToUrlMap.put(key, originUrl);
        }
    }

    /**
     * 用属性表 {@link #keyToUrlMap} 重建反查表 {@link #urlToKeyMap}
     */
    private void rebuildInverseMap() {
        this.urlToKeyMap = invertMap(keyToUrlMap);
    }


    /**
     * 从服务端拉取数据并更新
     */
    @AnyThread
    public void refresh(@Nullable final TokenRequester.TokenListener listener) {
        // The md5 of the stored model lets the server signal "unchanged" by echoing the same md5.
        final String md5 = getLocalMd5();
        fetcher.fetch(md5, new FetchResultHandler(this, listener));
    }

    @NonNull
    @AnyThread
    public String getLocalMd5() {
        final ServiceInfoModel localData = storage.getModel();

        // for logging, maybe database is not exits or broken.
        final String md5 = ServiceInfoModel.getMd5(localData);
        ContractAssert.checkPostconditionFormat(!TextUtils.isEmpty(md5), "Can't get md5 or got an empty md5!");

        return md5;
    }

    /**
     * flush the model of from memory to disk
     */
    private void flushModelToDisk(@NonNull final ServiceInfoModel model) {
        // Guarantee: to synchronize access to the storage
        if (ServiceInfoModel.isValid(model)) {
            // All three steps hold the storage lock, so two flushes cannot interleave their diff
            // and save. The diff must run before saveModel, because it reads the previous model
            // from storage.
            synchronized (storage) {
                // 1. diff model
                final Set<ServerModel> diffServers = diffServers(storage.getModel(), model);

                // 2. flush diff data to disk
                if (!diffServers.isEmpty()) {
                    // Keeps servers that the new model dropped, so that loadEntries restores them
                    // into the table on the next start.
                    final boolean writeDiffSuccessful = storage.saveServers(diffServers);
                    ContractAssert.checkPostconditionFormat(writeDiffSuccessful, "flush to disk failed! writeDiffSuccessful = false");
                }

                // 3. current main data table needn't diff
                final boolean writeMainSuccessful = storage.saveModel(model);
                ContractAssert.checkPostconditionFormat(writeMainSuccessful, "flush to disk failed! writeMainSuccessful = false");
            }
        } else {
            ContractAssert.logMessage(TAG, "model is invalid, can't flush to Disk");
        }

    }

    /**
     * @param oldModel persistent model
     * @param newModel updating model
     * @return servers of oldModel (and of disk) that newModel doesn't contain;
     *         all servers of oldModel if newModel has none
     */
    @NonNull
    public Set<ServerModel> diffServers(@Nullable final ServiceInfoModel oldModel, @NonNull final ServiceInfoModel newModel) {
        // For example, old {A,B}, disk {C} and new {A} give clones of {B,C}. An empty old model
        // gives an empty set; an empty new model gives every old server. Membership relies on
        // ServerModel's equals and hashCode.
        final List<ServerModel> oldServers = oldModel == null || oldModel.data == null ? null : oldModel.data.servers;
        final List<ServerModel> newServers = newModel.data == null ? null : newModel.data.servers;

        final HashSet<ServerModel> diffList = new HashSet<>();

        if (oldServers == null || oldServers.isEmpty()) {
            // diff nothing !

        } else if (newServers == null || newServers.isEmpty()) {
            // There is no server info in new model ..
            for (ServerModel newServer : oldServers) {
                if (newServer == null) {
                    continue;
                }

                diffList.add(newServer.clone());
            }
        } else {
            final Set<ServerModel> memoryServers = new HashSet<>(oldServers);
            final Set<ServerModel> diskServers = storage.getServers();
            // Disk servers are included so that servers dropped in earlier updates keep being
            // carried forward in each later diff.
            if (diskServers != null && diskServers.size() > 0) {
                memoryServers.addAll(diskServers);
            }

            final Set<ServerModel> curServers = new HashSet<>(newServers);

            for (ServerModel oldServer : memoryServers) {
                if (oldServer == null) {
                    continue;
                }

                // 已经存在的值，就不再添加
                if (!curServers.contains(oldServer)) {
                    diffList.add(oldServer.clone());
                }
            }
        }

        return diffList;
    }


    /**
     * Storage and fetcher are built from the same domain, and initCache fills the tables before
     * the cache is returned.
     */
    public static ServiceInfoCache create(String defaultServersDomain) {
        final ServiceInfoStore storage = ServiceInfoStore.create(defaultServersDomain);
        final ServiceInfoFetcher fetcher = ServiceInfoFetcher.create(defaultServersDomain);

        final ServiceInfoCache cache = new ServiceInfoCache(storage, fetcher, defaultServersDomain);
        cache.initCache();
        return cache;
    }

    @NonNull
    private String resolveUrl(@Nullable final String originUrl) {
        // Absolute URLs (anything starting with "http", including https) are returned unchanged,
        // as is everything when baseUrl is empty; null becomes "".
        if (TextUtils.isEmpty(originUrl) || originUrl.startsWith("http") || TextUtils.isEmpty(baseUrl)) {
            return originUrl == null ? "" : originUrl;
        }

        String combinedUrl = originUrl;
        final boolean endsWith = baseUrl.endsWith("/");
        final boolean startsWith = originUrl.startsWith("/");

        if (endsWith && !startsWith || !endsWith && startsWith) {
            combinedUrl = baseUrl + originUrl;

        } else if (!endsWith && !startsWith) {
            combinedUrl = baseUrl + "/" + originUrl;

        } else if(endsWith && startsWith) {
            // A slash on both sides, so the base's trailing slash is dropped to avoid "//".
            combinedUrl = baseUrl.substring(0, baseUrl.length() - 1) + originUrl;
        }

        return combinedUrl == null ? "" : combinedUrl;
    }

}
