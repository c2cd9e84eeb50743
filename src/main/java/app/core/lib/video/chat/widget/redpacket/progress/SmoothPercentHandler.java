/*
 * Moves a percent on the main looper by posting one message per frame. Each message adds a fixed
 * step to the view's current percent, until the target is reached or passed. The view is held
 * weakly, so once it is gone the stepping stops.
 */
package app.core.lib.video.chat.widget.redpacket.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Moves a PercentView's percent to a target in steps on the main thread: smoothPercent in a default time, animatePercent
 * in a given one; resetPercent stops a move under way (the view was set directly).
 */
public class SmoothPercentHandler extends Handler {
    private static final int STEP = 1;
    private static final long FRAME_MS = 16;
    private static final long DEFAULT_DURATION_MS = 300;

    private final WeakReference<PercentView> view;
    private float target;
    private float step;
    private boolean stepping;

    public SmoothPercentHandler(WeakReference<PercentView> view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    public void smoothPercent(float percent) {
        animatePercent(percent, DEFAULT_DURATION_MS);
    }

    public void animatePercent(float percent, long duration) {
        PercentView v = view.get();
        if (v == null) {
            return;
        }
        removeMessages(STEP);
        target = percent;
        // For example, 300 ms gives 18 frames because of integer division. A move from 0.1 to 1.0
        // then takes steps of 0.05. Any duration under 16 ms still gets one frame.
        long frames = Math.max(1, duration / FRAME_MS);
        step = (percent - v.getPercent()) / frames;
        sendEmptyMessage(STEP);
    }

    public void resetPercent(float percent) {
        // A call made while handleMessage is setting the percent is ignored, so a step does not
        // stop its own move.
        if (stepping) {
            return;
        }
        removeMessages(STEP);
        target = percent;
    }

    @Override
    public void handleMessage(Message msg) {
        PercentView v = view.get();
        if (msg.what != STEP || v == null) {
            return;
        }
        float next = v.getPercent() + step;
        // On the last step the percent is set to the target itself, rather than overshooting it.
        boolean done = step >= 0 ? next >= target : next <= target;
        stepping = true;
        v.setPercent(done ? target : next);
        stepping = false;
        if (!done) {
            sendEmptyMessageDelayed(STEP, FRAME_MS);
        }
    }
}
