package app.emoji;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.rmbasecomponent.widget.emoji.EmojiconView;

/**
 * Lets view.refresh() run later; the view stays referenced until the task runs or is dropped.
 */
public class EmojiconRefreshTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final EmojiconView view;

    public EmojiconRefreshTask(EmojiconView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9865, new Class[0], Void.class).isSupported) {
            return;
        }
        this.view.refresh();
    }
}
