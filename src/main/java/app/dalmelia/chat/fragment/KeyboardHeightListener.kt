/*
 * Slides the banner popup up when the keyboard appears and back down when it hides. It reads the
 * content view's on-screen position and animates from that top to a new top. The lift used on show
 * is kept in keyboardHeight so that the hide branch moves down by the same amount.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.device.KeyboardListener
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil

class KeyboardHeightListener(private val popup: BannerPopupWindow) : KeyboardListener.OnKeyboardChangeListener {

    var keyboardHeight = 0

    override fun onKeyboardChanged(isShow: Boolean, height: Int) {
        if (PatchProxy.proxy(arrayOf(isShow, height), this, changeQuickRedirect, false, 1603, arrayOf(Boolean::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        val rootView = popup.contentView
        val position = IntArray(2)
        rootView.getLocationOnScreen(position)
        val top = position[1]
        val left = position[0]
        if (left > 0) {
            if (isShow) {
                var keyboardHeight = height
                var statusBarHeight = 0
                // Clamp example: with top 600 and keyboard 900, 600 − 900 < 0; a status bar of 72
                // makes the lift 528, so the popup stops at y 72. If the status-bar lookup throws,
                // the lift is the whole top.
                if (top - keyboardHeight < statusBarHeight) {
                    try {
                        statusBarHeight = StatusBarUtil.getStatusBarHeight(popup.activity)
                    } catch (ignore: Exception) {
                    }
                    keyboardHeight = top - statusBarHeight
                }
                this.keyboardHeight = keyboardHeight
                popup.animateOffset(top, top - this.keyboardHeight)
            } else {
                popup.animateOffset(top, keyboardHeight + top)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
