/*
 * Reads the manifest meta-data bundle of the running app's own package, returning null instead of
 * throwing when the package manager is missing or the lookup fails.
 */
package risk.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Desc 用于从 Manifest.xml 中读取 meta-data
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ApplicationMetaData {

    @Nullable
    public static Bundle getApplicationMetaData(@NonNull final Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        ApplicationInfo applicationInfo = null;
        // The lookup error is swallowed, so a failed lookup leaves applicationInfo null and the
        // method returns null. Callers must also handle null when the manifest declares no
        // meta-data, since metaData is then null.
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable ignore) {
        }
        if (applicationInfo == null) {
            return null;
        }
        return applicationInfo.metaData;
    }
}
