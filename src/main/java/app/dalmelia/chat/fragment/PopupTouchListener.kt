/*
 * Lets the user drag the banner popup vertically. On ACTION_DOWN (0) it records where inside the
 * view the finger landed; on ACTION_MOVE (2) it moves the window so that this point stays under
 * the finger, with x fixed at getPopupSize().x.
 */
package app.dalmelia.chat.fragment

import android.view.MotionEvent
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PopupTouchListener(private val popup: BannerPopupWindow) : View.OnTouchListener {

    private var startX: Float? = null
    private var startY: Float? = null
    private var currentRawY: Float? = null
    private var deltaY: Float? = null

    override fun onTouch(v: View?, e: MotionEvent?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(v, e), this, changeQuickRedirect, false, 1605, arrayOf(View::class.java, MotionEvent::class.java), Boolean::class.javaObjectType)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        try {
            val action = e?.action
            when (action) {
                0 -> {
                    startY = e!!.y
                    startX = e.x
                }
                2 -> {
                    currentRawY = e!!.rawY
                    // Example: pressed at y 40 inside the popup, finger now at raw screen y 900,
                    // so the window y becomes 860. A MOVE with no earlier DOWN makes startY!!
                    // throw, and the catch swallows it.
                    deltaY = currentRawY?.minus(startY!!)
                    popup.update(popup.getPopupSize().x, deltaY!!.toInt(), -1, -1, true)
                }
            }
        } catch (ignore: Exception) {
        }
        // Returning false leaves the event unconsumed so the content still handles it.
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
