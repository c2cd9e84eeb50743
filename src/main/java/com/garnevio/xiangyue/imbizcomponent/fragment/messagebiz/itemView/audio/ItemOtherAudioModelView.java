/*
 * Gives the other voice row a typed view built from item_other_audio_model_view. The playing flag
 * and the ll_audio selection are handled by the parent class.
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garnevio.xiangyue.imbizcomponent.R;

/**
 * The view of one voice row (OtherAudioHolder), inflated from R.layout.item_other_audio_model_view; its playing state is
 * AudioModelView's.
 */
public class ItemOtherAudioModelView extends AudioModelView {

    public ItemOtherAudioModelView(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one LayoutInflater calls for an XML tag, so inflation
     * in create() needs it.
     */
    public ItemOtherAudioModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemOtherAudioModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ItemOtherAudioModelView create(ViewGroup parent) {
        // Passing false keeps the row out of parent, which only lends its layout params. A root
        // tag other than this class throws ClassCastException.
        return (ItemOtherAudioModelView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_audio_model_view, parent, false);
    }
}
