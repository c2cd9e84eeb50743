/*
 * Handles a debounced tap on the text field of an InputConflictView. It makes the cursor visible
 * at once, then posts a SoftInputRunnable 250 ms later to change the window's soft-keyboard mode.
 */
package app.chat.voice;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.imbizcomponent.view.InputConflictView;

import androidx.annotation.NonNull;
import app.log.Logger2;
import ui.listener.DebouncedClickListener;

/**
 * 类描述：EditText点击事件
 */
public class ConflictClickHandler extends DebouncedClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final InputConflictView view;

    public ConflictClickHandler(InputConflictView view) {
        this.view = view;
    }

    @Override
    public void onDebouncedClick(@NonNull View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 866, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        Logger2.log("3699dianiji","haha307");
        InputConflictView.getEditText(view).setCursorVisible(true);
        // The runnable keeps this handler and reaches the view through its view field, so that
        // field must still hold the same InputConflictView when the delay ends.
        InputConflictView.getEditText(view).postDelayed(new SoftInputRunnable(this), 250);
    }
}
