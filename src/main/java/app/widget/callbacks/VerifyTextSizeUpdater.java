/*
 * Animator listener that sets the verify field's text size from each animated value and redraws
 * the field, animating the text growing or shrinking.
 */
package app.widget.callbacks;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.VerifyEditText;

public class VerifyTextSizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyEditText editText;
    
    public VerifyTextSizeUpdater(VerifyEditText editText) {
        this.editText = editText;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8464,
                new Class[]{ValueAnimator.class}, Void.class).isSupported) {
            return;
        }
        // Values must be Float; Paint.setTextSize takes pixels.
        editText.textPaint.setTextSize((float) animation.getAnimatedValue());
        // Changing the paint alone schedules no redraw, hence the invalidate.
        editText.invalidate();
    }
}
