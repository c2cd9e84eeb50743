/*
 * Shows a full-width, centered, dimmed dialog with a prop's name in its own font color, its image
 * and a background image, and closes on a tap on the root view. The window is set up in init,
 * while the layout is inflated and bound in onCreate. Both a real dismiss and a skipped show
 * report through dismissCallback, so a caller can chain the next step either way.
 */
package app.redpacket.rain

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.common.util.ImageLoadUtils
import app.flow.ext.clickWithScope
import com.garnevio.xiangyue.repository.source.api.Prop
import com.garnevio.xiangyue.videochat.R
import com.blankj.utilcode.util.ActivityUtils

class GiftBagRewardDialog(private val ctx: Context, private val prop: Prop) : Dialog(ctx) {
    private val propNameView: TextView by lazy { findViewById<TextView>(R.id.prop_name) }
    private val propImageView: ImageView by lazy { findViewById<ImageView>(R.id.prop_image) }
    private val bgIconView: ImageView by lazy { findViewById<ImageView>(R.id.bg_icon) }
    private val rootView: View by lazy { findViewById<View>(R.id.root_view) }
    /**
     * Invoked with this dialog after a dismiss, or from show when the activity is not alive; it
     * can be set or replaced any time before either happens.
     */
    var dismissCallback: ((Dialog) -> Unit)? = null

    init {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            // Runs in init so the title feature is requested before setContentView in onCreate;
            // Android throws if a feature is requested after content is added.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            window.setDimAmount(0.8f)
            window.setWindowAnimations(R.style.dialog_fade)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.giftbag_reward_dialog_layout)
        bindPropData()
    }

    private fun bindPropData() {
        // Taps anywhere on the root view close the dialog, which then reaches the dismiss listener
        // set below.
        rootView.clickWithScope { dismiss() }
        propNameView.text = prop.props_name
        // Color.parseColor throws IllegalArgumentException for an unrecognised color string, so
        // font_color must be a valid color such as #RRGGBB.
        propNameView.setTextColor(Color.parseColor(prop.font_color))
        ImageLoadUtils.loadImage(ctx, prop.props_img, propImageView)
        ImageLoadUtils.loadImage(ctx, prop.bg_url, bgIconView)
        // Registered here, so the callback fires only for dismissals after onCreate has run.
        setOnDismissListener { dismissCallback?.invoke(this) }
    }

    override fun show() {
        // When ActivityUtils.isActivityAlive is false nothing is shown, yet dismissCallback still runs as if dismissed.
        if (ActivityUtils.isActivityAlive(context)) {
            super.show()
        } else {
            dismissCallback?.invoke(this)
        }
    }
}
