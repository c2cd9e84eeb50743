package app.auth.task;

import android.content.Context;

import app.auth.util.CacheUtil;
import app.auth.util.LogUtil;
import app.auth.util.RomUtil;
import app.auth.util.TelephonyUtil;

/**
 * 设备信息工具类
 */

public final class DeviceInfoCache {

    /**
     * Created lazily with double-checked locking. volatile makes the fully built instance visible
     * to other threads.
     */
    public static volatile DeviceInfoCache instance;

    public static DeviceInfoCache getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoCache.class) {
                if (instance == null) {
                    instance = new DeviceInfoCache();
                }
            }
        }
        return instance;
    }

    /**
     * These cached values are static, so all callers share them. Each stays null until its getter
     * first runs and is never null after that.
     */
    public static volatile String romVersion;
    public static volatile String serial;
    public static volatile String imei;
    public static volatile String operator;
    public static volatile String imsi;
    public static volatile String mac;
    public static volatile String fingerprint;
    public static final String EMPTY = "";

    /**
     * @return 操作系统版本
     */
    public String getRomVersion() {
        // A null lookup result is replaced by EMPTY below, so RomUtil is not asked again on later
        // calls.
        if (romVersion == null) {
            synchronized (DeviceInfoCache.class) {
                if (romVersion == null) {
                    romVersion = RomUtil.getRomVersion();
                }
            }
        }
        if (romVersion == null) {
            romVersion = EMPTY;
        }
        LogUtil.logInfo("LogInfoFenroNiaTask", new Object[]{"rom v", romVersion});
        return romVersion;
    }

    /**
     * @param context 上下文
     * @return 序列号，获取失败时为空字符串
     */
    public String getSerial(Context context) {
        // When the cache holds this key, the serial is re-read on every call instead of reusing
        // the cached one. getImei, getOperator and getImsi follow the same rule with their own
        // keys.
        if (CacheUtil.hasKey(context, "DataSeria" + "_sub")) {
            serial = TelephonyUtil.getSerial(context);
        } else {
            if (serial == null) {
                synchronized (DeviceInfoCache.class) {
                    if (serial == null) {
                        serial = TelephonyUtil.getSerial(context);
                    }
                }
            }
        }
        // The fallback is written outside the lock. It only ever turns null into EMPTY, so a
        // racing reader sees either the looked-up value or EMPTY.
        if (serial == null) {
            serial = EMPTY;
        }
        LogUtil.logInfo("LogInfoFenroNiaTask", new Object[]{"current data" + " s" + "inb", serial});
        return serial;
    }

    /**
     * @param context 上下文
     * @return 设备移动信号国际识别码
     */
    public String getImei(Context context) {
        if (CacheUtil.hasKey(context, "dataIm" + "e" + "_sub")) {
            imei = TelephonyUtil.getImei(context);
        } else {
            if (imei == null) {
                synchronized (DeviceInfoCache.class) {
                    if (imei == null) {
                        imei = TelephonyUtil.getImei(context);
                    }
                }
            }
        }
        if (imei == null) {
            imei = EMPTY;
        }
        LogUtil.logInfo("LogInfoFenroNiaTask", new Object[]{"current data" + " e" + "i", imei});
        return imei;
    }


    /**
     * 本机号码所属移动运营商类型
     *
     * @param context 上下文
     * @return 获取本机号码所属运营商
     */
    public String getOperator(Context context) {
        if (CacheUtil.hasKey(context, "o" + "perator" + "_sub")) {
            operator = CacheUtil.loadOperator(context);
        } else {
            if (operator == null) {
                synchronized (DeviceInfoCache.class) {
                    if (operator == null) {
                        operator = CacheUtil.loadOperator(context);
                    }
                }
            }
        }
        if (operator == null) {
            // Unlike the other getters, a missing operator falls back to a non-empty marker rather
            // than EMPTY.
            operator = "U" + "nknown_Ope" + "rator";
        }
        LogUtil.logInfo("LogInfoFenroNiaTask", new Object[]{"current O" + "perator Type", operator});
        return operator;
    }

    /**
     * @param context 上下文
     * @return 设备IMSI
     */
    public String getImsi(Context context) {
        if (CacheUtil.hasKey(context, "dataIms" + "_sub")) {
            imsi = TelephonyUtil.getImsi(context);
        } else {
            if (imsi == null) {
                synchronized (DeviceInfoCache.class) {
                    if (imsi == null) {
                        imsi = TelephonyUtil.getImsi(context);
                    }
                }
            }
        }
        if (imsi == null) {
            imsi = EMPTY;
        }
        LogUtil.logInfo("LogInfoFenroNiaTask", new Object[]{"current data" + " s" + "i", imsi});
        return imsi;
    }

    /**
     * 获取设备的指纹信息
     *
     * @return 设备Fingerprint
     */
    public String getFingerprint() {
        if (fingerprint == null) {
            synchronized (DeviceInfoCache.class) {
                if (fingerprint == null) {
                    fingerprint = TelephonyUtil.getFingerprint();
                }
            }
        }
        if (fingerprint == null) {
            fingerprint = EMPTY;
        }
        LogUtil.logInfo("LogInfoFenroNiaTask", new Object[]{"d" + " f" + " i p ", fingerprint});
        return fingerprint;
    }

    /**
     * This getter has no cache-key override, so the MAC is read at most once while the class stays
     * loaded.
     */
    public String getMac(Context context) {
        if (mac == null) {
            synchronized (DeviceInfoCache.class) {
                if (mac == null) {
                    mac = TelephonyUtil.getMac(context);
                }
            }
        }
        if (mac == null) {
            mac = EMPTY;
        }
        LogUtil.logInfo("LogInfoFenroNiaTask", new Object[]{"m" + "a ", mac});
        return mac;
    }

}
