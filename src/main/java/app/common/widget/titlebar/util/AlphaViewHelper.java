package app.common.widget.titlebar.util;

import android.view.View;

/** Dims a title bar button (UIAlphaImgButton) while it is pressed. */
public class AlphaViewHelper {

    /** The alpha of a pressed view. */
    public static final float PRESSED_ALPHA = 0.5f;

    private final float normalAlpha;

    public AlphaViewHelper(View target) {
        normalAlpha = target.getAlpha();
    }

    public void onPressedChanged(View current, boolean pressed) {
        current.setAlpha(pressed ? PRESSED_ALPHA : normalAlpha);
    }
}
