package app.tracker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import tech.fenmeria.tracker.model.LogType;
import tech.fenmeria.tracker.model.TrackerPriority;

/**
 * Marks a model as a tracking event: TrackerManager.trackAnnotated sends an object of a class that
 * carries it, under its event id and type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogReport {
    String md_eid();

    LogType md_etype();

    boolean isRealTime() default false;

    TrackerPriority md_priority() default TrackerPriority.Normal;

    boolean needMdPath() default true;
}
