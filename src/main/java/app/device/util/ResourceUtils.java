/*
 * Resolves a string resource by its name at run time: getIdentifier finds the id under the string
 * type of the app's own package, and the text for that id is returned, or null when resources,
 * package name or the resource itself are missing.
 */
package app.device.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * 资源工具类
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ResourceUtils {

    /**
     * 获取字符串资源，如果没有此字符串默认为 null
     *
     */
    @Nullable
    public static String getStringResource(@NonNull Context context, @NonNull String key) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        if (resources == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        int id = resources.getIdentifier(key, "string", packageName);
        // getIdentifier gives 0 when no string of that name exists.
        if (id == 0) {
            return null;
        }
        try {
            return resources.getString(id);
        } catch (Resources.NotFoundException e) {
            // do nothing
        }
        return null;
    }
}
