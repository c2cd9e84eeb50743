/*
 * Plays the SVGA animation from the asset finish_task.svga in a centred, title-less, transparent
 * dialog. show builds and displays the dialog at once. onCreate sets the layout and decodes a coin
 * or crystal bitmap according to the user's gender. It then initialises the shared parser and
 * starts decoding, passing the bitmap and this dialog to GiftSvgaCallback.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import app.common.user.UserManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.R
import com.opensource.svgaplayer.SVGAParser

class FinishTaskAnimationDialog private constructor(context: Context) : Dialog(context) {
    init {
        window?.run {
            setGravity(Gravity.CENTER)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Returns the proxy result when it is supported. Otherwise the dialog is shown inside
         * apply and returned already visible.
         */
        fun show(context: Context): FinishTaskAnimationDialog {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 8739, arrayOf<Class<*>>(Context::class.java), FinishTaskAnimationDialog::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as FinishTaskAnimationDialog
            }
            return FinishTaskAnimationDialog(context).apply {
                show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8743, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_task_finish_animation)
        // Male users get the coin image and others get the large crystal. The bitmap is decoded
        // again from resources on every onCreate.
        val bitmap: Bitmap = if (UserManager.getInstance().isMale) {
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_finance_coin)
        } else {
            BitmapFactory.decodeResource(context.resources, R.drawable.icon_crystal_large)
        }
        // The shared parser is initialised with this dialog's context before decodeFromAssets
        // reads the asset through it.
        SVGAParser.shareParser().init(context)
        SVGAParser.shareParser().decodeFromAssets("finish_task.svga", GiftSvgaCallback(bitmap, this))
    }
}
