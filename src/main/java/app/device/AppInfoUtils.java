/*
 * Answers questions about the running app and its device from PackageManager, ActivityManager, the
 * process's /proc entry and the installed APK file: label, version, icon, debug flag, foreground
 * state, process name, channel and whether other apps are installed. Nearly every method first
 * offers its arguments to PatchProxy.proxy and returns the proxied result when it reports
 * isSupported, falling back to the local code otherwise. The channel lookup chains getChannel,
 * findZipEntries, parseChannelEntry and parseChannelField, and isMainProcess relies on
 * getProcessName, which uses indexOf. Lookup failures are caught and turned into null, 0, false or
 * an empty string instead of propagating.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import d.app.core.base.utils.AppContext;
import app.log.Logger;
import app.device.PrefStore;

public class AppInfoUtils {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class; indexOf is the only method
     * here that does not consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static synchronized, so it shares the class-level lock with the other synchronized getters
     * and they never run concurrently.
     */
    public static synchronized String getAppLabel(Context context) {
        // When the proxy reports isSupported, its result replaces the whole method body; otherwise
        // execution continues with the code below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9611,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // labelRes is 0 when the manifest label is a literal string rather than a resource, so
            // getString then throws and the method returns null.
            int iLabel = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(iLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断是否首次启动
     */
    public static boolean isFirstLaunch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9610, new Class[0],
                Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads a common preference that defaults to true, so this reports a first launch until
        // false has been stored under that key.
        return PrefStore.getCommon().get("app_is_first_launcher", Boolean.valueOf(true)).booleanValue();
    }


    public static synchronized int getVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9613,
                new Class[]{Context.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the package lookup throws, so callers see 0 instead of an exception.
        return 0;
    }

    public static synchronized String getVersionName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9612,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized String getPackageName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9614,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized Bitmap getAppIcon(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9615,
                new Class[]{Context.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }

        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            // The application context's PackageManager is used, so any Context passed in gives the
            // same icon.
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        Drawable d = packageManager.getApplicationIcon(applicationInfo);
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // Drawables such as a plain colour report an intrinsic size of -1, and Math.max clamps
        // each side to at least 1 so createBitmap gets a valid size, e.g. -1 by -1 becomes a 1 by
        // 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new drawable's bounds may be empty, and draw only paints inside its bounds, so they
        // are stretched over the whole canvas first.
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    /**
     * 是否是调试包
     *
     * @param ctx 上下文
     */
    public static boolean isDebugBuild(Context ctx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 9616,
                new Class[]{Context.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        try {
            // metaData is null when the manifest has no meta-data, so the call throws and the
            // catch below yields false; a missing IS_DEBUG key also gives false.
            return ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getBoolean("IS_DEBUG");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 是否后台运行
     *
     * @param context 上下文
     */
    public static boolean isAppInBackground(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9617,
                new Class[]{Context.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null or empty process list counts as foreground (false).
        if (appProcesses == null || appProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the first process whose name equals the package name decides; other processes
            // of the app, such as those named with a suffix, are ignored.
            if (appProcess.processName.equals(context.getPackageName())) {
                // Any importance other than IMPORTANCE_FOREGROUND, for example a visible or
                // service process, is reported as background.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.e(context.getPackageName(), "处于后台" + appProcess.processName, new Object[0]);
                    return true;
                } else {
                    Logger.e(context.getPackageName(), "处于前台" + appProcess.processName, new Object[0]);
                    return false;
                }
            }
        }
        // If no process matches the package name, the app is treated as being in the foreground.
        return false;
    }

    /**
     * 是否主进程
     *
     * @param context 上下文
     */
    public static boolean isMainProcess(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9618,
                new Class[]{Context.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The default process of an app carries the package name, so a null or differently named
        // process yields false.
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * 是否安装微信
     *
     * @param ctx 上下文
     */
    public static boolean isWeChatInstalled(Context ctx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 9626,
                new Class[]{Context.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Scans every installed package and returns true on the first exact match of the
        // package-name literal; a null list gives false.
        List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear scan that returns the position of the first byte equal to c, or -1 when none matches.
     */
    public static int indexOf(byte[] data, byte c) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == c) {
                return i;
            }
        }
        return -1;
    }


    public static String getProcessName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9619,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String s = null;

        // Only the first 64 bytes of the command line are read, so longer names are cut at that
        // length.
        byte[] data = new byte[64];
        FileInputStream fis = null;
        try {
            // The kernel file holds the process's arguments separated by NUL bytes, the first
            // being the process name.
            fis = new FileInputStream("/proc/self/cmdline");
            int len = fis.read(data);
            int e = indexOf(data, (byte) 0);
            // For bytes "app:push\0..." e is 8, giving "app:push"; with no NUL (e == -1) or a NUL
            // at index 0, the string spans the first len bytes read.
            s = e > 0 ? new String(data, 0, e) : new String(data, 0, len);
        } catch (IOException e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        // Falls back to matching this process's pid in ActivityManager when the file read failed
        // or gave an empty name.
        if (TextUtils.isEmpty(s)) {
            try {
                int pid = android.os.Process.myPid();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // A null process list throws here and the Throwable catch leaves s null, so the
                // method can return null.
                for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                    if (processInfo.pid == pid) {
                        s = processInfo.processName;
                        break;
                    }
                }
            } catch (Throwable throwable) {
            }
        }

        return s;
    }


    public static String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9620, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String sChannel = "";
        // sourceDir is the path of the installed APK, which is opened as a zip archive below.
        ApplicationInfo appInfo = AppContext.getApplicationInfo();
        if (appInfo != null) {
            String sourceDir = appInfo.sourceDir;
            final String[] entries = findZipEntries(sourceDir, new String[]{"META-INF/channel_"});
            if (entries != null && entries.length > 0) {
                // entries[0] is null when no entry matched; parseChannelEntry then yields null and
                // the channel stays "".
                sChannel = parseChannelEntry(entries[0]);
                if (sChannel == null) {
                    sChannel = "";
                }
            }
        }

        return sChannel;
    }

    public static String[] findZipEntries(final String filepath, final String[] prefixes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filepath, prefixes}, null, changeQuickRedirect, true,
                9621, new Class[]{String.class, String[].class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        String[] nameEntries = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(filepath);
            // Result slots line up with prefixes; a slot still null at the end means no entry
            // started with that prefix.
            nameEntries = new String[prefixes.length];
            int nFound = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry zipEntry = entries.nextElement();
                if (zipEntry == null) {
                    continue;
                }
                final String name = zipEntry.getName();
                for (int i = 0; i < prefixes.length; i++) {
                    // Each slot keeps the first entry that matches, and the break lets one entry
                    // fill at most one slot, taking the earliest matching prefix.
                    if (TextUtils.isEmpty(nameEntries[i]) && name.startsWith(prefixes[i])) {
                        nameEntries[i] = name;
                        ++nFound;
                        break;
                    }
                }
                // Stops reading the archive as soon as every prefix has a match.
                if (nFound == prefixes.length) {
                    break;
                }
            }
            return nameEntries;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as an unreadable path or a null prefixes array, gives null rather
            // than a partial array.
            return null;
        } finally {
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @androidx.annotation.Nullable
    public static String parseChannelEntry(final String entry) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entry}, null, changeQuickRedirect, true, 9622,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Strip the "META-INF/channel_" prefix (17 characters)
        return parseChannelField(!TextUtils.isEmpty(entry) ? entry.substring(17) : entry);
    }

    public static String parseChannelField(final String field) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{field}, null, changeQuickRedirect, true, 9623,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: "abc;x;y" splits into three parts and returns "abc". split drops trailing empty
        // strings, so "abc;;" gives one part and returns null, as does any field with fewer than
        // three parts.
        final String[] parts = (null == field) ? new String[0] : field.split(";");
        if (parts.length >= 3) {
            return parts[0];
        }
        return null;
    }

    public static boolean isPackageInstalled(final Context context, final String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true,
                9624, new Class[]{Context.class, String.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // A null or empty package name is never looked up and returns false.
        if (packageName != null && !"".equals(packageName)) {
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages that were removed while their
                // data was kept, so those count as installed; only NameNotFoundException means
                // absent.
                context.getPackageManager()
                        .getApplicationInfo(packageName,
                                PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isAlipayInstalled(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9625,
                new Class[]{Context.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Checks whether any activity can handle this URI scheme, not whether a given package name
        // is present.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
