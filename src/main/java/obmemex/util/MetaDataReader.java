/*
 * Reads the app's manifest meta-data Bundle from the PackageManager and turns every failure into a
 * RuntimeException. Callers therefore get either a non-null Bundle or an exception.
 */
package obmemex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MetaDataReader {

    /**
     * 获取当前MetaData值
     *
     * @throws RuntimeException impossible: metaData=null
     * @return metaData
     */
    @NonNull
    public static Bundle readMetaData(@NonNull Context context) {
        ApplicationInfo applicationInfo;
        String errMsg = "无法获取metaData, 无法加载环境配置";
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            throw new RuntimeException("无法获取packageManager, " + errMsg);
        }
        try {
            // GET_META_DATA is needed for metaData to be filled in. Any throwable is wrapped with
            // its cause kept.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            throw new RuntimeException("无法获取applicationInfo, " + errMsg, e);
        }
        if (applicationInfo != null) {
            // Throws rather than returning an empty Bundle when metaData is null.
            if (applicationInfo.metaData == null) {
                throw new RuntimeException("impossible: metaData=null");
            } else {
                return applicationInfo.metaData;
            }
        } else {
            throw new RuntimeException(errMsg);
        }
    }

}
