/*
 * Shows a full-width, centered, dimmed dialog with a melvitro reward's number, its font color and
 * a background image. The window is set up in init, then onCreate inflates the layout and binds
 * the views, and tapping the root view dismisses it. show() displays it only while the host
 * activity is alive and the network is available; otherwise it runs onDismissCallback at once, so
 * code that chains dialogs through that callback moves on either way.
 */
package app.redpacket.rain

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.network.NetworkUtils
import app.common.util.ImageLoadUtils
import app.flow.ext.clickWithScope
import com.garnevio.xiangyue.repository.source.api.Melvitro
import com.garnevio.xiangyue.videochat.R

class MelvitroRewardDialog(
    context: Context,
    private val melvitro: Melvitro
) : Dialog(context) {

    /**
     * Read only after setContentView in onCreate; an earlier read would find no view for this
     * non-null property.
     */
    private val numText: TextView by lazy {
        findViewById(R.id.melvitro_num)
    }
    private val numLabelText: TextView by lazy {
        findViewById(R.id.melvitro_num_label)
    }
    private val bgIconView: ImageView by lazy {
        findViewById(R.id.bg_icon)
    }
    private val rootView: View by lazy {
        findViewById(R.id.root_view)
    }

    init {
        window?.apply {
            setGravity(Gravity.CENTER)
            // requestFeature must run before any content is set, hence it sits in init ahead of
            // onCreate.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0.5f)
            setWindowAnimations(R.style.dialog_fade)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    var onDismissCallback: ((Dialog) -> Unit)? = null

    private fun bindContent() {
        rootView.clickWithScope {
            dismiss()
        }
        numText.text = melvitro.num
        // Color.parseColor throws IllegalArgumentException when font_color is not a valid color
        // string.
        numText.setTextColor(Color.parseColor(melvitro.font_color))
        numLabelText.setTextColor(Color.parseColor(melvitro.font_color))
        ImageLoadUtils.loadImage(context, melvitro.bg_url, bgIconView)
        setOnDismissListener {
            onDismissCallback?.invoke(this)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.melvitro_reward_dialog_layout)
        bindContent()
        setCanceledOnTouchOutside(false)
    }

    // When the dialog cannot be shown, the callback still runs so the next queued dialog follows.
    override fun show() {
        if (!isHostFinished() && NetworkUtils.isNetworkAvailable(context)) {
            super.show()
        } else {
            onDismissCallback?.invoke(this)
        }
    }

    private fun isHostFinished(): Boolean {
        var ctx: Context? = context
        // Unwraps context layers until an Activity is found; a context with no Activity behind it
        // counts as not finished.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) return ctx.isFinishing || ctx.isDestroyed
            ctx = ctx.baseContext
        }
        return false
    }
}
