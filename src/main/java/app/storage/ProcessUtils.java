/*
 * Finds the current process name in two steps. It first uses the platform API or a reflective
 * ActivityThread call; if that gives null or an empty string, it reads the process's own cmdline
 * file. Errors on either path are printed and turned into null, so getProcessName returns null
 * only when both steps fail.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

/**
 * 进程工具类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ProcessUtils {

    /**
     * 获取当前进程的名称
     */
    @Nullable
    public static String getProcessName(@NonNull Context context) {
        String processName = getProcessNameFromActivityThread(context);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        return readProcessCmdline();
    }

    /**
     * 获取当前运行的进程名
     */
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static String getProcessNameFromActivityThread(Context context) {
        // API 28 and up expose the name directly; older releases need the hidden
        // ActivityThread.currentProcessName, called as a static method with a null receiver.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();

        } else {
            try {
                Class clz = Class.forName("android.app.ActivityThread", true, Application.class.getClassLoader());
                Method fun = clz.getDeclaredMethod("currentProcessName");
                fun.setAccessible(true);
                Object val = fun.invoke(null);
                // A result that is not a CharSequence, or any reflective failure, falls through to
                // null.
                if (val instanceof CharSequence) {
                    return val.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * 读取进程Cmdline
     *
     * @return 进程名
     */
    public static String readProcessCmdline() {
        final String SELF_CMDLINE = "/proc/self/cmdline";
        byte[] line = new byte[256];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(SELF_CMDLINE);
            int count = 0;
            int data;
            // /proc/self/cmdline holds NUL-separated arguments, so reading stops at the first zero
            // byte, at end of file (-1) or after 256 bytes, keeping only the first argument, which
            // is the process name.
            while ((data = fileInputStream.read()) > 0 && count < line.length) {
                line[count++] = (byte) data;
            }
            // An empty file yields null rather than an empty string.
            if (count > 0) {
                return new String(line, 0, count, Charset.forName("UTF-8"));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
