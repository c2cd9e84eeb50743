package m.app.conversation.timer;

import l.d.b_2;

public class TimerTickAction implements b_2<Long> {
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
