/*
 * Shows a titled dialog holding a VerificationCodeView and a text field; the confirm button
 * compares the typed text with the view's code. On a match it shows a toast, calls the listener
 * and dismisses; on a mismatch it shows an error and sets showFalse. The next text change clears
 * the error state once and recolors the confirm button according to whether the field is empty.
 * The dialog cannot be cancelled by back or outside taps, so a match is the only way this class
 * closes it.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import app.device.ToastUtils
import app.rx.view.RxViews
import com.againstsky.verificationcode.VerificationCodeView
import com.garnevio.xiangyue.commoncomponent.R

class VerificationCodeDialog private constructor(
        context: Context, private var titleText:CharSequence? = null,
        private var positiveListener: ((Dialog) -> Unit)? = null): Dialog(context) {

    companion object {

        /**
         * The only factory; title and listener are required here, unlike the nullable constructor
         * parameters.
         */
        fun show(context: Context, titleText:CharSequence, positiveListener: (Dialog) -> Unit):VerificationCodeDialog{
            val dialog = VerificationCodeDialog(context, titleText, positiveListener)
            dialog.show()
            return dialog
        }

        /**
         * Runs on every text change from the RxViews subscription; the error styling is reset only
         * when showFalse is set, so repeated typing does not reload it.
         */
        private fun onInputChanged(dialog:VerificationCodeDialog, text: CharSequence){
            if (dialog.showFalse){
                dialog.showFalse = false
                dialog.findViewById<EditText>(R.id.tv_edit).background = dialog.context.getDrawable(R.drawable.shape_corner10_colorf5f5f5)
                dialog.findViewById<TextView>(R.id.tv_error).visibility = View.GONE
            }
            if (text.isNotEmpty()){
                dialog.findViewById<TextView>(R.id.tv_positive).background = dialog.context.getDrawable(R.drawable.bg_rm_button)
            }else{
                dialog.findViewById<TextView>(R.id.tv_positive).background = dialog.context.getDrawable(R.drawable.bg_dialog_negative_botton)
            }
        }

        /**
         * Triggered by each confirm click; empty input returns early with no error shown.
         */
        private fun checkCode(dialog:VerificationCodeDialog, unit: Unit){
            val text = dialog.findViewById<EditText>(R.id.tv_edit).text
            if(text.isNullOrEmpty()){
                return
            }
            // The comparison is exact string equality, so case and whitespace must match the
            // view's code.
            if (dialog.findViewById<VerificationCodeView>(R.id.code_view).getVerificationCode() == dialog.findViewById<EditText>(R.id.tv_edit).text.toString()){
                ToastUtils.show("验证成功")
                // The listener runs before dismiss, so it still receives a showing dialog.
                dialog.positiveListener?.invoke(dialog)
                dialog.dismiss()
                return
            }else{
                dialog.showFalse = true
                // Feed a synthetic ACTION_UP to the code view
                val ev = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(),
                        MotionEvent.ACTION_UP, 240f, 400f, 0)
                // The event is passed straight to onTouchEvent rather than dispatched through the
                // view hierarchy.
                dialog.findViewById<VerificationCodeView>(R.id.code_view).onTouchEvent(ev)
                dialog.findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
                dialog.findViewById<EditText>(R.id.tv_edit).background = dialog.context.getDrawable(R.drawable.shape_corner10_colorf5f5f5_stroke)
            }
        }
    }

    /**
     * True while the mismatch error is on screen; set by checkCode and cleared by onInputChanged.
     */
    private var showFalse = false

    init {
        window?.run {
            setGravity(Gravity.CENTER)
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
        // Back presses and outside taps are ignored, so leaving depends on a correct code or on
        // code outside this class.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_verificationcode)
        findViewById<TextView>(R.id.tv_title).text = titleText
        // Each text change feeds onInputChanged, which keeps the button background in sync with
        // the field.
        RxViews.textChanges(findViewById<EditText>(R.id.tv_edit)).subscribe {
            onInputChanged(this, it)
        }
        RxViews.clicks(findViewById<TextView>(R.id.tv_positive)).subscribe {
            checkCode(this, it)
        }
    }

}
