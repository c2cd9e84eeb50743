/*
 * Shows a centered, wrap-sized dialog with one confirm button that closes it, and reports closing
 * through an optional listener. The constructor styles the window, and onCreate inflates the
 * layout and binds the button. The dismiss override is the one place the listener fires, whether
 * the close comes from the button or from any other dismiss call.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.R

class SingleButtonDialog(
        context: Context,
        private var dismissListener: ((dialog: Dialog) -> Unit)? = null)
    : Dialog(context) {
    /**
     * Window setup sits in the constructor because requestFeature must come before the
     * setContentView in onCreate.
     */
    init {
        val window = window
        if (null != window) {
            window.setGravity(Gravity.CENTER)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
        }
    }

    /**
     * The listener is called after the base dismiss and receives this instance, so one listener
     * can tell several dialogs apart.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener?.invoke(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancle_hide)
        RxViews.clicks(findViewById<TextView>(R.id.tv_confirm)).subscribe {
            dismiss()
        }
    }

    companion object {
        /**
         * create() runs onCreate without showing, so the layout and button binding are ready while
         * the caller decides when to call show(). showDialog instead shows the dialog at once.
         */
        fun createDialog(context: Context, dismissListener: ((dialog: Dialog) -> Unit)? = null): SingleButtonDialog {
            return SingleButtonDialog(context, dismissListener).apply {
                create()
            }
        }

        fun showDialog(context: Context, dismissListener: ((dialog: Dialog) -> Unit)? = null): SingleButtonDialog {
            val singleButtonDialog = SingleButtonDialog(context, dismissListener)
            singleButtonDialog.show()
            return singleButtonDialog
        }
    }
}
