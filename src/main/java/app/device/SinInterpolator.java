package app.device;

import android.view.animation.Interpolator;

/**
 * 可用于 Animator.setInterpolator.
 * 在 [0, 1] 上输出 sin(3πx), 即一个半正弦周期。
 */
public class SinInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // Output spans -1 to 1 and ends at 0, e.g. input 1/6 gives 1.
        return (float)Math.sin(3 * Math.PI * input);
    }
}
