/*
 * Supplies the tracker with its configuration. Most device and app fields are read live from the
 * AtomManager device info on every call. The business tag, the OS-version supplier and the extras
 * supplier are set from outside and held in fields. Several getters delegate to
 * TrackerFieldResolver, passing this object, and a few return fixed values. Nothing is cached, so
 * each getter reflects the device info and the suppliers as they are when the tracker asks.
 */
package app.loginfo;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.atom.AtomManager;
import app.serviceinfo.ServiceInfoManager;
import app.tracker.TrackerConfig;
import app.tracker.TrackerFieldResolver;

import java.util.function.Supplier;

import okhttp3.OkHttpClient;

/**
 * 日志匠初始化支撑
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogInfoProvider implements TrackerConfig {

    /**
     * 日志上传地址查询 Key
     */
    public static final String LOG_UPLOAD_KEY = "CLIENT_LOG_UPLOAD";

    /**
     * 业务标签
     */
    public String extraTag = "";

    /**
     * 字符串信息获取方法
     */
    public Supplier<String> stringSupplier = null;

    @Override
    public String getAppKey() {
        // Read through the AtomManager singleton on each call instead of being stored here, so
        // later changes to the device info are seen by the next call.
        return AtomManager.getInstance().getDeviceInfo().getAppKey();
    }

    @Override
    public String getAppId() {
        return AtomManager.getInstance().getDeviceInfo().getAppId();
    }

    @Override
    public String getBrand() {
        return AtomManager.getInstance().getDeviceInfo().getBrand();
    }

    @Override
    public String getCv() {
        return AtomManager.getInstance().getDeviceInfo().getCv();
    }

    @Override
    public HashMap<String, String> getExtras() {
        // A missing supplier and a supplier that returns null both lead to an empty map below, so
        // the two locale entries are added in every case.
        Map<String, String> extras = extrasSupplier == null ? null : extrasSupplier.get();
        // A new HashMap is built from the supplied map, so the puts below never write into the
        // caller's ConcurrentHashMap; for example, supplier entries {a=1} yield {a=1, lca_lang=…,
        // lca_coun=…}.
        HashMap<String, String> map = extras == null ? new HashMap<>() : new HashMap<String, String>(extras);
        // Put after the copy, so these two entries replace any entries of the same name that came
        // from the supplier.
        map.put("lca_lang", AtomManager.getInstance().getDeviceInfo().getLanguage());
        map.put("lca_coun", AtomManager.getInstance().getDeviceInfo().getCountry());
        return map;
    }

    @Override
    public String getUid() {
        return AtomManager.getInstance().getDeviceInfo().getUid();
    }

    @NonNull
    @Override
    public String getUploadUrl() {
        // The upload address is looked up by LOG_UPLOAD_KEY at call time, so it follows whatever
        // the service-info manager holds when the tracker asks.
        return ServiceInfoManager.getInstance().getUrl(LOG_UPLOAD_KEY);
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        // Returns the value last passed to setExtraTag, or the empty string it starts with.
        return extraTag;
    }

    /**
     * 设置业务标签
     *
     * @param extraTag 业务标签
     */
    public void setExtraTag(@NonNull String extraTag) {
        this.extraTag = extraTag;
    }

    @Override
    public String getRegion() {
        return AtomManager.getInstance().getDeviceInfo().getRegion();
    }

    @Override
    public String getLocale() {
        return AtomManager.getInstance().getDeviceInfo().getLocale();
    }

    /**
     * 设置字符串信息获取方法
     *
     * @param stringSupplier 字符串信息获取
     */
    public void setStringSupplier(@NonNull Supplier<String> stringSupplier) {
        this.stringSupplier = stringSupplier;
    }

    @RequiresApi(api = 24)
    @Override
    public String getOsVersion() {
        // No supplier yet and a supplier returning null both give an empty string, so this getter
        // never returns null.
        if (stringSupplier == null) {
            return "";
        }
        String value = stringSupplier.get();
        return value == null ? "" : value;
    }

    @Override
    public String getEncodedDeviceId() {
        return AtomManager.getInstance().getDeviceInfo().getEncodedDeviceId();
    }

    @Override
    public String getVersionName() {
        return AtomManager.getInstance().getDeviceInfo().getVersionName();
    }

    /**
     * 扩展信息获取
     */
    public Supplier<ConcurrentHashMap<String, String>> extrasSupplier = null;

    /**
     * 设置扩展信息获取
     *
     * @param extrasSupplier 扩展信息获取
     */
    public void setExtrasSupplier(@NonNull Supplier<ConcurrentHashMap<String, String>> extrasSupplier) {
        this.extrasSupplier = extrasSupplier;
    }

    @Override
    public String getAfid() {
        return AtomManager.getInstance().getDeviceInfo().getAfid();
    }

    @Override
    public boolean isDebugEnabled() {
        // Fixed to false, independent of the tag, the suppliers and the enable switch in
        // LogInfoSetup.
        return false;
    }

    @Override
    public String getChannel() {
        return TrackerFieldResolver.getEncodedAdId(this);
    }

    @Override
    public String getPlatform() {
        return TrackerFieldResolver.getEncodedDeviceId(this);
    }

    @Override
    public long getMaxCacheBytes() {
        return TrackerFieldResolver.getDefaultMaxBytes(this);
    }

    @Override
    public int getBatchSize() {
        // Fixed batch size of 10, not configurable through this class.
        return 10;
    }

    @Override
    public String getDeviceModel() {
        return TrackerFieldResolver.getSignature(this);
    }

    @Override
    public OkHttpClient getHttpClient() {
        return null;
    }

    @Override
    public String getSdkVersion() {
        return TrackerFieldResolver.getOsVersion(this);
    }

    @Override
    public String getSessionId() {
        return TrackerFieldResolver.getAfid(this);
    }

    @Override
    public String getSignature() {
        return TrackerFieldResolver.getSessionId(this);
    }

    @Override
    public String getToken() {
        return TrackerFieldResolver.getAppName(this);
    }
}
