/*
 * Shows a centered prompt with optional body text, a positive and a negative button, and a close
 * icon, with the title always hidden. The private constructor is reached only through the
 * companion showDialog overloads, which build and show the dialog in one step. onCreate fills the
 * view from contentText, and setContentText can change it afterwards. The positive button leaves
 * closing to its listener, while negative and close both dismiss first and then notify.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.R

class TipsDialog private constructor(
        context: Context,
        private var contentText: CharSequence? = null,
        private var positiveListener: ((dialog: Dialog) -> Unit)? = null,
        private var negativeListener: ((dialog: Dialog) -> Unit)? = null)
    : Dialog(context) {

    /**
     * Window setup happens in the constructor because requestFeature must precede the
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)

        findViewById<TextView>(R.id.tvTitle).visibility = View.GONE

        // Null and empty text both hide the content view, so no blank area is left above the
        // buttons.
        if (contentText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvContent).text = contentText
        }

        // These labels are set in code and replace whatever the layout holds for the two buttons.
        findViewById<TextView>(R.id.tvPositive).text = "去认证"
        findViewById<TextView>(R.id.tvNegative).text = "取消"

        // Negative and the close icon share the same order: the dialog is dismissed before the
        // listener is told, so the listener never has to close it.
        RxViews.clicks(findViewById<TextView>(R.id.tvNegative)).subscribe {
            dismiss()
            negativeListener?.invoke(this)
        }

        // Unlike the other two controls, this one does not dismiss. The dialog stays open until
        // the listener closes it, and with no listener the click has no effect.
        RxViews.clicks(findViewById<TextView>(R.id.tvPositive)).subscribe {
            positiveListener?.invoke(this)
        }

        RxViews.clicks(findViewById<ImageView>(R.id.imgClose)).subscribe {
            dismiss()
            negativeListener?.invoke(this)
        }
    }

    /**
     * Stores the text first, so onCreate picks it up if the view is not built yet. When the
     * content view is found, it is updated in place with the same rule that empty text hides it.
     */
    fun setContentText(str:String){
        contentText=str
        this.findViewById<TextView>(R.id.tvContent)?.let {
            if (contentText.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = contentText
            }
        }
    }

    companion object {
        fun showDialog(
                context: Context,
                contentText: CharSequence? = null,
                positiveListener: ((dialog: Dialog) -> Unit)? = null,
                negativeListener: ((dialog: Dialog) -> Unit)? = null): TipsDialog {
            val tipsDialog = TipsDialog(context, contentText, positiveListener, negativeListener)
            tipsDialog.show()
            return tipsDialog
        }

        /** The dialog with its confirm action only, as the hall calls it. */
        fun showDialog(context: Context, contentText: CharSequence?, onCompleted: (dialog: Dialog) -> Unit): TipsDialog =
            showDialog(context, contentText, positiveListener = onCompleted)

    }
}
