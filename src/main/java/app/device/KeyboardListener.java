package app.device;

import android.app.Activity;
import android.view.Window;

/**
 * Tells its listener each time the soft keyboard of the activity's window opens, closes or
 * changes height. It listens from the moment it is made, for the life of the window.
 */
public class KeyboardListener {

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean isShow, int height);
    }

    public KeyboardListener(Activity activity, OnKeyboardChangeListener listener) {
        Window window = activity.getWindow();
        int[] lastHeight = {KeyboardUtils.getKeyboardHeight(window)};
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ContentHeightListener(window, lastHeight,
                height -> listener.onKeyboardChanged(KeyboardUtils.isShowing(activity), height)));
    }
}
