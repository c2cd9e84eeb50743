/*
 * Global layout listener that raises a view's bottom padding by the keyboard height. It reapplies
 * the padding only when the visible height changes.
 */
package app.device;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

public class ViewPaddingListener  implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Window window;
    public final int[]  lastPadding;
    public final View  view;
    public final int  basePadding;

    public ViewPaddingListener(Window window, int[] lastPadding, View view, int basePadding) {
        this.window = window;
        this.lastPadding = lastPadding;
        this.view = view;
        this.basePadding = basePadding;
    }

    @Override
    public void onGlobalLayout(){
        //【1】计算新的高度
        int newPadding = KeyboardUtils.getVisibleHeight(window);
        //【2】高度变化, 更新底部 padding
        if(lastPadding[0] != newPadding){
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), basePadding + KeyboardUtils.getKeyboardHeight(window));
            lastPadding[0] = newPadding;
        }
    }
}
