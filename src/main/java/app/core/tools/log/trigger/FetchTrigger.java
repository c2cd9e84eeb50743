package app.core.tools.log.trigger;

/**
 * Something that asks for a log fetch (a shake of the device): its listener is told each time it fires.
 */
public interface FetchTrigger {

    interface Listener {
        void onTriggered();
    }
}
