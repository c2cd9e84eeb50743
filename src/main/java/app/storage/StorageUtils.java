/*
 * Reports the free bytes for a directory, creating it first. On API 26+ with a context it prefers
 * StorageManager's allocatable figure, otherwise it falls back to the file system's usable space.
 */
package app.storage;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    /**
     * 获取指定目录的可用字节数
     * @return 目录不存在且无法创建时返回0
     */
    @VisibleForTesting
    public static long getAvailableBytes(@NonNull String dirPath, @Nullable Context context) {
        File dirDir = new File(dirPath);
        // exists is checked first so that an existing directory is not treated as a failure of
        // mkdirs, which returns false when it creates nothing.
        if (!dirDir.exists() && !dirDir.mkdirs()) {
            return 0;
        }
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (sm != null) {
                try {
                    // Allocatable bytes can exceed plain free space because they include cached
                    // data the system may clear; an IOException, such as for a path on no known
                    // volume, falls back to getUsableSpace.
                    return sm.getAllocatableBytes(sm.getUuidForPath(dirDir));
                } catch (IOException ignored) {
                }
            }
        }

        return dirDir.getUsableSpace();
    }
}
