/*
 * Classifies the device's current data connection for the rest of the app. getNetworkTypeName runs
 * the transport checks in a fixed priority (connected, wifi, cellular, bluetooth, ethernet) and,
 * for cellular, maps the radio type from getNetworkType to a generation label through
 * getNetworkGeneration. On Android R and later a single DisplayInfoListener, registered through
 * startOverrideListening and guarded by the listening flag, keeps overrideNetworkType current so
 * LTE links with an NR override can be reported as 5G. Each check returns false or an unknown
 * value when permissions, system services or the active network are absent. Deprecated helpers
 * keep older uppercase labels and proxy-based WAP detection.
 */
package app.device.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.atom.AtomManager;
import app.log.Logger2;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {

  /** 类名 TAG */
  public static final String TAG = "AtomNetworkUtils";

  /** 无网络 */
  public static final String NO_NETWORK = "no_network";

  /** 未知网络 */
  public static final String UNKNOWN_NETWORK = "unknown";

  /** wifi */
  public static final String WIFI = "wifi";

  /** bluetooth */
  public static final String BLUETOOTH = "bluetooth";

  /** ethernet */
  public static final String ETHERNET = "ethernet";

  /** mobile */
  public static final String MOBILE = "mobile";

  /**
   * Uppercase labels from the older lookups: getMobileGeneration and getLegacyNetworkName return
   * LEGACY_UNKNOWN, and getLegacyNetworkName returns LEGACY_WAP, while those methods write the
   * wifi label as a literal.
   */
  @Deprecated public static final String LEGACY_UNKNOWN = "UNKNOWN";
  @Deprecated public static final String LEGACY_WAP = "WAP";
  @Deprecated public static final String LEGACY_WIFI = "WIFI";

  // optimize for android R and later
  public static volatile int overrideNetworkType = 0;

  /**
   * Becomes true once a listener registration is under way or done; startOverrideListening flips
   * it with compareAndSet so only one caller registers, and clears it again when the service is
   * missing or listen throws so a later call can retry.
   */
  public static final AtomicBoolean listening = new AtomicBoolean(false);

  /**
   * Assigns the shared volatile field and returns the value just stored; it is written by the
   * telephony callback and read back through startOverrideListening by isNrConnected.
   */
  public static int setOverrideNetworkType(int overrideNetworkType) {
    return NetworkUtils.overrideNetworkType = overrideNetworkType;
  }

  public static int getOverrideNetworkType() {
    return overrideNetworkType;
  }

  /**
   * Telephony callback that mirrors the display override type into overrideNetworkType; only a
   * changed value triggers AtomManager.refreshNetworkState, so repeated identical updates cost
   * nothing beyond the comparison.
   */
  private static class DisplayInfoListener extends PhoneStateListener {
    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
      // Exceptions are printed and swallowed so they do not escape from the callback.
      try {
        int type = telephonyDisplayInfo.getOverrideNetworkType();
        if (type != NetworkUtils.getOverrideNetworkType()) {
          NetworkUtils.setOverrideNetworkType(type);
          AtomManager.getInstance().refreshNetworkState();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /** 是否使用了http代理 */
  public static boolean isHttpProxy() {
    // True only when http.proxyHost is non-empty and http.proxyPort parses to a number other than
    // -1.
    return hasProxyProperties("http.proxyHost", "http.proxyPort");
  }

  /** 获取网络类型名称 */
  public static @NonNull String getNetworkTypeName(@NonNull Context context) {
    String networkTypeName;
    // Without ACCESS_NETWORK_STATE isNetworkConnected returns false, so a missing permission is
    // reported as NO_NETWORK rather than as unknown.
    if (!NetworkUtils.isNetworkConnected(context)) {
      networkTypeName = NetworkUtils.NO_NETWORK;
    } else if (NetworkUtils.isWifiConnected(context)) {
      // The checks run in a fixed order, so a network reporting several transports is named by the
      // first match: wifi wins over cellular, and cellular over bluetooth and ethernet.
      networkTypeName = NetworkUtils.WIFI;
    } else if (NetworkUtils.isCellularConnected(context)) {
      // For example, an active LTE link with neither an NR override nor NR state becomes "4G"
      // because getNetworkType returns NETWORK_TYPE_LTE; if getNetworkType cannot tell the type,
      // the default branch gives "mobile".
      networkTypeName =
              NetworkUtils.getNetworkGeneration(NetworkUtils.getNetworkType(context), context);
    } else if (NetworkUtils.isBluetoothConnected(context)) {
      networkTypeName = NetworkUtils.BLUETOOTH;
    } else if (NetworkUtils.isEthernetConnected(context)) {
      networkTypeName = NetworkUtils.ETHERNET;
    } else {
      // Connected, yet none of the four transport checks matched.
      networkTypeName = NetworkUtils.UNKNOWN_NETWORK;
    }
    return networkTypeName;
  }

  /**
   * Registers the display-info listener once per process and returns the current override type,
   * which keeps its initial 0 until a callback arrives; below Android R nothing is registered and
   * the stored value is returned. Registration is a side effect of isNrConnected, so the value
   * read right after the first registration may still be 0.
   */
  public static int startOverrideListening(@NonNull Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // Only the caller that moves the flag from false to true registers; concurrent or later
      // callers go straight to the return.
      if (listening.compareAndSet(false, true)) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
          // Clears the flag so a later call can retry; this path returns 0 rather than the stored
          // value.
          listening.compareAndSet(true, false);
          return 0;
        }
        try {
          tm.listen(new DisplayInfoListener(), PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
        } catch (Throwable throwable) {
          // A throwing listen call clears the flag as well, so registration is attempted again on
          // the next call.
          listening.compareAndSet(true, false);
          throwable.printStackTrace();
        }
      }
    }
    return overrideNetworkType;
  }

  /** 检查是否有基础权限 */
  public static boolean hasNetworkPermissions(@NonNull Context context) {
    // All three permissions must be granted; hasBasicNetworkPermissions below is the same check
    // without coarse location.
    return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean hasBasicNetworkPermissions(@NonNull Context context) {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED;
  }

  /** 是否正在使用NR网络 */
  public static boolean isNrConnected(@NonNull Context context) {
    // On R and later the listener's override type counts as NR for both NSA variants, with the
    // reflective hasNrState check as the fallback; older releases rely on hasNrState alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      int type = startOverrideListening(context);
      return type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
              || type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE
              || hasNrState(context);
    } else {
      return hasNrState(context);
    }
  }

  /** 是否通过蓝牙进行网络连接 */
  public static boolean isBluetoothConnected(@NonNull Context context) {
    // Permission first, then ConnectivityManager, then a version split: up to Android 8.1 the
    // active NetworkInfo must be connected, available and of bluetooth type, and later the active
    // network must carry the bluetooth transport. The ethernet, cellular and wifi checks repeat
    // this pattern.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED) {
      Logger2.log(TAG, "no access network state permission");
      return false;
    }

    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    }

    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      NetworkInfo network = connectivityManager.getActiveNetworkInfo();
      if (network == null) {
        return false;
      }
      int type = network.getType();
      return network.isConnected()
              && network.isAvailable()
              && (type == ConnectivityManager.TYPE_BLUETOOTH);
    } else {
      Network network = connectivityManager.getActiveNetwork();
      if (network == null) {
        return false;
      }
      // A network that disappears between the two calls yields null capabilities and therefore
      // false.
      NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
      if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
        return true;
      }
      return false;
    }
  }

  /** 是否正在连接网络 */
  public static boolean isNetworkConnected(@NonNull Context context) {
    // Callers cannot tell a denied permission apart from being offline, since both give false
    // here.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED) {
      Logger2.log(TAG, "isConnectingInternet: no access network state permission");
      return false; // 无权限直接返回false
    }

    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    }

    // From Marshmallow the decision uses the INTERNET capability of the active network, not its
    // transport, so any transport counts as long as that capability is declared.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Network network = connectivityManager.getActiveNetwork();
      NetworkCapabilities networkCapabilities =
              network != null ? connectivityManager.getNetworkCapabilities(network) : null;
      // If null, return false
      // If not null, check for Internet capability
      return networkCapabilities != null
              && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    } else {
      // Old method of checking if connected and available
      NetworkInfo enInfo = connectivityManager.getActiveNetworkInfo();
      return enInfo != null && enInfo.isConnected() && enInfo.isAvailable();
    }
  }

  /**
   * A network is treated as a VPN when it lacks NET_CAPABILITY_NOT_VPN. From Marshmallow only the
   * active network is tested; on Lollipop every network from getAllNetworks is scanned, null
   * entries and ones without capabilities are skipped, and the first VPN found returns true.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static boolean isVpnConnected(@NonNull Context context) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED) {
      Logger2.log(TAG, "isConnectingVpn: no access network state permission");
      return false; // 无权限直接返回false
    }

    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Network network = connectivityManager.getActiveNetwork();
      NetworkCapabilities networkCapabilities =
              network != null ? connectivityManager.getNetworkCapabilities(network) : null;
      return networkCapabilities != null
              && !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Network[] networks = connectivityManager.getAllNetworks();
      for (Network network : networks) {
        if (network == null) {
          continue;
        }

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities == null) {
          continue;
        }

        boolean isVpn = !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        if (isVpn) {
          return true;
        }
      }
      return false;
    } else {
      // Below Lollipop there is no capability API, so the answer is false.
      return false;
    }
  }

  /** 以太网络是否连接 */
  public static boolean isEthernetConnected(@NonNull Context context) {
    // Ethernet version of the transport check described at isBluetoothConnected.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED) {
      Logger2.log(TAG, "no access network state permission");
      return false;
    }

    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    }

    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      NetworkInfo network = connectivityManager.getActiveNetworkInfo();
      if (network == null) {
        return false;
      }
      int type = network.getType();
      return network.isConnected()
              && network.isAvailable()
              && (type == ConnectivityManager.TYPE_ETHERNET);
    } else {
      Network network = connectivityManager.getActiveNetwork();
      if (network == null) {
        return false;
      }
      NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
      return networkCapabilities != null
              && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }
  }

  /** 蜂窝网络是否联通 */
  public static boolean isCellularConnected(@NonNull Context context) {
    // Cellular version of the same check; on older releases only the TYPE_MOBILE network type
    // matches.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED) {
      Logger2.log(TAG, "no access network state permission");
      return false;
    }

    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    }

    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      NetworkInfo network = connectivityManager.getActiveNetworkInfo();
      if (network == null) {
        return false;
      }
      int type = network.getType();
      return network.isConnected()
              && network.isAvailable()
              && (type == ConnectivityManager.TYPE_MOBILE);
    } else {
      Network network = connectivityManager.getActiveNetwork();
      if (network == null) {
        return false;
      }
      NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
      return networkCapabilities != null
              && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }
  }

  public static boolean hasNrState(@NonNull Context context) {
    // Requires Android P or later plus coarse-location and phone-state permissions; without them,
    // or when the telephony service, its ServiceState or a matching method is missing, the answer
    // is false.
    boolean isNr = false;
    if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
      try {
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
          TelephonyManager telephonyManager =
                  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
          if (telephonyManager == null) {
            return false;
          }

          ServiceState ss = telephonyManager.getServiceState();
          if (ss == null) {
            return false;
          }

          Method method = null;
          // Uses the first method declared directly on the runtime ServiceState class whose name
          // is getNrStatus or getNrState; inherited methods are not searched, and setAccessible
          // lets it be called even when it is not public.
          for (Method reflectMethod : ss.getClass().getDeclaredMethods()) {
            if (reflectMethod.getName().equals("getNrStatus")
                    || reflectMethod.getName().equals("getNrState")) {
              method = reflectMethod;
              // 设置 Method 对象可访问
              method.setAccessible(true);
              break;
            }
          }
          if (method == null) {
            return false;
          }

          // 通过反射调用这个方法
          int nr = 0;
          try {
            // A result that is not an Integer fails the cast inside this try, leaving nr at 0 and
            // the answer false.
            nr = (int) method.invoke(ss);
          } catch (Throwable th) {
            // 调用失败时视为未连接
          } finally {
            // 3 表示 NR 已连接
            isNr = nr == 3;
          }
        }
      } catch (Throwable th) {
        // Any other failure, such as a reflection or permission error, is printed and leaves the
        // result false.
        th.printStackTrace();
      }
    }
    return isNr;
  }

  /** wifi 是否连接 */
  public static boolean isWifiConnected(@NonNull Context context) {
    // Wifi version of the transport check; up to Android 8.1 a WiMAX network also counts as wifi,
    // while later releases accept only the wifi transport.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED) {
      Logger2.log(TAG, "no access network state permission");
      return false;
    }

    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    }

    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      NetworkInfo network = connectivityManager.getActiveNetworkInfo();
      if (network == null) {
        return false;
      }
      int type = network.getType();
      return network.isConnected()
              && network.isAvailable()
              && (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX);
    } else {
      Network network = connectivityManager.getActiveNetwork();
      if (network == null) {
        return false;
      }
      NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
      return networkCapabilities != null
              && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
  }

  /** 获取网络类型 {@link TelephonyManager#getNetworkType()} Or {@link NetworkInfo#getSubtype()}. */
  public static int getNetworkType(@NonNull Context context) {
    // Tries three sources, moving on only while the answer is still NETWORK_TYPE_UNKNOWN:
    // TelephonyManager.getNetworkType, then getDataNetworkType from Android N, then the active
    // NetworkInfo subtype. Without READ_PHONE_STATE none of them is tried and unknown is returned.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED) {
      Logger2.log(TAG, "no read phone state permission");
      return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephonyManager == null) {
      return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }
    int networkType;
    networkType = telephonyManager.getNetworkType();
    if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // Just make sure we try api 24
      networkType = telephonyManager.getDataNetworkType();
    }
    if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
      ConnectivityManager connectivityManager =
              (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
          // The subtype is taken as is; with no active network the result stays unknown.
          networkType = networkInfo.getSubtype();
        }
      }
    }
    return networkType;
  }

  /**
   * 根据网络类型获取网络的分类
   *
   * @param networkType {@link TelephonyManager#getNetworkType()} 的取值
   * @return 网络的分类
   * <p>2G 2G网络
   * <p>3G 第三代网络
   * <p>4G 第四代网络
   * <p>5G 第五代网络
   * <p>mobile 其他移动网络
   */
  @NonNull
  public static String getNetworkGeneration(
          int networkType,
          @NonNull
          Context context
          ) {
    // Only LTE needs more than the table: it reads 5G when isNrConnected reports NR, for example
    // an LTE link whose display override is NR_NSA, and 4G otherwise. This is the only case that
    // uses context, and it may start the display-info listener. Unlisted values, including
    // unknown, give the generic mobile label.
    String networkGeneration;
    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_IDEN:
        networkGeneration = "2G";
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_UMTS:
        networkGeneration = "3G";
        break;
      case TelephonyManager.NETWORK_TYPE_LTE:
        if (isNrConnected(context)) {
          networkGeneration = "5G";
        } else {
          networkGeneration = "4G";
        }
        break;
      case TelephonyManager.NETWORK_TYPE_NR:
        networkGeneration = "5G";
        break;
      default:
        networkGeneration = NetworkUtils.MOBILE;
    }
    return networkGeneration;
  }

  @Deprecated
  public static String getMobileGeneration(Context context) {
    // 获取手机网络类型
    String typeTxt;
    // Without a TelephonyManager this returns the literal text TM==null instead of a generation.
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (tm == null) {
      return "TM==null";
    }
    int nType;
    try {
      // A missing READ_PHONE_STATE permission, an exception, or any type not listed below, NR
      // included, all read as 4G; only NETWORK_TYPE_UNKNOWN gives LEGACY_UNKNOWN.
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
              != PackageManager.PERMISSION_GRANTED) {
        // no read phone state permission
        typeTxt = "4G";
      } else {
        nType = tm.getNetworkType();
        // The 2G and 3G groupings match getNetworkGeneration, but LTE is always 4G here with no NR
        // check.
        switch (nType) {
          case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            typeTxt = LEGACY_UNKNOWN;
            break;

          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_EDGE:
            typeTxt = "2G";
            break;

          case TelephonyManager.NETWORK_TYPE_UMTS:
            typeTxt = "3G";
            break;

          case TelephonyManager.NETWORK_TYPE_CDMA:
            typeTxt = "2G";
            break;

          case TelephonyManager.NETWORK_TYPE_EVDO_0:
          case TelephonyManager.NETWORK_TYPE_EVDO_A:
            typeTxt = "3G";
            break;

          case TelephonyManager.NETWORK_TYPE_1xRTT:
            typeTxt = "2G";
            break;

          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_HSUPA:
          case TelephonyManager.NETWORK_TYPE_HSPA:
            typeTxt = "3G";
            break;

          case TelephonyManager.NETWORK_TYPE_IDEN:
            typeTxt = "2G";
            break;

          case TelephonyManager.NETWORK_TYPE_EVDO_B:
            typeTxt = "3G";
            break;

          case TelephonyManager.NETWORK_TYPE_LTE:
            typeTxt = "4G";
            break;

          case TelephonyManager.NETWORK_TYPE_EHRPD:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
            typeTxt = "3G";
            break;

          default:
            typeTxt = "4G";
            break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      typeTxt = "4G";
    }
    return typeTxt;
  }

  /**
   * Plain numbered ids 0 to 7; getApnName maps values 2 to 7 and returns the empty string for the
   * rest.
   */
  @Deprecated
  public static final class NetworkTypeIds {
    public static final int SUBTYPE_0 = 0;
    public static final int SUBTYPE_1 = 1;
    public static final int SUBTYPE_2 = 2;
    public static final int SUBTYPE_3 = 3;
    public static final int SUBTYPE_4 = 4;
    public static final int SUBTYPE_5 = 5;
    public static final int SUBTYPE_6 = 6;
    public static final int SUBTYPE_7 = 7;
  }

  @Deprecated
  public static String getApnName(int apnType, Context context) {
    // Ids 2, 3 and 4 return fixed labels, and 6 and 7 return wifi. Id 5 defers to
    // getLegacyNetworkName and gives 4G only when that answer is 4G in any case, so UNKNOWN, WAP,
    // 2G, 3G or null all give 3G. Any other id gives the empty string.
    switch (apnType) {
      case 2:
        return "Cmwap";

      case 3:
        return "ctwap";

      case 4:
        return "GPRS";

      case 5:
        String t = getLegacyNetworkName(context);
        if ("4G".equalsIgnoreCase(t)) {
          return "4G";
        } else {
          return "3G";
        }

      case 6:
      case 7:
        return "wifi";

      default:
        break;
    }

    return "";
  }

  @Deprecated
  public static String getLegacyNetworkName(Context context) {
    // 检测当前联网的方式
    String typeTxt;
    // Without a ConnectivityManager the returned text is an error message rather than a network
    // label.
    ConnectivityManager connMgr =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connMgr == null) {
      typeTxt = "ConnectivityManager not found";
      return typeTxt;
    }
    NetworkInfo info = connMgr.getActiveNetworkInfo();

    // Only a connected active network is named. The type name WIFI gives WIFI. MOBILE gives WAP
    // when a default proxy host is set, otherwise the generation from getMobileGeneration. Any
    // other type gives null, and no connected network gives LEGACY_UNKNOWN.
    if (info != null && info.isConnected()) {
      String t = info.getTypeName();
      if (t.equalsIgnoreCase("WIFI")) {
        typeTxt = "WIFI";
      } else if (t.equalsIgnoreCase("MOBILE")) {
        if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
          typeTxt = getMobileGeneration(context);
        } else {
          typeTxt = LEGACY_WAP;
        }
      } else {
        typeTxt = null;
      }
    } else {
      typeTxt = LEGACY_UNKNOWN;
    }
    return typeTxt;
  }

  public static boolean hasProxyProperties(@NonNull String host, @NonNull String port) {
    // Both property names must be non-empty, otherwise an IllegalArgumentException is thrown
    // before any lookup.
    if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
      throw new IllegalArgumentException("参数不允许出现空值");
    }
    boolean hasProxy = false;
    try {
      String proxyHost = System.getProperty(host);
      String portStr = System.getProperty(port);
      // A missing port becomes -1, which counts as no proxy; for example a set host with port 8080
      // gives true, while a set host with no port or with an explicit -1 gives false.
      int proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
      if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
        hasProxy = true;
      }
    } catch (Exception e) {
      // 端口无法解析时视为无代理
    }
    return hasProxy;
  }

  public static boolean isHttpsProxy() {
    return hasProxyProperties("https.proxyHost", "https.proxyPort");
  }
}
