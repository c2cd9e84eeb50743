/*
 * Animation listener that reports the verify field's full text to its input-complete listener when
 * the animation ends; start, cancel and repeat do nothing.
 */
package app.widget.callbacks;

import android.animation.Animator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.VerifyEditText;

public class VerifyFocusAnimListener implements Animator.AnimatorListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyEditText editText;
    
    public VerifyFocusAnimListener(VerifyEditText editText) {
        this.editText = editText;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
    
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8468,
                new Class[]{Animator.class}, Void.class).isSupported) {
            return;
        }
        // Android also calls onAnimationEnd after a cancel, so completion is reported then too;
        // inputCompleteListener is not null-checked and must be set.
        editText.inputCompleteListener.onInputComplete(editText.getText());
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
    
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
    
    }
}
