/*
 * Shows a bottom-anchored, full-width sheet with three choices. Two of them run a caller-supplied
 * callback and then close the dialog, and the third only closes it. The constructor styles the
 * window, then onCreate inflates the layout and wires the clicks, so the callbacks can only be
 * reached after show().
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

class ChangeEnvDialog(context: Context,
                      var changePublic: () -> Unit,
                      val changeTest: () -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_ev)
        setUp()
        bindButtons()
    }

    /**
     * This runs at construction, before onCreate calls setContentView, and requestFeature has to
     * be called before that point. MATCH_PARENT width with bottom gravity makes the sheet span the
     * screen edge to edge.
     */
    init {
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.decorView.setPadding(0, 0, 0, 0)
            it.setDimAmount(0.5f)
            it.setWindowAnimations(R.style.AnimationDialogBottomShow)
            val p = it.attributes
            p.width = ViewGroup.LayoutParams.MATCH_PARENT
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = p
        }
    }

    private fun setUp() {

    }

    /**
     * Each callback runs before dismiss, so it executes while the dialog is still showing. Because
     * changePublic is a var, the lambda it holds at click time is the one that gets invoked.
     */
    private fun bindButtons() {
        RxViews.clicks(findViewById<TextView>(R.id.tv_public)).subscribe {
            changePublic.invoke()
            dismiss()
        }
        RxViews.clicks(findViewById<TextView>(R.id.tv_test)).subscribe {
            changeTest.invoke()
            dismiss()
        }
        RxViews.clicks(findViewById<TextView>(R.id.tv_cancel)).subscribe {
            dismiss()
        }
    }
}
