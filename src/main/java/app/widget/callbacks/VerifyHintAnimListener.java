/*
 * Reports the verify field's text to its input-complete listener once this animation finishes,
 * acting the same way as the focus animation listener; the other three callbacks are empty.
 */
package app.widget.callbacks;

import android.animation.Animator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.VerifyEditText;

public class VerifyHintAnimListener implements Animator.AnimatorListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyEditText editText;
    
    public VerifyHintAnimListener(VerifyEditText editText) {
        this.editText = editText;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
    
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8465,
                new Class[]{Animator.class}, Void.class).isSupported) {
            return;
        }
        // Runs on cancel as well, because a cancelled Animator still receives onAnimationEnd; the
        // listener field must be non-null by then.
        editText.inputCompleteListener.onInputComplete(editText.getText());
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
    
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
    
    }
}
