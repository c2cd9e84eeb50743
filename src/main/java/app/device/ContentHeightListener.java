/*
 * Global layout listener that reports keyboard height changes. It calls the callback only when
 * KeyboardUtils.getKeyboardHeight differs from the stored value.
 */
package app.device;

import android.view.ViewTreeObserver;
import android.view.Window;

public class ContentHeightListener implements ViewTreeObserver.OnGlobalLayoutListener  {

    public final Window window;
    /**
     * One-element array holding the last reported height, shared with the caller so the state
     * survives between callbacks.
     */
    public final int[] lastHeight;
    public final KeyboardUtils.HeightCallback listener;

    public ContentHeightListener(Window window, int[] lastHeight, KeyboardUtils.HeightCallback listener) {
        this.window = window;
        this.lastHeight = lastHeight;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout(){
        //【1】计算新的高度
        int newHeight = KeyboardUtils.getKeyboardHeight(window);
        //【2】高度变化, 回调
        if(lastHeight[0] != newHeight){
            listener.onHeightChanged( newHeight);
            lastHeight[0] = newHeight;
        }
    }
}
