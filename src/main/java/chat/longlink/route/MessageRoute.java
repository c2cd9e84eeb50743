/*
 * Marks a callback class with the event tag tp it accepts and the bean type its JSON is parsed
 * into. Runtime retention lets dispatch read it by reflection, and @Inherited lets subclasses
 * carry it.
 */
package chat.longlink.route;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.util.TrackableModel;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface MessageRoute {
    String tp();

    Class<? extends TrackableModel> bean() default TrackableModel.class;
}
