/*
 * Collects device and app identifiers into one shared AtomModel held by the AtomManager singleton,
 * and tells registered listeners when smid, oaid or uid values arrive. Setup runs in two stages.
 * initWithoutSzlm stores the application context, opens the atom_sp preferences, fills
 * build-derived fields, applies default secrets through an AtomBuilder and then overlays cached
 * values. initSmidAndOaid needs that first stage and the main thread; it reads phone and network
 * identifiers, registers a connectivity receiver and starts Main, then either uses the smid and
 * oaid cached in the preferences or schedules timer tasks to fetch them. Callers change fields by
 * filling an AtomBuilder and calling apply, which copies only its non-null fields into the model.
 */
package app.atom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import app.atom.config.CachedConfig;
import app.device.util.HexMd5;
import app.device.util.NetworkUtils;
import app.device.util.ResourceUtils;
import app.device.util.StringCodec;
import app.device.util.VivoUtils;

import cn.shuzilm.core.Main;

import app.log.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import tech.fenmeria.atom.AtomNetworkChangeReceiver;

/**
 * The constructor is implicit and public, but AtomBuilder.apply and the cached smid/oaid paths
 * always write to INSTANCE, so any other instance never receives builder values.
 */
public class AtomManager {
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String TAG = "AtomManager";
    /**
     * Name of a string resource that ResourceUtils looks up in initSmidAndOaid; when that resource
     * is non-empty, its value is passed to Main as the url config.
     */
    public static final String PROXY_KEY = "ik_szlm_proxy";

    /**
     * Eagerly created; the context it keeps is swapped for the application context in
     * initWithoutSzlm, which is what the suppressed static-field-leak lint warning concerns.
     */
    @SuppressLint("StaticFieldLeak")
    public static final AtomManager INSTANCE = new AtomManager();

    /**
     * Null until initWithoutSzlm opens it; initSmidAndOaid reads the cached smid and oaid keys
     * from it, so it must not run first.
     */
    public SharedPreferences prefs;

    /**
     * The one model that every getter returns and every apply writes to; uid/sid updates lock on
     * it.
     */
    public final AtomModel deviceInfo = new AtomModel();
    /**
     * Being non-null marks the first init stage as done; both init entry points return early once
     * it is set.
     */
    public Context context;
    /**
     * Set before any other work in initSmidAndOaid, so a second call returns at once, and the
     * receiver and the timers are set up only once even if a later step throws.
     */
    public boolean initialized;

    /**
     * These flags are read at query time, not at init, so changing one affects only later queries;
     * a disabled identifier yields an empty string, and disabled wifi yields two empty strings.
     */
    public boolean aidEnabled = true;
    public boolean imsiEnabled = true;
    public boolean imeiEnabled = true;
    public boolean wifiInfoEnabled = true;
    public boolean iccEnabled = true;

    /**
     * Copy-on-write, so listeners can be added or removed while events are being dispatched; each
     * loop iterates over a snapshot of the list.
     */
    @NonNull
    public final CopyOnWriteArrayList<AtomListener> listeners = new CopyOnWriteArrayList<>();

    @NonNull
    public static AtomManager getInstance() {
        return INSTANCE;
    }

    /**
     * Static pass-throughs to instance state and to isNonZeroId, for callers that hold a manager
     * reference.
     */
    public static SharedPreferences getPrefs(AtomManager manager) {
        return manager.prefs;
    }

    public static CopyOnWriteArrayList<AtomListener> getListeners(AtomManager manager) {
        return manager.listeners;
    }

    public static boolean checkNonZeroId(AtomManager manager, String id) {
        return manager.isNonZeroId(id);
    }

    /**
     * Called only from initSmidAndOaid, so toggling aidEnabled after that call leaves the stored
     * androidId unchanged.
     */
    private String getAndroidId() {
        if (!aidEnabled) {
            return "";
        }
        Logger2.debug(TAG, "query aid", new Object[0]);
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns empty in any of these cases: the identifier is disabled, the device runs Android 10
     * (API 29) or later, READ_PHONE_STATE is not granted, there is no TelephonyManager, or the
     * query throws or returns null. getImei and getImsi follow the same ladder.
     */
    private String getIccId() {
        if (!iccEnabled) {
            return "";
        }

        // This version check comes before the permission check, so on API 29 and later nothing is
        // logged, even when the permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Logger2.error(TAG, "can not get icc, no read phone state permission", new Object[0]);
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String iccId = "";
        try {
            Logger2.debug(TAG, "query icc", new Object[0]);
            iccId = tm.getSimSerialNumber();
        } catch (Exception e) {
            Logger2.error(TAG, "get ICC Error", new Object[0]);
        }
        // Null is mapped to empty so that fillPhoneIdentifiers can rely on TextUtils.isEmpty to
        // spot a value it should query again.
        return null == iccId ? "" : iccId;
    }

    /**
     * Same ladder as getIccId but reads getDeviceId; an empty result leaves deviceInfo.imei empty,
     * so the next fillPhoneIdentifiers call tries again.
     */
    private String getImei() {
        if (!imeiEnabled) {
            return "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Logger2.error(TAG, "can not get imei, no read phone state permission", new Object[0]);
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String imei = "";
        try {
            Logger2.debug(TAG, "query imei ...", new Object[0]);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            Logger2.error(TAG, "get IMEI Error", new Object[0]);
        }
        return null == imei ? "" : imei;
    }

    /**
     * Same ladder again, this time with getSubscriberId.
     */
    private String getImsi() {
        if (!imsiEnabled) {
            return "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Logger2.error(TAG, "can not get imsi, no read phone state permission", new Object[0]);
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String imsi = "";
        try {
            Logger2.debug(TAG, "query imsi ...", new Object[0]);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            Logger2.error(TAG, "get IMSI Error", new Object[0]);
        }
        return null == imsi ? "" : imsi;
    }

    private String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Example: SDK_INT 28 gives android_28.
     */
    private String getOsVersion() {
        return "android_" + Integer.toString(Build.VERSION.SDK_INT);
    }

    /**
     * Joins manufacturer and model and removes every space, so Google and Pixel 5 give
     * GooglePixel5; on an exception the empty string is returned.
     */
    private String getUserAgent() {
        String ua = "";
        try {
            ua = (Build.MANUFACTURER + Build.MODEL).replace(" ", "");
        } catch (Exception ex) {
            Logger2.error(TAG, "getUa Error", new Object[0]);
        }
        return ua;
    }

    /**
     * Returns {ssidHash, bssidHash}; every exit returns a two-element array, so
     * refreshNetworkState can index both slots.
     */
    private String[] getWifiInfo() {
        String ssid = "";
        String bssid = "";
        if (!wifiInfoEnabled) {
            return new String[]{ssid, bssid};
        }
        if (context == null) {
            return new String[]{ssid, bssid};
        }

        try {
            // When VivoUtils.hasVivoPermission reports true, the connection is not queried and
            // empty values come back; an exception from that check also ends with empties.
            if (VivoUtils.hasVivoPermission(context)) {
                return new String[]{ssid, bssid};
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{ssid, bssid};
        }

        WifiManager mWifiManager;
        try {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
            if (wifiinfo == null) {
                return new String[]{ssid, bssid};
            }
            Logger2.debug(TAG, "query wifi info", new Object[0]);
            // The SSID is hashed exactly as getSSID returns it, including any surrounding quotes,
            // so the same network gives the same hash only if that form is stable.
            ssid = wifiinfo.getSSID();
            bssid = wifiinfo.getBSSID();
            String ssidHash = "";
            if (!TextUtils.isEmpty(ssid)) {
                ssidHash = HexMd5.toHex(ssid.getBytes());
            }
            String bssidHash = "";
            // Only a BSSID that contains a colon is kept, with its colons stripped:
            // aa:bb:cc:dd:ee:ff becomes aabbccddeeff. Any other non-empty value ends up empty.
            if (!TextUtils.isEmpty(bssid) && bssid.contains(":")) {
                bssidHash = bssid.replaceAll(":", "");
            }
            return new String[]{ssidHash, bssidHash};
        } catch (Throwable e) {
            e.printStackTrace();
            return new String[]{"", ""};
        }
    }

    /**
     * Registers a new AtomNetworkChangeReceiver for connectivity broadcasts at the highest filter
     * priority. Each call adds another receiver, and the only caller sits behind the initialized
     * guard; the receiver is bound to the stored application context.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.setPriority(Integer.MAX_VALUE);
        BroadcastReceiver mBatInforReceiver = new AtomNetworkChangeReceiver();
        context.registerReceiver(mBatInforReceiver, intentFilter);
    }

    /**
     * The enable setters only store the flag and log it; see the flag fields for when a change
     * takes effect.
     */
    public void setAidEnabled(boolean aidEnabled) {
        this.aidEnabled = aidEnabled;
        Logger2.info(TAG, "setAidEnable = " + aidEnabled, new Object[0]);
    }

    public void setImsiEnabled(boolean imsiEnabled) {
        this.imsiEnabled = imsiEnabled;
        Logger2.info(TAG, "setImsiEnable = " + imsiEnabled, new Object[0]);
    }

    public void setImeiEnabled(boolean imeiEnabled) {
        this.imeiEnabled = imeiEnabled;
        Logger2.info(TAG, "setImeiEnable = " + imeiEnabled, new Object[0]);
    }

    public void setIccEnabled(boolean iccEnabled) {
        this.iccEnabled = iccEnabled;
        Logger2.info(TAG, "setIccEnable = " + iccEnabled, new Object[0]);
    }

    public void setWifiInfoEnabled(boolean wifiInfoEnabled) {
        this.wifiInfoEnabled = wifiInfoEnabled;
        Logger2.info(TAG, "setWifiInfoEnable = " + wifiInfoEnabled, new Object[0]);
    }

    /**
     * Mutable holder of values. A null field means leave unchanged when apply copies it into the
     * model, so a builder only needs the fields it changes; the manager keeps no reference to it.
     */
    public static class AtomBuilder {
        public String secretKey;
        public String appSecret;
        public String channel;
        public String ikToken;
        public String oaid;
        public String countryCode;
        public String locale;
        public String deviceToken;
        public String smid;

        public String simSerial;
        public String deviceModel;

        public String clientVersion;
        public String packageName;
        public String appKey;
        public String signature;
        public String channelCode;
        public String serialCode;
        public String hostTag;
        public String sdkTag;
        /**
         * [0] uid, [1] sid
         */
        public String[] uidSid;

        /**
         * Merged into the model's exParams with putAll, so keys pile up across applies and a later
         * value replaces an earlier one under the same key.
         */
        public final Map<String, String> exParams = new HashMap<>();

        @NonNull
        public AtomBuilder setIkToken(@NonNull String ikToken) {
            this.ikToken = ikToken;
            return this;
        }

        @Deprecated
        @NonNull
        public AtomBuilder setCountryCode(@NonNull String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        @NonNull
        public AtomBuilder setPackageName(@NonNull String packageName) {
            this.packageName = packageName;
            return this;
        }

        @Deprecated
        @NonNull
        public AtomBuilder setClientVersion(@NonNull String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        @NonNull
        public AtomBuilder setSdkTag(@NonNull String sdkTag) {
            this.sdkTag = sdkTag;
            return this;
        }

        /**
         * Stores the StringCodec.reverseThenHex encoding in upper case, not the raw key; if the
         * encoding comes out empty, the earlier value is kept.
         */
        @NonNull
        public AtomBuilder setSecretKey(@NonNull String secretKey) {
            String encryptedKey = StringCodec.reverseThenHex(secretKey);
            if (!TextUtils.isEmpty(encryptedKey)) {
                this.secretKey = encryptedKey.toUpperCase();
            }
            return this;
        }

        /**
         * Both numeric variants go through String.valueOf, so 5 becomes "5" and 5.0 becomes "5.0";
         * the int and double forms of one number therefore produce different keys.
         */
        @NonNull
        public AtomBuilder setSecretKeyFromInt(int secretKey) {
            return setSecretKey(String.valueOf(secretKey));
        }

        @NonNull
        public AtomBuilder setSecretKeyFromDouble(double secretKey) {
            return setSecretKey(String.valueOf(secretKey));
        }

        @Deprecated
        @NonNull
        public AtomBuilder setLocale(@NonNull String locale) {
            this.locale = locale;
            return this;
        }

        @NonNull
        public AtomBuilder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        @NonNull
        public AtomBuilder setChannel(@NonNull String channel) {
            this.channel = channel;
            return this;
        }

        @NonNull
        public AtomBuilder setDeviceModel(@NonNull String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        /**
         * Same encoding and keep-on-empty rule as setSecretKey, applied to the app secret.
         */
        @NonNull
        public AtomBuilder setAppSecret(@NonNull String appSecret) {
            String encryptedSecret = StringCodec.reverseThenHex(appSecret);
            if (!TextUtils.isEmpty(encryptedSecret)) {
                this.appSecret = encryptedSecret.toUpperCase();
            }
            return this;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        @NonNull
        public AtomBuilder setAppSecretFromInt(int appSecret) {
            return setAppSecret(String.valueOf(appSecret));
        }

        @NonNull
        public AtomBuilder setAppSecretFromDouble(double appSecret) {
            return setAppSecret(String.valueOf(appSecret));
        }

        @NonNull
        public AtomBuilder setSignature(@NonNull String signature) {
            this.signature = signature;
            return this;
        }

        @Deprecated
        @NonNull
        public AtomBuilder setOaid(@NonNull String oaid) {
            this.oaid = oaid;
            return this;
        }

        @NonNull
        public AtomBuilder setSerialCode(@NonNull String serialCode) {
            this.serialCode = serialCode;
            return this;
        }

        @NonNull
        public AtomBuilder setChannelCode(@NonNull String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        @Deprecated
        @NonNull
        public AtomBuilder setSmid(@NonNull String smid) {
            this.smid = smid;
            return this;
        }

        @NonNull
        public AtomBuilder setSimSerial(@NonNull String simSerial) {
            this.simSerial = simSerial;
            return this;
        }

        @NonNull
        public AtomBuilder setHostTag(@NonNull String hostTag) {
            this.hostTag = hostTag;
            return this;
        }

        public AtomBuilder setDeviceToken(@NonNull String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        /**
         * Always builds a two-slot array, which is the shape applyBuilderFields needs before it
         * copies uid and sid.
         */
        @NonNull
        public AtomBuilder setUidSid(@NonNull String uid, @NonNull String sid) {
            this.uidSid = new String[2];
            this.uidSid[0] = uid;
            this.uidSid[1] = sid;
            return this;
        }

        @NonNull
        public AtomBuilder putExParam(@NonNull String key, @NonNull String value) {
            this.exParams.put(key, value);
            return this;
        }

        public String getClientVersion() {
            return this.clientVersion;
        }

        public String getSdkTag() {
            return this.sdkTag;
        }

        public Map<String, String> getExParams() {
            return this.exParams;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String getSecretKey() {
            return this.secretKey;
        }

        public String getLocale() {
            return locale;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getIkToken() {
            return ikToken;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getChannel() {
            return channel;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getSignature() {
            return signature;
        }

        public String getOaid() {
            return oaid;
        }

        public String getSerialCode() {
            return serialCode;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getSmid() {
            return smid;
        }

        public String getSimSerial() {
            return simSerial;
        }

        public String[] getUidSid() {
            return uidSid;
        }

        public String getHostTag() {
            return hostTag;
        }

        /**
         * Always targets the singleton, whichever manager made the builder; applying the same
         * builder twice repeats every copy and checks the uid change again.
         */
        public void apply() {
            AtomManager.applyConfig(AtomManager.getInstance(), this);
        }
    }

    /**
     * Forwards to applyBuilderFields, which ignores a null builder.
     */
    public static void applyConfig(AtomManager manager, AtomBuilder builder) {
        manager.applyBuilderFields(builder);
    }

    /**
     * Try getting some kv from internal cache.
     */
    private void applyCachedConfig(@NonNull Context context) {
        // Only non-empty cached values overwrite the model, so a missing cache entry keeps
        // whatever the defaults or earlier applies set.
        CachedConfig config = CachedConfig.load(context);
        if (!TextUtils.isEmpty(config.ikToken)) {
            deviceInfo.ikToken = config.ikToken;
        }
        if (!TextUtils.isEmpty(config.cachedDeviceToken)) {
            deviceInfo.cachedDeviceToken = config.cachedDeviceToken;
        }
        if (!TextUtils.isEmpty(config.clientVersion)) {
            deviceInfo.clientVersion = config.clientVersion;
        }
        if (!TextUtils.isEmpty(config.countryCode)) {
            deviceInfo.countryCode = config.countryCode;
        }
        if (!TextUtils.isEmpty(config.locale)) {
            deviceInfo.locale = config.locale;
        }
    }

    /**
     * Before initWithoutSzlm it logs a warning and changes nothing. Otherwise the network type is
     * always refreshed, and both wifi fields are overwritten with the pair from getWifiInfo, even
     * when that pair is empty because wifi is disconnected or disabled.
     */
    public void refreshNetworkState() {
        if (context == null) {
            Logger2.warn(TAG, "ikatom has not been initialized! can't refreshNetworkState", new Object[0]);
            return;
        }
        deviceInfo.networkType = NetworkUtils.getNetworkTypeName(context);
        String[] wifiInfo = getWifiInfo();
        if (wifiInfo == null || wifiInfo.length < 2) {
            return;
        }
        deviceInfo.wifiSsid = wifiInfo[0];
        deviceInfo.wifiBssid = wifiInfo[1];
    }

    /**
     * Queries only the identifiers that are still empty. Values already stored are kept, and a
     * later call can fill ones that failed before, for example after the permission is granted.
     */
    public void fillPhoneIdentifiers() {
        if (context == null) {
            Logger2.error(TAG, "ikatom has not been initialized!", new Object[0]);
            return;
        }
        deviceInfo.imsi = TextUtils.isEmpty(deviceInfo.imsi) ? getImsi() : deviceInfo.imsi;
        deviceInfo.imei = TextUtils.isEmpty(deviceInfo.imei) ? getImei() : deviceInfo.imei;
        deviceInfo.iccId = TextUtils.isEmpty(deviceInfo.iccId) ? getIccId() : deviceInfo.iccId;
    }

    @MainThread
    public void initSmidAndOaid() {
        // Both checks throw rather than return, so callers must finish initWithoutSzlm and then
        // call this on the main thread.
        final Context ctx = context;
        if (ctx == null) {
            throw new IllegalStateException("ikatom need initialize first!");
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Smid SDK must init in main thread!!");
        }

        if (initialized) {
            return;
        }
        initialized = true;

        Logger2.info(TAG, "initSmidAndOaid", new Object[0]);
        deviceInfo.androidId = getAndroidId();
        fillPhoneIdentifiers();
        refreshNetworkState();
        registerNetworkReceiver();

        // These cached values from atom_sp decide below whether polling is needed.
        String cachedSmid = prefs.getString("smid", "");
        String cachedOaid = prefs.getString("oaid", "");
        Main.init(ctx, "YOUR_SHUZILM_API_KEY");

        final String proxy = ResourceUtils.getStringResource(ctx, PROXY_KEY);
        if (!TextUtils.isEmpty(proxy)) {
            // A result of 0 is logged as success; any other code is logged unchanged, and init
            // carries on either way.
            int result = Main.setConfig("url", proxy);
            Logger2.info(TAG, String.format("shuzilm use proxy: %s, result=%s", proxy, result == 0 ? "success" : result), new Object[0]);
        }

        Main.setConfig("cdlmt", "1");
        Main.setConfig("pkglist", "1");

        // The country code is taken once here, as empty when null, and this snapshot is what the
        // smid task receives.
        final String cc = (deviceInfo.countryCode == null) ? "" : deviceInfo.countryCode;
        // An smid that is empty or made only of zeros counts as missing, so 0000 starts polling;
        // an oaid only needs to be non-empty.
        final boolean smidInvalid = !isNonZeroId(cachedSmid);
        final boolean oaidInvalid = TextUtils.isEmpty(cachedOaid);
        if (smidInvalid) {
            // Poll for the smid every 10 seconds until it is available
            final Timer smidTimer = new Timer();
            // With delay 0 and a period of 10000 ms, the first query runs at once on the timer's
            // thread. The task is handed its own timer.
            smidTimer.schedule(new SmidQueryTask(this, ctx, cc, smidTimer),
                    0, 10000);
        } else {
            Logger2.info(TAG, "got smid from cache: " + cachedSmid, new Object[0]);
            // A cached smid is pushed through the singleton's builder, and then each non-null
            // listener gets onSmid synchronously on the main thread.
            AtomManager.getInstance().newBuilder()
                    .setSmid(cachedSmid)
                    .apply();
            CopyOnWriteArrayList<AtomListener> listeners = this.listeners;
            if (null != listeners) {
                for (AtomListener listener : listeners) {
                    if (null != listener) {
                        listener.onSmid(cachedSmid);
                    }
                }
            }
        }
        if (oaidInvalid) {
            // The oaid path mirrors the smid path, except that the task gets no country code.
            final Timer oaidTimer = new Timer();
            oaidTimer.schedule(new OaidQueryTask(this, ctx, oaidTimer),
                    0, 10000);
        } else {
            Logger2.info(TAG, "got oaid from cache: " + cachedOaid, new Object[0]);
            AtomManager.getInstance().newBuilder()
                    .setOaid(cachedOaid)
                    .apply();
            CopyOnWriteArrayList<AtomListener> listeners = this.listeners;
            if (null != listeners) {
                for (AtomListener listener : listeners) {
                    if (null != listener) {
                        listener.onOaid(cachedOaid);
                    }
                }
            }
        }
    }

    /**
     * Same as initWithConfig with no country code, so a cached country code survives.
     */
    public void init(@NonNull Context context) {
        initWithConfig(context, "");
    }

    /**
     * @param context, activity context or application context.
     * @param cc,      country code.
     */
    public void initWithConfig(@NonNull Context context, @Nullable String cc) {
        // Returns here only on a repeat call. On a first call with a null context, initWithoutSzlm
        // leaves context unset and initSmidAndOaid then throws IllegalStateException.
        if (this.context != null) {
            Logger2.warn(TAG, "you had been initialized ikatom before.", new Object[0]);
            return;
        }

        initWithoutSzlm(context);

        // Applied after the cached config, so an explicit code wins over a cached one, and before
        // initSmidAndOaid, so the smid task's snapshot includes it.
        if (!TextUtils.isEmpty(cc)) {
            deviceInfo.countryCode = cc;
        }

        initSmidAndOaid();
    }

    /**
     * init AtomManager without init szlmSDK, need {@link #initSmidAndOaid()} later
     * to gen Smid
     */
    public void initWithoutSzlm(@NonNull Context context) {
        if (this.context != null) {
            Logger2.warn(TAG, "you had been initialized ikatom before.", new Object[0]);
            return;
        }

        // Null is checked despite @NonNull; the method logs and leaves the manager uninitialised,
        // so context stays null.
        if (null == context) {
            Logger2.error(TAG, "can not get application context or base context!", new Object[0]);
            return;
        }

        Logger2.info(TAG, "initAtomWithoutSzlm", new Object[0]);

        // Any context is replaced by its application context when there is one, because the
        // singleton outlives it.
        Context appContext = context.getApplicationContext();
        this.context = (appContext != null) ? appContext : context;
        // Private preferences file; it is where initSmidAndOaid reads the cached smid and oaid.
        prefs = this.context.getSharedPreferences("atom_sp",
                Context.MODE_PRIVATE);

        deviceInfo.userAgent = getUserAgent();
        deviceInfo.osVersion = getOsVersion();
        deviceInfo.manufacturer = getManufacturer();

        /* default values */
        newBuilder()
                .setSecretKeyFromInt(0)
                .setAppSecretFromInt(0)
                .apply();

        // trying to get some kv from cache
        applyCachedConfig(this.context);
    }

    /**
     * Returns a detached builder; nothing changes in the model until apply is called.
     */
    @NonNull
    public AtomBuilder newBuilder() {
        return new AtomBuilder();
    }

    /**
     * A builder field can never set a model field back to null, because null is read as unchanged.
     * Only the uid/sid block is synchronized; the other writes are not.
     */
    private void applyBuilderFields(AtomBuilder builder) {
        if (null == builder) {
            return;
        }
        if (null != builder.getLocale()) {
            deviceInfo.locale = builder.getLocale();
            Logger2.info(TAG, "set lc: ".concat(deviceInfo.locale), new Object[0]);
        }
        if (null != builder.getClientVersion()) {
            deviceInfo.clientVersion = builder.getClientVersion();
            Logger2.info(TAG, "set cv: ".concat(deviceInfo.clientVersion), new Object[0]);
        }
        if (null != builder.getCountryCode()) {
            deviceInfo.countryCode = builder.getCountryCode();
            Logger2.info(TAG, "set cc: ".concat(deviceInfo.countryCode), new Object[0]);
        }
        final String[] uidSid = builder.getUidSid();
        // Only a two-element array is accepted; setUidSid always builds one.
        if (uidSid != null && uidSid.length == 2) {
            synchronized (deviceInfo) {
                // The previous uid is read from the model's current array before the builder's
                // array replaces it.
                final String prevUid = deviceInfo.uidSid[0];
                final String uid = uidSid[0];
                deviceInfo.uidSid = uidSid;
                // dispatch event on uid changed
                if ((prevUid != null && !prevUid.equals(uid))
                        || (prevUid == null && uid != null)) {
                    // Fires when the uid differs from the previous one, including null to a value
                    // and a value to null: u1 to u2 calls onUid(u2), u1 to u1 calls nothing.
                    // Listeners run while the model lock is held.
                    for (AtomListener listener : listeners) {
                        if (listener != null) {
                            listener.onUid(uidSid[0]);
                        }
                    }
                }
                Logger2.debug(TAG, "set uid: " + deviceInfo.uidSid[0], new Object[0]);
                Logger2.debug(TAG, "set sid: " + deviceInfo.uidSid[1], new Object[0]);
            }
        }
        if (null != builder.getSdkTag()) {
            deviceInfo.sdkTag = builder.getSdkTag();
        }
        if (null != builder.getHostTag()) {
            deviceInfo.hostTag = builder.getHostTag();
        }
        if (null != builder.getSmid()) {
            deviceInfo.smid = builder.getSmid();
            Logger2.info(TAG, "set smid: ".concat(deviceInfo.smid), new Object[0]);
        }
        if (null != builder.getDeviceModel()) {
            deviceInfo.deviceModel = builder.getDeviceModel();
        }
        if (null != builder.getPackageName()) {
            deviceInfo.packageName = builder.getPackageName();
        }
        if (null != builder.getChannelCode()) {
            deviceInfo.channelCode = builder.getChannelCode();
        }
        if (null != builder.getSignature()) {
            deviceInfo.signature = builder.getSignature();
        }
        if (null != builder.getSimSerial()) {
            deviceInfo.simSerial = builder.getSimSerial();
        }
        if (null != builder.getSerialCode()) {
            deviceInfo.serialCode = builder.getSerialCode();
        }
        if (null != builder.getOaid()) {
            deviceInfo.oaid = builder.getOaid();
            Logger2.info(TAG, "set oaid: ".concat(deviceInfo.oaid), new Object[0]);
        }
        if (null != builder.getSecretKey()) {
            deviceInfo.secretKey = builder.getSecretKey();
        }
        if (null != builder.getAppSecret()) {
            deviceInfo.appSecret = builder.getAppSecret();
        }
        if (null != builder.getAppKey()) {
            deviceInfo.appKey = builder.getAppKey();
        }
        if (null != builder.getChannel()) {
            deviceInfo.channel = builder.getChannel();
        }
        if (null != builder.getIkToken()) {
            deviceInfo.ikToken = builder.getIkToken();
            Logger2.info(TAG, "set ik_token", new Object[0]);
        }
        if (null != builder.getDeviceToken()) {
            deviceInfo.deviceToken = builder.getDeviceToken();
        }
        // The builder's map is a final field that is never null; an empty map skips both the merge
        // and the log line.
        final Map<String, String> exParams = builder.getExParams();
        if (exParams != null && !exParams.isEmpty()) {
            deviceInfo.exParams.putAll(exParams);
            Logger2.info(TAG, "put exParams: ".concat(exParams.toString()), new Object[0]);
        }
    }

    /**
     * Returns true if the trimmed id contains at least one character other than '0'.
     */
    private boolean isNonZeroId(String id) {
        if (id == null) {
            return false;
        }
        // Trimming first means surrounding whitespace is ignored: " 000 " and a blank string give
        // false, while "00a" gives true at its third character.
        final String s = id.trim();
        for (int i = 0, length = s.length(); i < length; i++) {
            char c = s.charAt(i);
            if (c != '0') {
                return true;
            }
        }
        return false;
    }

    /**
     * Null until initWithoutSzlm succeeds; after that it is the application context, or the passed
     * context when that has none.
     */
    @Nullable
    public Context getContext() {
        return context;
    }

    /** The atom's settings (channel and the rest), as the real-name page reads them. */
    @NonNull
    public AtomModel getConfig() {
        return getDeviceInfo();
    }

    /**
     * Returns the live shared model, not a copy, so a field one caller writes is seen by every
     * other reader.
     */
    @NonNull
    public AtomModel getDeviceInfo() {
        return deviceInfo;
    }

    /** The same device parameters as getDeviceInfo, under the name the network and risk code read. */
    @NonNull
    public AtomModel getAtomModel() {
        return deviceInfo;
    }

    /**
     * Applies the steps in the opposite order to hashString and the builder's secret setters:
     * StringCodec.hexThenReverse.
     */
    @NonNull
    public String encryptString(@NonNull String s) {
        return StringCodec.hexThenReverse(s);
    }

    /**
     * Same transform as the builder's secret setters, but the result is not upper-cased.
     */
    @NonNull
    public String hashString(@NonNull String s) {
        return StringCodec.reverseThenHex(s);
    }

    /**
     * Replays the current smid and oaid to the new listener at once when they are non-empty, so a
     * listener added after they arrived still gets them; uid is not replayed.
     */
    public void addListener(@NonNull AtomListener listener) {
        if (listener != null) {
            listeners.add(listener);
            if (!TextUtils.isEmpty(deviceInfo.getSmid())) {
                listener.onSmid(deviceInfo.getSmid());
            }
            if (!TextUtils.isEmpty(deviceInfo.getOaid())) {
                listener.onOaid(deviceInfo.getOaid());
            }
        }
    }

    /**
     * Removal goes by equals; removing a listener that is not present does nothing.
     */
    public void removeListener(@NonNull AtomListener listener) {
        listeners.remove(listener);
    }

    /**
     * Cached values and addListener replays arrive on the caller's thread, while onUid runs inside
     * applyBuilderFields with the model lock held, on whichever thread called apply.
     */
    public interface AtomListener {
        /**
         * Called when the smid is available.
         */
        void onSmid(@NonNull String smid);

        /**
         * Called when the oaid is available.
         */
        void onOaid(@NonNull String oaid);

        /**
         * Called when the uid changes.
         */
        void onUid(@Nullable String uid);
    }
}
