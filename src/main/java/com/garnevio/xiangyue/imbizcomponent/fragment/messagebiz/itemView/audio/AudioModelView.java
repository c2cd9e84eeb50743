package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garnevio.xiangyue.imbizcomponent.R;

/**
 * What the two voice row views (ItemMyAudioModelView, ItemOtherAudioModelView) share: whether the row's voice is
 * playing; setPlay() shows the playing state (the voice bubble ll_audio selected), reset() ends it.
 */
public class AudioModelView extends LinearLayout {
    private boolean playing;

    public AudioModelView(Context context) {
        super(context);
    }

    public AudioModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** Shows the voice as playing. */
    public void setPlay() {
        View bubble = findViewById(R.id.ll_audio);
        if (bubble != null) {
            bubble.setSelected(true);
        }
    }

    /** Ends the playing state. */
    public void reset() {
        playing = false;
        View bubble = findViewById(R.id.ll_audio);
        if (bubble != null) {
            bubble.setSelected(false);
        }
    }
}
