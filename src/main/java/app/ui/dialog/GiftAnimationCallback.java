/*
 * SVGA playback callback for GiftDialog that ignores pause, repeat and step events. When the
 * animation finishes, it closes the dialog through forceClose, which notifies the close listener
 * before dismissing.
 */
package app.ui.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.opensource.svgaplayer.SVGACallback;

public class GiftAnimationCallback implements SVGACallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held so that onFinished can reach the dialog's private notifyClose through the static
     * forceClose.
     */
    public final GiftDialog dialog;

    public GiftAnimationCallback(GiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int i, double percentage) {
    }

    @Override
    public void onFinished() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7882, new Class[0], Void.class).isSupported) {
            GiftDialog.forceClose(this.dialog);
        }
    }
}
