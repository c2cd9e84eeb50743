/*
 * Displays one user's profile card: the nickname in its own colour, the age on a gender-based
 * badge, the avatar, the first masking image and a close button. create only builds the dialog. A
 * later call to show runs onCreate, which sets the layout and then fills the views from the
 * GSProfile in init. The window width is fixed in the constructor with a 38dp margin on each side.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import app.device.DensityUtil as DimensionUtils
import app.flow.ext.clickWithScope
import app.common.system.display.ScreenUtils
import app.common.util.ImageLoadUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.R
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import kotlinx.android.synthetic.main.dialog_exclue_image_box_layout.*

class ExclusiveImageBoxDialog private constructor(private val mContext: Context, private val userInfo: GSProfile) : Dialog(mContext) {

    init {
        window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            attributes = attributes.apply {
                // The width is the first value from getScreenSize minus 38dp in pixels on each
                // side. On a 1080px screen where 38dp is 114px, that gives 1080 - 228 = 852px.
                width = ScreenUtils.getScreenSize(mContext)[0] - DimensionUtils.dip2px(mContext, 38f) * 2
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * This only constructs the dialog; it does not show it, unlike the show factories of the
         * other dialogs here. The caller must call show.
         */
        fun create(context: Context, userInfo: GSProfile): ExclusiveImageBoxDialog {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(context, userInfo), this, changeQuickRedirect, false, 8735, arrayOf<Class<*>>(Context::class.java, GSProfile::class.java), ExclusiveImageBoxDialog::class.java)
            return if (patchProxyResult.isSupported) patchProxyResult.result as ExclusiveImageBoxDialog else ExclusiveImageBoxDialog(context, userInfo)
        }
    }


    private fun init() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8738, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        nick_name.text = userInfo.nick
        // A null or empty nick_color, or one that parseColor rejects with an exception, falls back
        // to black.
        nick_name.setTextColor(if (userInfo.nick_color.isNullOrEmpty()) Color.parseColor("#000000") else try {
            Color.parseColor(userInfo.nick_color)
        } catch (ignore: Exception) {
            Color.parseColor("#000000")
        })
        user_age.text = userInfo.age.toString() + "岁"
        // Gender 1 selects one gradient badge, and any other value selects the other.
        if (userInfo.gender == 1) {
            user_age.setBackgroundResource(R.drawable.shape_gradient_9dp_color63a6fc_51ecda)
        } else {
            user_age.setBackgroundResource(R.drawable.shape_gradient_9dp_colore786ff_de55ff)
        }
        ImageLoadUtils.loadGenderAvatar(mContext, userInfo.portrait, userInfo.gender, header)
        // masking must hold at least one element, because index 0 is read without a check.
        ImageLoadUtils.loadImage(mContext, userInfo.masking[0], mask)
        imgClose.clickWithScope {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8737, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exclue_image_box_layout)
        // init must come after setContentView, because the synthetic view references it reads
        // resolve against the inflated layout.
        init()
    }
}
