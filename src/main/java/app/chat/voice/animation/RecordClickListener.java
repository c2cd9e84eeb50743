package app.chat.voice.animation;

import android.view.MotionEvent;
import android.view.View;

import com.garnevio.xiangyue.torvaria.view.chat.view.voice.RecordRelativeLayout;

/**
 * A tap on the record layout: while it records, the tap ends the take; otherwise, once the permissions are granted
 * (pendingFlag), it starts recording.
 */
public class RecordClickListener implements View.OnClickListener {
    private final RecordRelativeLayout layout;

    public RecordClickListener(RecordRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.recording) {
            layout.handleTouch(MotionEvent.ACTION_UP);
        } else if (Boolean.TRUE.equals(layout.pendingFlag)) {
            layout.recorder.prepareAudio();
        }
    }
}
