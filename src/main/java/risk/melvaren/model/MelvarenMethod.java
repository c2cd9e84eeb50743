/*
 * Carries a timestamp, a description and a numeric code for one melvaren request. Subclasses
 * supply getKey, which dispatch compares with each service's SDK name to route the request.
 */
package risk.melvaren.model;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

/**
 * 洗白 要传递的基本信息
 */

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class MelvarenMethod {

    public final long timestamp;
    public final int code;
    @NonNull
    public final String description;

    public MelvarenMethod(long timestamp, @NonNull String description, int code) {
        this.timestamp = timestamp;
        this.description = description;
        this.code = code;
    }

    @NonNull
    public abstract String getKey();
}
