// Stand-in for the Cocos (cocos2d-x) spine animation view, an engine that no registry serves and that is not rebuilt:
// a plain view put into the given container; a played animation finishes at once, telling its complete listener.
package app.shared.base.component.spine.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.lib.SpineHeadEntity;

import java.util.List;

public class CocosSpineView {
    /** Told when an animation has played to its end. */
    public interface CompleteListener {
        void onComplete(String filePath);
    }

    private final FrameLayout container;
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CompleteListener completeListener;
    private int screenHeight;

    public CocosSpineView(Context context, FrameLayout container, int screenHeight) {
        this.container = container;
        this.screenHeight = screenHeight;
        this.view = new View(context);
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight));
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        view.getLayoutParams().height = screenHeight;
        view.requestLayout();
    }

    public void setCompleteListener(CompleteListener listener) {
        this.completeListener = listener;
    }

    public void playAnim(final String filePath, List<SpineHeadEntity> entities) {
        handler.post(() -> {
            if (completeListener != null) {
                completeListener.onComplete(filePath);
            }
        });
    }

    public void clearAnim() {
        handler.removeCallbacksAndMessages(null);
    }

    public void stopAnim() {
        handler.removeCallbacksAndMessages(null);
    }

    public void exitView() {
        handler.removeCallbacksAndMessages(null);
        container.removeView(view);
    }
}
