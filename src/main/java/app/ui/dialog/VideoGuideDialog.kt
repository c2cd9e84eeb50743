/*
 * Shows a centered, transparent-background guide dialog that back presses and outside touches
 * cannot close; its button and close icon only forward clicks to the caller's positive and
 * negative listeners. A companion flag shared by all instances stops the factory from showing a
 * second dialog while one is marked shown, and dismiss clears it. Window setup runs in init, while
 * layout inflation and click binding run in onCreate.
 */
package app.ui.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.commoncomponent.R

class VideoGuideDialog(
    context: Context,
    private var contentText:String,
    private var positiveListener: ((dialog: Dialog) -> Unit)? = null,
    private var negativeListener: ((dialog: Dialog) -> Unit)? = null,
) : Dialog(context) {
    init {
        window?.apply {
            setGravity(Gravity.CENTER)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent) // 背景透明
            attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                setAttributes(this)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_video_guide)
        bindClicks()
        // With both set, the dialog goes away only when a listener or other code calls dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun bindClicks() {
        // Neither handler dismisses; each listener receives the dialog and has to call dismiss
        // itself, which also resets the shown flag.
        findViewById<TextView>(R.id.tv_go_to_add).clicks().subscribe {
            positiveListener?.invoke(this)
        }
        findViewById<ImageView>(R.id.iv_close).clicks().subscribe {
            negativeListener?.invoke(this)
        }
    }
    /** 启动 "缩小后返回正常" 循环动画 */
    private fun startPulseAnimation() {
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.0f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.0f)
        val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<TextView>(R.id.tv_go_to_add), scaleXHolder, scaleYHolder
        )
        animator.interpolator = LinearInterpolator()
        animator.duration = 900 // 每轮动画时长（毫秒）
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()
    }
    override fun dismiss() {
        // Clearing the flag before super.dismiss lets the next show call display a new dialog;
        // this runs for any instance, even one that was never shown.
        shown = false
        super.dismiss()
    }

    companion object {
        /**
         * One flag for the whole process, shared by every instance and every context.
         */
        private var shown = false
        fun isShown() = shown
        fun setShown(value: Boolean) { shown = value }

        fun show(
            context: Context,
            title: String,
            content: String,
            positiveListener: ((dialog: Dialog) -> Unit)? = null,
            negativeListener: ((dialog: Dialog) -> Unit)? = null
        ): VideoGuideDialog {
            val dialog = VideoGuideDialog(context, content,  positiveListener, negativeListener)
            // While the flag is set, the new instance is built and returned but never shown; for
            // example, two calls in a row display only the first dialog.
            if (!isShown()) {
                dialog.show()
              setShown(true)
            }
            return dialog
        }
    }
}
