/*
 * Tick handler for Debouncer. When at least one call has been counted since the last fire, it
 * resets the count to zero and runs the debouncer's callback.
 */
package m.app.conversation.timer;

import rx.functions.Action1;

public class TimerTickAction implements Action1<Long> {
    public final Debouncer debouncer;

    public TimerTickAction(Debouncer debouncer) {
        this.debouncer = debouncer;
    }

    @Override
    public void call(Long l) {
        if (Debouncer.getCount(debouncer) > 0) {
            Debouncer.setCount(debouncer, 0);
            debouncer.fireCallback();
        }
    }
}
