/*
 * Shows a bottom-anchored dialog with one action row and a cancel row, both taken from
 * dialog_action_item. The init block styles the window when the dialog is constructed. onCreate
 * then sets the action text and color and attaches two debounced listeners that call back into the
 * dialog. The action listener runs action and then dismisses. The cancel listener only dismisses.
 */
package app.im.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garnevio.xiangyue.imbizcomponent.R

class ActionBottomDialog(
    context: Context,
    internal val action: () -> Unit,
    private val text: String,
    private val actionTextColor:Int
) : Dialog(context) {
    companion object {
        fun show(context: Context, action: () -> Unit, text: String, actionTextColor:Int) {
            val dialog = ActionBottomDialog(context, action, text, actionTextColor)
            dialog.show()
        }
    }
    init {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // Window features must be requested before any content is set, so this runs in init,
            // ahead of setContentView in onCreate.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            // Writing attributes back is what makes the window apply the full-width, wrap-content
            // size set just above.
            attributes = attributes
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_action_item)
        findViewById<TextView>(R.id.txtAction).setTextColor(actionTextColor)
        findViewById<TextView>(R.id.txtAction).text = text
        findViewById<TextView>(R.id.txtAction).setOnClickListener(ActionClickListener(this))
        findViewById<TextView>(R.id.txtCancel).setOnClickListener(CancelClickListener(this))
    }
    override fun dismiss() {
        super.dismiss()
    }
}
