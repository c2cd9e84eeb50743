/*
 * Looks up app resources by name in the app's own package. getResourceValue probes the types
 * string, bool, integer and fraction in that order. It returns the first match as a String,
 * Boolean, Integer or Float. getResourceString searches only strings. Both return null when
 * resources or the package name are missing, when no such name exists, or on NotFoundException.
 */
package obmemex.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ResourceUtils {
    public static final String TYPE_STRING = "string";
    public static final String TYPE_BOOL = "bool";
    public static final String TYPE_INTEGER = "integer";
    public static final String TYPE_FRACTION = "fraction";

    public static @Nullable
    Object getResourceValue(@NonNull Context context, @NonNull String key) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        if (resources == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        String type = TYPE_STRING;
        // getIdentifier returns 0 when nothing matches, so each zero moves on to the next type. A
        // name defined as both a string and a bool resolves as the string.
        int id = resources.getIdentifier(key, type, packageName);
        if (id == 0) {
            type = TYPE_BOOL;
            id = resources.getIdentifier(key, type, packageName);
        }
        if (id == 0) {
            type = TYPE_INTEGER;
            id = resources.getIdentifier(key, type, packageName);
        }
        if (id == 0) {
            type = TYPE_FRACTION;
            id = resources.getIdentifier(key, type, packageName);
        }
        if (id == 0) {
            return null;
        }
        try {
            switch (type) {
                case TYPE_BOOL:
                    return resources.getBoolean(id);
                case TYPE_INTEGER:
                    return resources.getInteger(id);
                case TYPE_FRACTION:
                    // Resources.getFloat exists from API 29 (Q). Older devices read the value as a
                    // string and parse it, giving null if it does not parse.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return resources.getFloat(id);
                    } else {
                        try {
                            return Float.parseFloat(resources.getString(id));
                        } catch (Exception e) {
                            return null;
                        }
                    }
                case TYPE_STRING:
                // A found type is always one of the four, so default only shares the string
                // branch.
                default:
                    return resources.getString(id);
            }
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static @Nullable String getResourceString(@NonNull Context context, @NonNull String key) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        if (resources == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        String type = TYPE_STRING;
        int id = resources.getIdentifier(key, type, packageName);
        if (id == 0) {
            // Only string resources are searched, so a bool or integer with this name gives null
            // here.
            return null;
        }
        try {
            return resources.getString(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
