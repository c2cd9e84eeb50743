package app.chat.voice.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.garnevio.xiangyue.torvaria.view.chat.view.voice.RecordRelativeLayout;

/**
 * The record layout's messages on the main thread: MSG_START (the recorder records: the clock starts and the listener
 * is ready), MSG_TIMEOUT (a second more: the listener gets the seconds; a 60 s take ends), MSG_STOP (a take too short
 * was dropped: the clock stops and the listener is told).
 */
public class RecordHandler extends Handler {
    /** The longest take, in seconds. */
    public static final int MAX_SECONDS = 60;

    private final RecordRelativeLayout layout;

    public RecordHandler(RecordRelativeLayout layout) {
        super(Looper.getMainLooper());
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RecordRelativeLayout.MSG_START:
                layout.recording = true;
                layout.duration = 0;
                if (layout.listener != null) {
                    layout.listener.onReady();
                }
                removeCallbacks(layout.timeoutTask);
                postDelayed(layout.timeoutTask, 1000);
                break;
            case RecordRelativeLayout.MSG_TIMEOUT:
                if (layout.listener != null) {
                    layout.listener.onVolumeChanged((int) layout.duration);
                }
                if (layout.duration >= MAX_SECONDS) {
                    layout.handleTouch(MotionEvent.ACTION_UP);
                }
                break;
            case RecordRelativeLayout.MSG_STOP:
                removeCallbacks(layout.timeoutTask);
                if (layout.listener != null) {
                    layout.listener.onStopped();
                }
                break;
            default:
                break;
        }
    }
}
