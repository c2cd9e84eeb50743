/*
 * Adds a press effect to any View. A touch listener shrinks the view while it is pressed and
 * restores it on release or cancel, then passes the event on to the view's own touch handling.
 */
package d.G.a.d.animation

import android.view.MotionEvent
import android.view.View

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun View.addClickScale(scale: Float = 0.95f, duration: Long = 100L) {
    if (PatchProxy.proxy(arrayOf(this, scale, duration), null, changeQuickRedirect, true, 8658, arrayOf<Class<*>>(View::class.java, java.lang.Float::class.java, java.lang.Long::class.java), Void::class.java).isSupported) return
    // Installing this replaces any touch listener already set on the view.
    setOnTouchListener { v, event ->
        val result = PatchProxy.proxy(arrayOf(this, scale, duration, v, event), null, changeQuickRedirect, true, 8659, arrayOf<Class<*>>(View::class.java, java.lang.Float::class.java, java.lang.Long::class.java, View::class.java, MotionEvent::class.java), java.lang.Boolean::class.java)
        if (result.isSupported) return@setOnTouchListener result.result as Boolean
        when (event.action) {
            // With the defaults, the view animates to 95% of its size over 100 ms. Move events
            // leave the scale unchanged.
            MotionEvent.ACTION_DOWN -> animate().scaleX(scale).scaleY(scale).setDuration(duration)
                .start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animate().scaleX(1f).scaleY(1f)
                .setDuration(duration).start()
        }
        // Returning the view's own onTouchEvent result keeps normal click and long-press handling
        // working.
        return@setOnTouchListener onTouchEvent(event)
    }
}
