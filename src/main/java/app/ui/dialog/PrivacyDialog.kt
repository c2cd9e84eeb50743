/*
 * The companion's show is the only way to build this dialog, since the constructor is private, and
 * it shows the dialog at once. init readies a bare window, onCreate fills the dialog_privacy
 * layout, and both buttons go through the same bind helper.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Window
import android.widget.TextView
import com.garnevio.xiangyue.commoncomponent.R

/**
 * The privacy consent: a title, the agreement text (its links open as spans) and two buttons. It
 * can't be cancelled; each button closes it and runs its click.
 */
class PrivacyDialog private constructor(
    activity: Activity,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val secondRightText: CharSequence?,
    private val secondRightClick: (() -> Unit)?,
    private val mainRightText: CharSequence?,
    private val mainRightClick: (() -> Unit)?,
) : Dialog(activity) {

    init {
        // FEATURE_NO_TITLE has to be requested before onCreate sets the content view, so it is
        // requested here.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside touches are both blocked, so only the two buttons close the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        findViewById<TextView>(R.id.tv_title)!!.text = title
        val contentView = findViewById<TextView>(R.id.tv_content)!!
        contentView.text = content
        // Without LinkMovementMethod, the link spans in the content would show but not respond to
        // taps.
        contentView.movementMethod = LinkMovementMethod.getInstance()
        bind(findViewById<TextView>(R.id.tv_disagree)!!, secondRightText, secondRightClick)
        bind(findViewById<TextView>(R.id.tv_agree)!!, mainRightText, mainRightClick)
    }

    private fun bind(button: TextView, label: CharSequence?, click: (() -> Unit)?) {
        button.text = label
        button.setOnClickListener {
            // The dialog closes before the click runs, and a null click just closes it.
            dismiss()
            click?.invoke()
        }
    }

    companion object {
        fun show(
            activity: Activity,
            title: CharSequence?,
            content: CharSequence?,
            secondRightText: CharSequence?,
            secondRightClick: (() -> Unit)?,
            mainRightText: CharSequence?,
            mainRightClick: (() -> Unit)?,
        ): PrivacyDialog {
            val dialog = PrivacyDialog(activity, title, content, secondRightText, secondRightClick, mainRightText, mainRightClick)
            dialog.show()
            return dialog
        }
    }
}
