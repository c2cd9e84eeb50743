package app.core.tools.log.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Where the log upload puts its zip files: the app's cache, logzip.
 */
public final class LogFileUtil {
    private LogFileUtil() {
    }

    @NonNull
    public static String getZipDirectory(@NonNull Context context) {
        File dir = new File(context.getCacheDir(), "logzip");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
