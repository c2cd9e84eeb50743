/*
 * Gives the voice row a typed view built from item_my_audio_model_view. Playing and the bubble's
 * selected state come entirely from the parent class.
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garnevio.xiangyue.imbizcomponent.R;

/**
 * The view of one voice row (MyAudioPresenter), inflated from R.layout.item_my_audio_model_view; its playing state is
 * AudioModelView's.
 */
public class ItemMyAudioModelView extends AudioModelView {

    public ItemMyAudioModelView(Context context) {
        super(context);
    }

    /**
     * LayoutInflater uses this (Context, AttributeSet) constructor when it builds the view from
     * XML, so create() depends on it.
     */
    public ItemMyAudioModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemMyAudioModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ItemMyAudioModelView create(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // row. The layout's root tag must be this class or the cast fails.
        return (ItemMyAudioModelView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_audio_model_view, parent, false);
    }
}
