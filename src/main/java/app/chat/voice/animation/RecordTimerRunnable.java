package app.chat.voice.animation;

import com.garnevio.xiangyue.torvaria.view.chat.view.voice.RecordRelativeLayout;

/** The record layout's clock: while it records, each second adds to its duration and is reported (MSG_TIMEOUT). */
public class RecordTimerRunnable implements Runnable {
    private final RecordRelativeLayout layout;

    public RecordTimerRunnable(RecordRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (!layout.recording) {
            return;
        }
        layout.duration += 1;
        layout.handler.sendEmptyMessage(RecordRelativeLayout.MSG_TIMEOUT);
        layout.handler.postDelayed(this, 1000);
    }
}
