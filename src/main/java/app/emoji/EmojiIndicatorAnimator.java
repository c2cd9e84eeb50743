package app.emoji;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.rmbasecomponent.widget.emoji.EmojiIndicatorView;

/**
 * When the watched animation ends, moves the selection from firstImage to secondImage.
 */
public class EmojiIndicatorAnimator implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final EmojiIndicatorView indicator;
    public final ImageView firstImage;
    public final ImageView secondImage;

    public EmojiIndicatorAnimator(EmojiIndicatorView indicator, ImageView firstImage, ImageView secondImage) {
        this.indicator = indicator;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Nothing to do here: a cancelled Animator still calls onAnimationEnd, so the handoff still
     * runs.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 9856, new Class[]{Animator.class}, Void.class).isSupported) {
            return;
        }
        // Each one-value animator scales from the current size back to 1.0, with X and Y played
        // together.
        this.firstImage.setImageResource(EmojiIndicatorView.getUnselectedIcon(this.indicator));
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.firstImage, "scaleX", new float[]{1.0F});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.firstImage, "scaleY", new float[]{1.0F});
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleSet.start();
        // Set only after the reset has started; the indicator's select animator starts next.
        this.secondImage.setImageResource(EmojiIndicatorView.getSelectedIcon(this.indicator));
        EmojiIndicatorView.getSelectAnimator(this.indicator).start();
    }
}
