/*
 * Looks up a string resource by name in the app's own package at runtime, turning every miss into
 * null rather than an exception.
 */
package risk.manifest;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Desc 在 values/strings.xml 中提供必要的配置项
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class StringResources {

    /**
     * 按名称获取 String 资源型配置项
     */
    @Nullable
    public static String getStringResource(@NonNull Context context, @NonNull String resourceName) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        if (resources == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        // getIdentifier returns 0 when no string of this name exists in the package, so that case
        // returns null before getString could throw.
        int resourceNameId = resources.getIdentifier(resourceName, "string", packageName);
        if (resourceNameId == 0) {
            return null;
        }
        String result = null;
        // NotFoundException is still caught as a fallback; any such failure leaves result null.
        try {
            result = resources.getString(resourceNameId);
        } catch (Resources.NotFoundException ignore) {
        }
        return result;
    }
}
