/*
 * Classifies the device's current connection into short labels such as wifi, 4G or no_network.
 * getNetworkTypeName runs checks in a fixed order, each needing ACCESS_NETWORK_STATE; the wifi,
 * cellular, bluetooth and ethernet checks use the legacy NetworkInfo path on API 27 and below and
 * the NetworkCapabilities path above it. For cellular links, getCellularNetworkType picks a radio
 * type and getNetworkGeneration maps it to a generation, consulting is5G for LTE. 5G detection
 * combines a reflective ServiceState probe with a static override type that a lazily registered
 * PhoneStateListener keeps current.
 */
package app.storage;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络相关的工具
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NetworkUtils {

    /**
     * Fixed labels that getNetworkTypeName returns for outcomes other than a generation; cellular
     * links get "2G" to "5G", or "mobile" when the radio type is unrecognised.
     */
    public static final class NetworkTypeNames {
        public static final String UNKNOWN = "unknown";
        public static final String NO_NETWORK = "no_network";
        public static final String WIFI = "wifi";
        public static final String BLUETOOTH = "bluetooth";
        public static final String ETHERNET = "ethernet";
        public static final String MOBILE = "mobile";
    }

    /**
     * 是否是5G
     */
    public static boolean is5G(@NonNull Context context) {
        // On API 30+, the override types NR_NSA and NR_NSA_MMWAVE count as 5G.
        // The first call only registers the listener and reads the stored value, which stays 0
        // until a display change arrives. isNrConnected is still consulted in that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Example: an LTE radio with display override NR_NSA yields true here, so
            // getNetworkGeneration reports 5G instead of 4G.
            int overrideNetworkType = listenOverrideNetworkType(context);
            return overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                    || overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE
                    || isNrConnected(context);
        } else {
            // Below API 30 only the reflective ServiceState probe can report 5G, and that probe
            // itself needs API 28.
            return isNrConnected(context);
        }
    }

    /**
     * 获取一个代号的网络类型
     *
     * @return 2G, 3G, 4G, 5G, mobile, wifi, no_network, ethernet, bluetooth, unknown
     */
    @NonNull
    public static String getNetworkTypeName(@NonNull Context context) {
        // Order matters: connectivity is checked first, and wifi before cellular, so an active
        // network carrying both transports is labelled wifi; without ACCESS_NETWORK_STATE,
        // isNetworkConnected is false and the result is no_network.
        if (!isNetworkConnected(context)) {
            return NetworkTypeNames.NO_NETWORK;
        } else if (isWifiConnected(context)) {
            return NetworkTypeNames.WIFI;
        } else if (isCellularConnected(context)) {
            // An unknown or unpermitted radio type still yields a label, because
            // getNetworkGeneration maps NETWORK_TYPE_UNKNOWN to mobile.
            int networkType = getCellularNetworkType(context);
            return getNetworkGeneration(networkType, context);
        } else if (isBluetoothConnected(context)) {
            return NetworkTypeNames.BLUETOOTH;
        } else if (isEthernetConnected(context)) {
            return NetworkTypeNames.ETHERNET;
        } else {
            return NetworkTypeNames.UNKNOWN;
        }
    }

    /**
     * 获取当前网络是否是移动网络
     */
    public static boolean isCellularConnected(@NonNull Context context) {
        int permissionCode = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        // Zero is PackageManager.PERMISSION_GRANTED; without the permission the check reports
        // false instead of querying ConnectivityManager, which would throw a SecurityException.
        if (permissionCode != 0) {
            InternalLog.logIfEnabled("no access network state permission");
            return false;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        int sysVer = Build.VERSION.SDK_INT;
        // API 27 and below use the deprecated NetworkInfo, which must be connected, available and
        // of TYPE_MOBILE; newer releases only ask whether the active network has a cellular
        // transport.
        if (sysVer <= Build.VERSION_CODES.O_MR1) {
            //noinspection deprecation
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }
            int networkType = activeNetwork.getType();
            //noinspection deprecation
            return activeNetwork.isConnected()
                    && activeNetwork.isAvailable()
                    && networkType == ConnectivityManager.TYPE_MOBILE;
        } else {
            Network activeNetwork = connManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities capabilities = connManager.getNetworkCapabilities(activeNetwork);
            // A null capabilities object, for example when the network disconnected between the
            // two calls, counts as not cellular.
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        }
    }

    /**
     * 获取当前是否是wifi
     */
    public static boolean isWifiConnected(@NonNull Context context) {
        int permissionCode = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        if (permissionCode != 0) {
            InternalLog.logIfEnabled("no access network state permission");
            return false;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        int sysVer = Build.VERSION.SDK_INT;
        // On the legacy path WiMAX also counts as wifi; the capabilities path checks only
        // TRANSPORT_WIFI.
        if (sysVer <= Build.VERSION_CODES.O_MR1) {
            //noinspection deprecation
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }
            int networkType = activeNetwork.getType();
            //noinspection deprecation
            return activeNetwork.isConnected()
                    && activeNetwork.isAvailable()
                    && (networkType == ConnectivityManager.TYPE_WIFI
                    || networkType == ConnectivityManager.TYPE_WIMAX);
        } else {
            Network activeNetwork = connManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities capabilities = connManager.getNetworkCapabilities(activeNetwork);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
    }

    /**
     * 获取当前是否是以太网
     */
    public static boolean isEthernetConnected(@NonNull Context context) {
        int permissionCode = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        if (permissionCode != 0) {
            InternalLog.logIfEnabled("no access network state permission");
            return false;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        int sysVer = Build.VERSION.SDK_INT;
        // Same two-path pattern as isCellularConnected, matching TYPE_ETHERNET or
        // TRANSPORT_ETHERNET.
        if (sysVer <= Build.VERSION_CODES.O_MR1) {
            //noinspection deprecation
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }
            int networkType = activeNetwork.getType();
            //noinspection deprecation
            return activeNetwork.isConnected()
                    && activeNetwork.isAvailable()
                    && networkType == ConnectivityManager.TYPE_ETHERNET;
        } else {
            Network activeNetwork = connManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities capabilities = connManager.getNetworkCapabilities(activeNetwork);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        }
    }

    /**
     * 获取当前是否是蓝牙 Bluetooth
     */
    public static boolean isBluetoothConnected(@NonNull Context context) {
        int permissionCode = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        if (permissionCode != 0) {
            InternalLog.logIfEnabled("no access network state permission");
            return false;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        int sysVer = Build.VERSION.SDK_INT;
        // Same two-path pattern, matching the bluetooth type or transport of the active network,
        // so it reflects what carries traffic, not whether any bluetooth device is paired.
        if (sysVer <= Build.VERSION_CODES.O_MR1) {
            //noinspection deprecation
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }
            int networkType = activeNetwork.getType();
            //noinspection deprecation
            return activeNetwork.isConnected()
                    && activeNetwork.isAvailable()
                    && networkType == ConnectivityManager.TYPE_BLUETOOTH;
        } else {
            Network activeNetwork = connManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities capabilities = connManager.getNetworkCapabilities(activeNetwork);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        }
    }

    /**
     * 当前是否有可访问互联网的网络
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        int permissionCode = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        if (permissionCode != 0) {
            InternalLog.logIfEnabled("no access network state permission");
            return false;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connManager) {
            return false;
        }
        // This check splits at API 23, not 27 like the transport checks. The newer path only
        // requires the active network to declare NET_CAPABILITY_INTERNET, which does not mean the
        // connection was validated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = connManager.getActiveNetwork();
            NetworkCapabilities capabilities = activeNetwork != null
                    ? connManager.getNetworkCapabilities(activeNetwork)
                    : null;
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            // Older releases fall back to NetworkInfo and require it to be both connected and
            // available.
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            return networkInfo != null
                    && networkInfo.isConnected()
                    && networkInfo.isAvailable();
        }
    }

    @NonNull
    public static String getNetworkGeneration(int networkType, @NonNull Context context) {
        // Maps a TelephonyManager radio type to a generation; any value not listed, including
        // NETWORK_TYPE_UNKNOWN from a missing permission, becomes mobile.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                // LTE is ambiguous because non-standalone 5G rides on an LTE anchor, so is5G
                // decides; on API 30+ this call may register the display-info listener as a side
                // effect.
                boolean is5GConnected = is5G(context);
                return is5GConnected ? "5G" : "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "mobile";
        }
    }

    /**
     * 通过反射读取ServiceState的NR状态检测5G，API 28及之后
     */
    public static boolean isNrConnected(@NonNull Context context) {
        // ServiceState access needs API 28 plus both location and phone-state permissions; any
        // missing precondition or thrown error yields false.
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            try {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0 ||
                        androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != 0) {
                    return false;
                }
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    return false;
                }

                ServiceState serviceState = tm.getServiceState();
                if (serviceState == null) {
                    return false;
                }
                boolean hasCallByNr = false;
                Method m = null;
                // Only methods declared on the runtime ServiceState class are scanned, not
                // inherited ones; the first getNrStatus or getNrState met in the returned order is
                // used.
                for (Method item : serviceState.getClass().getDeclaredMethods()) {
                    if (item.getName().equals("getNrStatus")) {
                        m = item;
                        hasCallByNr = true;
                        break;
                    } else if (item.getName().equals("getNrState")) {
                        m = item;
                        hasCallByNr = true;
                        break;
                    }
                }
                // Stays 0 when no method is found, the call throws, or it returns something other
                // than an Integer; each of these yields false.
                int nrState = 0;
                if (m != null) {
                    // The matched method may not be public, so access checks are lifted before
                    // invoking it with no arguments.
                    m.setAccessible(true);
                    try {
                        Object objectInt = m.invoke(serviceState);
                        if (objectInt != null) {
                            if (objectInt instanceof Integer) {
                                nrState = (Integer) objectInt;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }

                // 状态值为3时判定为已连接5G
                return hasCallByNr && nrState == 3;
            } catch (Throwable throwable) {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取当前移动网络类型，无权限时返回{@link TelephonyManager#NETWORK_TYPE_UNKNOWN}
     */
    public static int getCellularNetworkType(@NonNull Context context) {
        // Without READ_PHONE_STATE the result is NETWORK_TYPE_UNKNOWN, which getNetworkGeneration
        // turns into mobile.
        int permissionCode = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permissionCode != 0) {
            InternalLog.logIfEnabled("no read phone state permission");
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (teleManager == null) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        int netType = teleManager.getNetworkType();
        // Three sources are tried in order while the result is still unknown: getNetworkType, then
        // getDataNetworkType on API 24+, then the active network's subtype.
        if (netType == TelephonyManager.NETWORK_TYPE_UNKNOWN
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            netType = teleManager.getDataNetworkType();
        }
        // 仍未知时使用当前活动网络的子类型
        if (netType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    return activeNetInfo.getSubtype();
                }
            }
        }
        return netType;
    }

    /**
     * Volatile so that a value written on the listener's callback thread is seen by callers of
     * is5G on other threads.
     */
    @RequiresApi(30)
    public static volatile int overrideNetworkType;

    /**
     * Receives display-info changes once listenOverrideNetworkType registers it, and copies the
     * override type into the static field.
     */
    private static class OverrideNetworkListener extends PhoneStateListener {
        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int newOldNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
                // Writes only on a change; the version guard covers the API 30 types used by this
                // callback.
                if (newOldNetworkType != getOverrideNetworkType()) {
                    setOverrideNetworkType(newOldNetworkType);
                }
            }
        }
    }

    /**
     * API 30及以上首次调用时注册TelephonyDisplayInfo监听，返回最近记录的覆盖网络类型
     */
    @RequiresApi(30)
    public static int listenOverrideNetworkType(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // compareAndSet lets exactly one caller register the listener, even under concurrent
            // calls; later calls only read the stored value.
            if (listening.compareAndSet(false, true)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    try {
                        manager.listen(new OverrideNetworkListener(), PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
                    } catch (Throwable e) {
                        // Resetting the flag on failure lets a later call try to register again;
                        // this call still returns the stored value.
                        listening.compareAndSet(true, false);
                        e.printStackTrace();
                    }
                } else {
                    listening.compareAndSet(true, false);
                    // Without a TelephonyManager the flag is cleared and NONE is returned instead
                    // of the stored value.
                    return TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE;
                }
            }
            return overrideNetworkType;
        } else {
            // Below API 30 no listener is registered, so the field changes only through
            // setOverrideNetworkType.
            return overrideNetworkType;
        }
    }

    /**
     * True while a listener is registered or being registered; this class clears it only when
     * registration fails.
     */
    public static final AtomicBoolean listening = new AtomicBoolean(false);

    /**
     * Returns its argument so the call can be used inline.
     */
    public static int setOverrideNetworkType(int overrideNetworkType) {
        NetworkUtils.overrideNetworkType = overrideNetworkType;
        return overrideNetworkType;
    }

    public static int getOverrideNetworkType() {
        return overrideNetworkType;
    }
}
