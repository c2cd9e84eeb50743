package app.core.common.lib.event.lifecycle;

/**
 * Posted when an activity is destroyed; tag is the activity's class name.
 */
public class ActivityDestroyEvent {
    public String tag;
}
