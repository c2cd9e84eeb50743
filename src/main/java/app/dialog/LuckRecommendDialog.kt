/*
 * Shows a modal that cannot be cancelled, with a close icon and an open button, each passing the
 * dialog to a callback from the caller. Window styling runs in init, before onCreate inflates the
 * layout. createAndShow stores both callbacks before calling show, so they are set before any
 * click. Neither button dismisses the dialog, so the callbacks must do it.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.common.system.display.ScreenUtils
import app.device.DensityUtil
import app.flow.ext.clickWithScope
import com.garnevio.xiangyue.R

class LuckRecommendDialog private constructor(context: Context) : Dialog(context) {

    private var openListener: ((Dialog) -> Unit)? = null
    private var cancelListener: ((Dialog) -> Unit)? = null

    /**
     * requestFeature must run before any content is added, which is why window setup sits in init
     * rather than after setContentView.
     */
    init {
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.decorView.setPadding(0, 0, 0, 0)
            it.setDimAmount(0.5f) //背景暗度
            val attr = it.attributes
            // Leaves a 38dp margin on each side; for example, a 1080px screen where dp2px gives
            // 114 yields 1080 - 228 = 852px.
            attr.width = ScreenUtils.getScreenSize(context)[0] - DensityUtil.dp2px(context, 38f) * 2
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attr
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.luck_recomond_layout)
        // Back presses and outside touches are ignored, so the dialog can only close through the
        // callbacks.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        var cancel = findViewById<ImageView>(R.id.close)

        cancel.clickWithScope {
            cancelListener?.invoke(this)
        }

        var open = findViewById<TextView>(R.id.open)
        open.clickWithScope {
            openListener?.invoke(this)
        }

    }

    companion object {
        fun createAndShow(
            context: Context, cancel: ((Dialog) -> Unit), open: ((Dialog) -> Unit)
        ) = LuckRecommendDialog(context).apply {
            cancelListener = cancel
            openListener = open
            show()
        }
    }
}
