/*
 * Builds a square frame of two ImageViews: the portrait is inset by an eighth of the square on
 * each side, and the headBg image covers the whole square. Because headBg is added second, it is
 * drawn over the portrait. setHeadBg keeps the flag and headBg's visibility in step, and isHeadBg
 * reads that flag back.
 */
package com.garnevio.xiangyue.commoncomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A user's portrait ({@link #getPortrait()}) with an optional frame drawn over it ({@link #getHeadBg()}), shown only
 * while head-bg is on.
 */
public class PortraitView extends FrameLayout {
    private final ImageView portrait;
    private final ImageView headBg;
    private boolean headBgOn;

    public PortraitView(Context context) {
        this(context, null);
    }

    public PortraitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 44dp square; at density 3 the size is 132 px and the inset is 16 (132 / 8 = 16.5,
        // truncated), so the portrait is 100 × 100 px.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        int inset = size / 8;
        portrait = new ImageView(context);
        portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams portraitParams = new LayoutParams(size - 2 * inset, size - 2 * inset);
        portraitParams.setMargins(inset, inset, inset, inset);
        addView(portrait, portraitParams);
        headBg = new ImageView(context);
        // Starts hidden, which matches headBgOn starting false.
        headBg.setVisibility(View.GONE);
        // Full size and added last, so the frame overlaps the portrait's 16 px margin.
        addView(headBg, new LayoutParams(size, size));
    }

    public ImageView getPortrait() {
        return portrait;
    }

    public ImageView getHeadBg() {
        return headBg;
    }

    public boolean isHeadBg() {
        return headBgOn;
    }

    public void setHeadBg(boolean on) {
        headBgOn = on;
        headBg.setVisibility(on ? View.VISIBLE : View.GONE);
    }
}
