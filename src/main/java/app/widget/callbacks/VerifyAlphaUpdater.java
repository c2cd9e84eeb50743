/*
 * Animator listener that fades the verify field's text by copying each animated value into the
 * text paint's alpha.
 */
package app.widget.callbacks;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.VerifyEditText;

public class VerifyAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyEditText editText;
    
    public VerifyAlphaUpdater(VerifyEditText editText) {
        this.editText = editText;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8467,
                new Class[]{ValueAnimator.class}, Void.class).isSupported) {
            return;
        }
        // The animator must produce Integer values or this cast throws; Paint alpha runs from 0 to
        // 255. No invalidate follows, so the change shows on the next draw.
        int value = (int) animation.getAnimatedValue();
        editText.textPaint.setAlpha(value);
    }
}
