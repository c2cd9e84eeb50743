package com.garnevio.xiangyue.commoncomponent.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to a circle (avatars).
 */
public class CircleImageView extends AppCompatImageView {

    /** Loads the picture at this URL into the view. */
    public void setImageUrl(String url) {
        app.common.util.ImageLoadUtils.loadImage(getContext(), url, this);
    }

    /** Loads the avatar at url with the placeholder of gender (1 male, else female). */
    public void setImageUrl(String url, int gender) {
        loadImage(url, gender);
    }

    /** The profile page's name for loading its avatar without a placeholder of its own: the same load. */
    public void loadNoplaceHolder(String url, int gender) {
        loadImage(url, gender);
    }

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    /** Loads the avatar at url; type picks the placeholder as ImageLoadUtils' sex does (1 male, else female). */
    public void loadImage(String url, int type) {
        app.common.util.ImageLoadUtils.loadCircleAvatar(getContext(), url, this, type);
    }
}
