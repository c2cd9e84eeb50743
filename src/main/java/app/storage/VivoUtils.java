/*
 * Reads system properties through the hidden SystemProperties.get method, which is resolved
 * reflectively once when the class loads, and uses one property to detect a particular vendor OS.
 * checkVivoPermission queries that vendor's permission manager by reflection and uses its
 * monitored and trusted app lists to decide whether this package's permission is in the warning
 * state. Any reflective failure in it propagates as an exception.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class VivoUtils {
    public static final String VIVO_OS_VERSION_KEY = "ro.vivo.os.version";
    /**
     * Resolved during class initialisation; if the lookup fails this is null, and then every
     * getSystemProperty call returns null.
     */
    public static final Method getPropertyMethod = findSystemPropertiesGet();

    @SuppressLint("PrivateApi")
    @Nullable
    public static Method findSystemPropertiesGet() {
        Class<?> clazz;
        try {
            clazz = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            // If Class.forName fails, the system class loader is tried before giving up.
            try {
                clazz = ClassLoader.getSystemClassLoader().loadClass("android.os.SystemProperties");
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        }

        try {
            return clazz.getMethod("get", String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isVivo() {
        // True only when the OS version property holds a non-blank value; a missing property or a
        // failed lookup gives false.
        return !TextUtils.isEmpty(getSystemProperty(VIVO_OS_VERSION_KEY));
    }

    /**
     * 获取系统属性
     *
     * @param property 属性名称
     * @return 属性值
     */
    @Nullable
    public static String getSystemProperty(@NonNull String property) {
        String result = null;
        if (getPropertyMethod != null) {
            try {
                String value = (String) getPropertyMethod.invoke(null, property);
                if (value != null) {
                    result = value.trim();
                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    @RequiresApi(api = 19)
    public static boolean checkVivoPermission(@NonNull Context context) throws Exception {
        String packageName = context.getPackageName();
        Class<?> vivoPermissionManagerClass = Class.forName("com.vivo.services.security.client.VivoPermissionManager");
        Object vivoPermissionManager = vivoPermissionManagerClass.getDeclaredMethod("getVPM", Context.class).invoke(null, context);
        if (vivoPermissionManager == null) {
            throw new Exception("can't get VivoPermissionManager");
        }
        Method getMonitorAppListMethod = vivoPermissionManagerClass.getDeclaredMethod("getMonitorAppList");
        Method getTrustedAppListMethod = vivoPermissionManagerClass.getDeclaredMethod("getTrustedAppList");
        getMonitorAppListMethod.setAccessible(true);
        getTrustedAppListMethod.setAccessible(true);
        List<?> monitorAppList = (List<?>) getMonitorAppListMethod.invoke(vivoPermissionManager);
        List<?> trustedAppList = (List<?>) getTrustedAppListMethod.invoke(vivoPermissionManager);
        // The monitored list is searched first, and a match there decides the answer: true when
        // the result for code 12 equals the info class's WARNING constant.
        if (monitorAppList != null) {
            for (Object vivoPermissionInfo : monitorAppList) {
                if (vivoPermissionInfo == null) {
                    continue;
                }
                Field warningField = Class.forName("com.vivo.services.security.client.VivoPermissionInfo").getDeclaredField("WARNING");
                warningField.setAccessible(true);
                int permissionResultWarning = (int) warningField.get(vivoPermissionInfo);
                Field packageNameField = vivoPermissionInfo.getClass().getDeclaredField("mPackageName");
                packageNameField.setAccessible(true);
                if (packageName.equals(packageNameField.get(vivoPermissionInfo))) {
                    Method getPermissionResultMethod = vivoPermissionInfo.getClass().getDeclaredMethod("getPermissionResult", int.class);
                    getPermissionResultMethod.setAccessible(true);
                    return ((int) getPermissionResultMethod.invoke(vivoPermissionInfo, 12)) == permissionResultWarning;
                }
            }
        }
        // A match in the trusted list gives false.
        if (trustedAppList != null) {
            for (Object vivoPermissionInfo : trustedAppList) {
                if (vivoPermissionInfo == null) {
                    continue;
                }
                Field packageNameField = vivoPermissionInfo.getClass().getDeclaredField("mPackageName");
                packageNameField.setAccessible(true);
                if (packageName.equals(packageNameField.get(vivoPermissionInfo))) {
                    return false;
                }
            }
        }
        // A package found in neither list, including when both lists are null, gives true.
        return true;
    }
}
