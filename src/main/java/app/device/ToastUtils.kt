/*
 * Every text overload funnels into the private showToast, which drops null or empty text and posts
 * both creating and showing the toast to the main thread through MainThreadUtils. A resource id is
 * turned into text through AppContext first. makeToast instead builds a centred toast with an icon
 * above its text and returns it for the caller to show.
 */
package app.device

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import d.app.core.base.utils.AppContext

/**
 * Toasts over the application's Context, posted to the main thread from any thread. An empty
 * text shows nothing.
 */
object ToastUtils {

    @JvmStatic
    fun show(text: CharSequence?) = showToast(text, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY)

    /**
     * The string is resolved on the calling thread, and an empty resource string shows nothing.
     */
    @JvmStatic
    fun show(resId: Int) = show(AppContext.getString(resId))

    /** Without a text nothing is shown. */
    @JvmStatic
    fun show() = Unit

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text)

    @JvmStatic
    fun showMessage(text: CharSequence?) = show(text)

    @JvmStatic
    fun showTip(text: CharSequence?) = show(text)

    @JvmStatic
    fun showError(text: CharSequence?) = show(text)

    @JvmStatic
    fun showErrorToast(text: CharSequence?) = show(text)

    @JvmStatic
    fun showWarning(text: CharSequence?) = show(text)

    @JvmStatic
    fun toast(text: CharSequence?) = show(text)

    /**
     * Only the duration differs from show; NO_GRAVITY keeps the system's default position.
     */
    @JvmStatic
    fun showLong(text: CharSequence?) = showToast(text, Toast.LENGTH_LONG, Gravity.NO_GRAVITY)

    @JvmStatic
    fun showCenter(text: CharSequence?) = showToast(text, Toast.LENGTH_SHORT, Gravity.CENTER)

    @JvmStatic
    fun showToastRes(resId: Int) = show(resId)

    @JvmStatic
    fun showRes(resId: Int) = show(resId)

    /**
     * A toast with an icon above its text, returned unshown; null without a text.
     */
    @JvmStatic
    fun makeToast(text: CharSequence?, iconRes: Int): Toast? {
        if (text.isNullOrEmpty()) return null
        val context = AppContext.getContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val icon = ImageView(context)
        icon.setImageResource(iconRes)
        layout.addView(icon)
        val label = TextView(context)
        label.text = text
        layout.addView(label)
        val toast = Toast(context)
        // Setting a custom view on a Toast is deprecated on the platform, hence the suppression.
        @Suppress("DEPRECATION")
        toast.view = layout
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        return toast
    }

    @JvmStatic
    fun createIconToast(text: CharSequence?, iconRes: Int): Toast? = makeToast(text, iconRes)

    private fun showToast(text: CharSequence?, duration: Int, gravity: Int) {
        if (text.isNullOrEmpty()) return
        // The toast is built inside the posted block because Toast.makeText needs a thread with a
        // Looper.
        MainThreadUtils.runOnMainThread {
            val toast = Toast.makeText(AppContext.getContext(), text, duration)
            // NO_GRAVITY marks "keep the default", so setGravity runs only for a real gravity such
            // as CENTER.
            if (gravity != Gravity.NO_GRAVITY) toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }
}
