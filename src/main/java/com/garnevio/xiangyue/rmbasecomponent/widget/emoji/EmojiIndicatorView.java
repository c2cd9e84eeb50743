/*
 * Shows one dot per emoji page, with the first dot selected after init. select animates a move
 * between two dots: it shrinks the old dot, prepares a grow animation for the new one and stores
 * it in selectAnimator. Only the shrink is started here. Its listener receives this view and both
 * dots, and the static getters expose the icons and the stored animator.
 */
package com.garnevio.xiangyue.rmbasecomponent.widget.emoji;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnevio.xiangyue.commoncomponent.R;

import app.emoji.EmojiIndicatorAnimator;

/**
 * The dots under the emoji pages: the dot of the page shown is the selected one; moving to
 * another page shrinks the old dot and grows the new one.
 */
public class EmojiIndicatorView extends LinearLayout {
    private int selectedIcon = R.drawable.emoji_indicator_selected;
    private int unselectedIcon = R.drawable.emoji_indicator_unselected;
    /**
     * Replaced with a new set on each select call; select never starts it.
     */
    private AnimatorSet selectAnimator = new AnimatorSet();

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public static int getSelectedIcon(EmojiIndicatorView view) {
        return view.selectedIcon;
    }

    public static int getUnselectedIcon(EmojiIndicatorView view) {
        return view.unselectedIcon;
    }

    public static AnimatorSet getSelectAnimator(EmojiIndicatorView view) {
        return view.selectAnimator;
    }

    /** Shows [count] dots with the first selected. */
    public void init(int count) {
        // Clears the old dots first, so calling init again replaces them rather than adding to
        // them.
        removeAllViews();
        // Dot size is 6dp in pixels; at density 2 that is 12px, with 6px of margin on each side,
        // so dots sit 24px apart centre to centre.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == 0 ? selectedIcon : unselectedIcon);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }

    /** Moves the selection from the dot at [from] to the dot at [to]. */
    public void select(int from, int to) {
        // Equal or out-of-range indexes return without animating anything.
        if (from == to || from >= getChildCount() || to >= getChildCount() || from < 0 || to < 0) {
            return;
        }
        ImageView first = (ImageView) getChildAt(from);
        ImageView second = (ImageView) getChildAt(to);
        AnimatorSet shrink = new AnimatorSet();
        // Shrinks the old dot to half size from whatever scale it has now.
        shrink.play(ObjectAnimator.ofFloat(first, "scaleX", 0.5f)).with(ObjectAnimator.ofFloat(first, "scaleY", 0.5f));
        selectAnimator = new AnimatorSet();
        // The new dot's animation runs from 1.2 down to 1.
        selectAnimator.play(ObjectAnimator.ofFloat(second, "scaleX", 1.2f, 1f)).with(ObjectAnimator.ofFloat(second, "scaleY", 1.2f, 1f));
        shrink.addListener(new EmojiIndicatorAnimator(this, first, second));
        shrink.start();
    }
}
