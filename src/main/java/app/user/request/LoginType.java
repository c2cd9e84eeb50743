/*
 * Holds the integer constants 0, 1 and 3 and an empty annotation, LoginTypeDef, that is kept only
 * in source.
 */
package app.user.request;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LoginType {
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginTypeDef {

    }

    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_3 = 3;
}
