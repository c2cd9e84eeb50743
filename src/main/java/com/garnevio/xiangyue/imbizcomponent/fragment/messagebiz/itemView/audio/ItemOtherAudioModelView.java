package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnevio.xiangyue.imbizcomponent.R;

/**
 * The view of one voice row (OtherAudioHolder), inflated from R.layout.item_other_audio_model_view. It keeps whether its voice is playing:
 * setPlay() shows the playing state (the voice bubble selected), reset() ends it.
 */
public class ItemOtherAudioModelView extends LinearLayout {
    private boolean playing;

    public ItemOtherAudioModelView(Context context) {
        super(context);
    }

    public ItemOtherAudioModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemOtherAudioModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ItemOtherAudioModelView create(ViewGroup parent) {
        return (ItemOtherAudioModelView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_audio_model_view, parent, false);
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
