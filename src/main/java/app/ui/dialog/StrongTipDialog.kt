/*
 * Builds a centered, untitled tip dialog with an optional title, message and two optional buttons,
 * showing only the parts that were given. The constructor is private, so callers go through show,
 * which displays the dialog, or create, which builds its views without displaying it. Texts and
 * listeners are stored in fields and applied to the views in onCreate. Button clicks pass through
 * the companion, which reads the listener at click time, so a listener set later with
 * setNegativeListener still runs.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garnevio.xiangyue.commoncomponent.R
import kotlinx.android.synthetic.main.dialog_strong_tips.*

class StrongTipDialog private constructor(
    context: Context,
    private var titleText:CharSequence? = null,
    private var contentText:CharSequence? = null,
    private var negativeText:CharSequence? = null,
    private var negativeListener: ((Dialog) -> Unit)? = null,
    private var positiveText:CharSequence? = null ,
    private var positiveListener: ((Dialog) -> Unit)? = null
) : Dialog(context) {

    // Static entry points and click forwarders, the only way to obtain an instance.
    companion object {
        /**
         * Builds and displays the dialog at once; showing triggers onCreate, so the views are
         * ready when this returns.
         */
        fun show(context: Context, titleText:CharSequence? = null,
                 contentText:CharSequence? = null,
                 negativeText:CharSequence? = null,
                 negativeListener: ((Dialog) -> Unit)? = null,
                 positiveText:CharSequence? = null ,
                 positiveListener: ((Dialog) -> Unit)? = null):StrongTipDialog{
            val dialog = StrongTipDialog(context, titleText, contentText, negativeText, negativeListener, positiveText, positiveListener)
            dialog.show()
            return dialog
        }

        /**
         * Dialog.create runs onCreate without displaying, so getTvNegative, getTvPositive and
         * setContentTxt can adjust the inflated views before a later show call.
         */
        fun create(context: Context, titleText:CharSequence? = null,
                   contentText:CharSequence? = null,
                   negativeText:CharSequence? = null,
                   negativeListener: ((Dialog) -> Unit)? = null,
                   positiveText:CharSequence? = null ,
                   positiveListener: ((Dialog) -> Unit)? = null):StrongTipDialog{
            val dialog = StrongTipDialog(context, titleText, contentText, negativeText, negativeListener, positiveText, positiveListener)
            dialog.create()
            return dialog
        }

        /**
         * The dialog never dismisses itself on a button click, so closing it is up to the
         * listener; with no listener a click does nothing.
         */
        private fun negativeClick(dialog:StrongTipDialog, view: View){
            dialog.negativeListener?.invoke(dialog)
        }

        private fun positiveClick(dialog:StrongTipDialog, view: View){
            dialog.positiveListener?.invoke(dialog)
        }
    }

    // Runs in the constructor, before onCreate, so the window is set up before any content is
    // added.
    init {
        window?.run {
            setGravity(Gravity.CENTER)
            // requestFeature is only allowed before content is set, which is why it lives in init
            // rather than onCreate.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_strong_tips)


        // Null and empty both hide the row, so passing "" is the same as leaving the title out.
        if(titleText.isNullOrEmpty())
            tvTitle.visibility = View.GONE
        else{
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = titleText
        }

        if(contentText.isNullOrEmpty())
            tvContent.visibility = View.GONE
        else{
            tvContent.visibility = View.VISIBLE
            // Lets links inside spanned content text respond to taps.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.text = contentText
        }

        // A button appears when it has either a listener or text; for example a listener with null
        // text still shows the button, with empty text.
        if(negativeListener == null && negativeText.isNullOrEmpty())
            tvNegative.visibility = View.GONE
        else{
            tvNegative.visibility = View.VISIBLE
            tvNegative.text = negativeText
            // The listener is read when clicked, not here, but visibility is fixed now, so a
            // listener added after onCreate cannot reveal a hidden button.
            tvNegative.setOnClickListener { negativeClick(this, it) }
        }

        if(positiveListener == null && positiveText.isNullOrEmpty())
            tvPositive.visibility = View.GONE
        else{
            tvPositive.visibility = View.VISIBLE
            tvPositive.text = positiveText
            tvPositive.setOnClickListener { positiveClick(this, it) }
        }


    }

    // Replaces the stored listener; it only matters if the negative button was made visible in
    // onCreate.
    fun setNegativeListener(listener: (Dialog) -> Unit){
        this.negativeListener = listener
    }


    // Stores the text so onCreate uses it if views are not built yet, and updates the view
    // directly if they are.
    fun setContentTxt(str:String){
        contentText = str
        // findViewById may return null before the content view is set; the safe call then skips
        // the view update.
        findViewById<TextView>(R.id.tvContent)?.let {
            if(contentText.isNullOrEmpty())
                it.visibility = View.GONE
            else{
                it.visibility = View.VISIBLE
                it.text = contentText
            }
        }
    }

    // Synthetic view lookup; only usable after onCreate has run, through create or show.
    fun getTvNegative():TextView{
        return tvNegative
    }

    fun getTvPositive():TextView{
        return tvPositive
    }

}
