/*
 * Shows a centred, title-less popup whose images and text colour follow the current user's gender,
 * with an optional tip read from shared preferences. Callers build it only through show, which
 * creates and displays it at once. onCreate then inflates the layout, styles the views and wires
 * the two buttons to the caller's listeners. Neither button dismisses the dialog by itself, so
 * closing it is up to the callbacks, and each callback receives the dialog.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.device.PrefStore
import app.device.StringUtils
import app.common.user.UserManager
import app.rx.view.RxViews
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.R
import kotlinx.android.synthetic.main.dialog_diamond_not_receive.*

class DiamondNotReceiveDialog private constructor(context: Context, private var positiveListener: ((dialog: Dialog) -> Unit)? = null, private var negativeListener: ((dialog: Dialog) -> Unit)? = null) : Dialog(context) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * If the patch proxy supports the call, its result is returned and no dialog is built
         * here. Otherwise the new dialog is shown before it is returned, so the caller gets an
         * instance that is already visible.
         */
        fun show(context: Context, positiveListener: ((dialog: Dialog) -> Unit)? = null, negativeListener: ((dialog: Dialog) -> Unit)? = null): DiamondNotReceiveDialog {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, positiveListener, negativeListener), this, changeQuickRedirect, false, 8731, arrayOf<Class<*>>(Context::class.java, Function1::class.java, Function1::class.java), DiamondNotReceiveDialog::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as DiamondNotReceiveDialog
            }
            val dialog = DiamondNotReceiveDialog(context, positiveListener, negativeListener)
            dialog.show()
            return dialog
        }
    }

    // Window setup runs in the constructor, before show triggers onCreate. requestFeature must
    // come before setContentView, which onCreate calls later.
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


    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8732, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_diamond_not_receive)
        // Male users get one text colour with the diamond image set. Every other user gets the
        // other colour with the crystal image set.
        if (UserManager.getInstance().isMale) {
            tv_not_receive_go.setTextColor(Color.parseColor("#793B0E"))
            iv_not_receive_go.setImageDrawable(context.getDrawable(R.drawable.ic_not_receive_go_male))
            iv_not_receive_top.setImageDrawable(context.getDrawable(R.drawable.ic_not_receive_diamond))
        } else {
            tv_not_receive_go.setTextColor(Color.parseColor("#790E48"))
            iv_not_receive_go.setImageDrawable(context.getDrawable(R.drawable.ic_not_receive_go_female))
            iv_not_receive_top.setImageDrawable(context.getDrawable(R.drawable.ic_not_receive_crystal))
        }
        // When the stored tip is empty or absent, the view becomes GONE and takes no space.
        // Otherwise it shows the stored text.
        val tip: String = PrefStore.getCommon().getString(PrefStore.PrefKeys.notReceiveTip, "")
        if (StringUtils.isEmpty(tip)) {
            tv_not_receive_tip.visibility = View.GONE
        } else {
            tv_not_receive_tip.visibility = View.VISIBLE
            tv_not_receive_tip.setText(tip)
        }
        // Each click invokes the listener with this dialog. A null listener makes the click do
        // nothing, and the dialog stays open unless the callback dismisses it.
        RxViews.clicks(iv_not_receive_go).subscribe {
            positiveListener?.invoke(this)
        }
        RxViews.clicks(iv_close).subscribe {
            negativeListener?.invoke(this)
        }
    }
}
