/*
 * Source-retained annotation marking type parameters, fields and parameters as holding one of the
 * listed int flags. It has no runtime effect.
 */
package app.push.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_PARAMETER, ElementType.FIELD, ElementType.PARAMETER})
public @interface PushFlag {

    int FLAG_2 = 2;
    int FLAG_3 = 3;
    int FLAG_6 = 6;
    int FLAG_8 = 8;
    int FLAG_9 = 9;
    int FLAG_10 = 10;
    int FLAG_14 = 14;

}
