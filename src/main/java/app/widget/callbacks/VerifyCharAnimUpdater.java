/*
 * Animator listener that stores one character's animation progress in the verify field and redraws
 * it, so each character animates on its own.
 */
package app.widget.callbacks;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.VerifyEditText;

public class VerifyCharAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyEditText editText;
    public final int index;
    
    /**
     * index selects the slot in charAnimProgress and must lie within that array.
     */
    public VerifyCharAnimUpdater(VerifyEditText editText, int index) {
        this.editText = editText;
        this.index = index;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8466,
                new Class[]{ValueAnimator.class}, Void.class).isSupported) {
            return;
        }
        // Values must be Float for this cast to succeed.
        editText.charAnimProgress[index] = (float) animation.getAnimatedValue();
        editText.invalidate();
    }
}
