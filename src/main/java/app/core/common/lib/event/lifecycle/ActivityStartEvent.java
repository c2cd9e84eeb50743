package app.core.common.lib.event.lifecycle;

/**
 * Posted when an activity starts; tag is the activity's class name.
 */
public class ActivityStartEvent {
    public String tag;
}
