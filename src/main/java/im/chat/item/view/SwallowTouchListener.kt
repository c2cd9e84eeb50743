package im.chat.item.view

import android.view.MotionEvent
import android.view.View

class SwallowTouchListener: View.OnTouchListener {
    /**
     * Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param v The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     * the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning true swallows every event before the view's own onTouchEvent can handle it.
        return true
    }
}
