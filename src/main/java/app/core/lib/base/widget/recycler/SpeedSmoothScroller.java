/*
 * Makes a RecyclerView's smooth scroll run at the speed its layout manager sets, by answering
 * LinearSmoothScroller's milliseconds-per-pixel question with the manager's factor.
 */
package app.core.lib.base.widget.recycler;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.garnevio.xiangyue.rmbasecomponent.widget.recycleview.ScrollSpeedLinearLayoutManger;

/**
 * The smooth scroller of ScrollSpeedLinearLayoutManger: each pixel takes the manager's speed factor in milliseconds.
 */
public class SpeedSmoothScroller extends LinearSmoothScroller {
    private final ScrollSpeedLinearLayoutManger manager;

    public SpeedSmoothScroller(ScrollSpeedLinearLayoutManger manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // The factor is returned as it is. Unlike the default, it is not divided by the screen's
        // density.
        return manager.getSpeedFactor();
    }
}
