/*
 * Caches connection addresses per type string, both in memory and in a SharedPreferences file,
 * behind static helpers. Writes go to memory and to two persisted keys per type: IPv4 entries as a
 * ';'-joined string and IPv6 entries as JSON. Reads serve the memory copy; on a miss both keys are
 * parsed, merged IPv6 first, shuffled, and cached only if non-empty. The deprecated default
 * methods follow the same paths with type "tcp".
 */
package app.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;

import app.config5.ConfigurationManager;
import app.conn.common.address.IpV4Address;
import app.conn.common.address.IpV6Address;
import app.conn.common.address.NetAddress;
import codec.DelegateLogger;
import app.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpManager {

    public static final String TAG = "IpManager";

    /**
     * Built at class load from ConfigurationManager's context, which must be ready before first
     * use.
     */
    public static final AddressStore cache = new AddressStore(ConfigurationManager.getContext());

    /**
     * 更新地址信息
     */
    public static void update(@NonNull String type, @NonNull List<NetAddress> addresses) {

        DelegateLogger.info(TAG, String.format("更新用户链接地址 %s host: %s", type, addresses));
        // Stores the list even when it is empty, unlike updateDefault.
        cache.put(type, addresses);

    }

    /**
     * 判断是否有某个地址的信息
     *
     * @param type 多个地址可以根据type对应
     * @return true代表没有该地址的信息
     */
    public static boolean hasNoAddresses(@NonNull String type) {

        final List<NetAddress> addresses = cache.get(type);

        // AddressStore.get returns an empty list rather than null, so no null check is needed.
        return addresses.isEmpty();
    }

    /**
     * 是否为空
     */
    public static boolean isCacheEmpty() {

        return cache.isEmpty();
    }

    /**
     * 获取地址信息
     *
     * @param type 多个地址可以根据type对应
     */
    @NonNull
    public static List<NetAddress> getAddresses(@NonNull String type) {

        final List<NetAddress> addresses = cache.get(type);

        // Only logs a warning; the empty list is still returned, and callers must handle it.
        if (addresses.size() < 1) {

            DelegateLogger.warn(TAG, String.format("用户链接地址为空，未获取到地址(type=%s)", type));
        }

        return addresses;
    }

    public static void clear() {
        cache.clear();
    }

    @Deprecated
    public static void updateDefault(List<NetAddress> addresses) {

        // Null or empty input is ignored, so an existing default list is kept.
        if (addresses != null && addresses.size() >= 1) {

            DelegateLogger.info(TAG, "更新用户链接地址 host: " + addresses);

            cache.putDefault(addresses);
        }
    }

    @Deprecated
    @NonNull
    public static List<NetAddress> getDefault() {

        final List<NetAddress> addresses = cache.getDefault();

        if (addresses.size() < 1) {

            DelegateLogger.warn(TAG, "用户链接地址为空，未获取到地址");
        }

        return addresses;
    }

    /**
     * Two-level store: memoryCache keyed by type, backed by the preferences file. Once a type is
     * in memory, later gets never reread the file, so changes written to the file by other means
     * are not seen.
     */
    public static class AddressStore {
        public static final String PREFS_NAME = "connection";
        public static final String DEFAULT_V4_KEY = "Connection";
        public static final String DEFAULT_V6_KEY = "ConnectionV6";

        public static final String TCP_TYPE = "tcp";
        public final Map<String, List<NetAddress>> memoryCache = new ConcurrentHashMap<>();

        public final SharedPreferences prefs;

        public AddressStore(Context context) {
            this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        @NonNull
        private String keyV4(@NonNull String type) {
            // Type "tcp" maps to the bare key "Connection"; other types are prefixed, e.g. "ws"
            // gives "ws_Connection".
            return TCP_TYPE.equals(type) ? DEFAULT_V4_KEY : type + "_" + DEFAULT_V4_KEY;
        }

        @NonNull
        private String keyV6(@NonNull String type) {
            return TCP_TYPE.equals(type) ? DEFAULT_V6_KEY : type + "_" + DEFAULT_V6_KEY;
        }

        // 以 ; 分隔，每项为 ip:port[:数值]
        @Nullable
        @CheckResult
        private List<NetAddress> loadV4(@NonNull String type) {
            // Example: "h:80;h2:81:7;" splits into "h:80" (port 80, value 0) and "h2:81:7" (port
            // 81, value 7), and items with fewer than two parts are skipped. A bad number drops
            // only that item, after a warning. Returns null if no item had two parts, or an empty
            // list if every such item failed to parse.
            final String key = keyV4(type);
            final String hosts = prefs.getString(key, "");
            final String[] arr = hosts.split(";");
            List<NetAddress> addresses = null;
            for (String s1 : arr) {
                if (!TextUtils.isEmpty(s1)) {
                    String[] ipp = s1.split(":");
                    if (ipp.length >= 2) {
                        if (null == addresses) {
                            addresses = new ArrayList<>();
                        }
                        try {
                            addresses.add(new NetAddress(ipp[0], Integer.parseInt(ipp[1]), ipp.length >= 3 ? Long.parseLong(ipp[2]) : 0));
                        } catch (NumberFormatException e) {
                            DelegateLogger.warn(TAG, "addressV4 parse failed: " + hosts);
                        }
                    }
                }
            }
            return addresses;
        }

        @Nullable
        @CheckResult
        private List<NetAddress> loadV6(@NonNull String type) {
            final String key = keyV6(type);
            final String json = prefs.getString(key, "");
            if (TextUtils.isEmpty(json)) return null;
            // Gson needs the TypeToken to keep the ArrayList<NetAddress> generic type; the result
            // is copied into a fresh list before it is returned.
            final ArrayList<NetAddress> addresses = (ArrayList<NetAddress>) JsonUtil.fromJson(json, new AddressListType(this).getType());
            if (addresses == null || addresses.isEmpty()) return null;
            return new ArrayList<>(addresses);
        }

        public void put(@NonNull String type, @NonNull List<NetAddress> addresses) {
            // 更新内存缓存
            memoryCache.put(type, addresses);
            // 同时保存v4 v6
            saveV6(type, addresses);
            // Both savers write only when the serialised value differs, using asynchronous apply.
            // The memory entry is the caller's list as given, unshuffled.
            saveV4(type, addresses);
        }

        private void saveV4(@NonNull String type, @NonNull List<NetAddress> addresses) {
            StringBuilder builder = new StringBuilder();
            // Only IpV4Address entries are written, each followed by ';', so the string ends with
            // one and the empty trailing item is skipped on load.
            for (NetAddress address : addresses) {
                if (address instanceof IpV4Address) {
                    builder.append(address.toString());
                    builder.append(";");
                }
            }
            final String v4 = builder.toString();
            final String key = keyV4(type);
            if (!prefs.getString(key, "").equals(v4)) {
                prefs.edit().putString(key, v4).apply();
            }
        }

        @Deprecated
        @NonNull
        public List<NetAddress> getDefault() {
            return get(TCP_TYPE);
        }

        private void saveV6(@NonNull String type, @NonNull List<NetAddress> addresses) {
            ArrayList<IpV6Address> list = new ArrayList<>();
            // Only IpV6Address entries are kept, and they are serialised together as one JSON
            // list.
            for (NetAddress address : addresses) {
                if (address instanceof IpV6Address) {
                    list.add((IpV6Address) address);
                }
            }
            String v6 = JsonUtil.toJson(list);
            final String key = keyV6(type);
            if (!prefs.getString(key, "").equals(v6)) {
                prefs.edit().putString(key, v6).apply();
            }
        }

        @Deprecated
        public void putDefault(@NonNull List<NetAddress> addresses) {
            put(TCP_TYPE, addresses);
        }

        @NonNull
        public List<NetAddress> get(@NonNull String type) {
            // A memory hit returns the same list object each time, in its first shuffled order.
            final List<NetAddress> cache = memoryCache.get(type);
            if (cache != null) return cache;
            final ArrayList<NetAddress> addresses = new ArrayList<>();
            final List<NetAddress> v4 = loadV4(type);
            final List<NetAddress> v6 = loadV6(type);
            // IPv6 is added before IPv4, but the shuffle removes that order.
            if (v6 != null && !v6.isEmpty()) addresses.addAll(v6);
            if (v4 != null && !v4.isEmpty()) addresses.addAll(v4);
            Collections.shuffle(addresses);
            // An empty result is not cached, so the type is reread from preferences on the next
            // get().
            if (!addresses.isEmpty()) memoryCache.put(type, addresses);
            return addresses;
        }

        public boolean isEmpty() {
            boolean empty = true;
            try {
                // Empty only when memory holds no type and the file holds no keys. Any exception
                // also reports empty. A get() that finds no address adds no entry.
                if (memoryCache.isEmpty()
                        && (prefs.getAll() == null
                        || prefs.getAll().isEmpty())) {
                    return empty;
                }
                empty = false;
            } catch (Exception ignored) {
            }
            return empty;
        }

        @SuppressLint("ApplySharedPref")
        public void clear() {
            // Clears the whole "connection" file, for every type and both address families.
            memoryCache.clear();
            // 这里使用同步提交
            prefs.edit().clear().commit();
        }
    }
}
