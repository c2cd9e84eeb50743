/*
 * Builds a centered input dialog with an optional title, an optional close icon, an optional
 * cancel button and a confirm button, and it limits the input to ten characters. Callers go
 * through the Factory functions, which either show the dialog at once or only create it. onCreate
 * then inflates the layout, wires each button to its callback and subscribes to text changes. The
 * subscription keeps inputText as the last accepted input, and the confirm callback receives that
 * string. focusAndShowKeyboard focuses the field and opens the soft keyboard after a short delay
 * on a Timer thread.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.device.ToastUtils
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.R
import java.util.Timer
import java.util.TimerTask

/**
 * 自定义的输入弹框
 */
class EditDialog private constructor(
    context: Context,
    private var titleText: String? = null,
    private var contentText: String? = null,
    private var closeListener: ((Dialog) -> Unit)? =null,
    private var negativeText: String? = null,
    private var negativeListener: ((Dialog) -> Unit)? = null,
    private var positiveText: String? =null,
    private var positiveListener: (Dialog, String) -> Unit,
) : Dialog(context) {
    /**
     * Holds the last input of at most ten characters that the text-change subscription accepted.
     * It starts empty and is only updated by that subscription, so it is the only text the confirm
     * callback ever receives.
     */
    private lateinit var inputText: String

    init {
        window?.run {
            setGravity(Gravity.CENTER)
            // requestFeature must run before any content is added, so the window is set up here in
            // init, ahead of setContentView in onCreate.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            // Wrapping content in both directions makes the dialog take the size of its layout.
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        inputText = ""
    }
    /**
     * The constructor is private, so these functions are the only way to build the dialog.
     * showDialog displays it right away. createDialog only creates it, which runs onCreate and
     * builds the views, so setContentText and getPositiveView can reach them before the dialog is
     * shown.
     */
    companion object Factory {
        /** The homepage's remark input: a title, the current text, cancel and confirm (which gets the input). */
        fun show(
            context: Context,
            title: String?,
            content: String?,
            cancelString: String? = null,
            cancelListener: ((Dialog) -> Unit)? = null,
            ensureString: String? = null,
            ensureListener: (Dialog, String) -> Unit,
        ): EditDialog = showDialog(context, title, content, null, cancelString, cancelListener, ensureString, ensureListener)

        fun showDialog(
            context: Context,
            title: String? = null,
            content: String? = null,
            closeListener: ((Dialog) -> Unit)? =null,
            negativeText: String? = null,
            negativeListener: ((Dialog) -> Unit)? = null,
            positiveText: String? =null,
            positiveListener: (Dialog, String) -> Unit,
        ): EditDialog {
            return EditDialog(
                context,
                title,
                content,
                closeListener,
                negativeText,
                negativeListener,
                positiveText,
                positiveListener
            ).apply { show() }
        }

        fun createDialog(
            context: Context,
            title: String? = null,
            content: String? = null,
            closeListener: ((Dialog) -> Unit)? =null,
            negativeText: String? = null,
            negativeListener: ((Dialog) -> Unit)? = null,
            positiveText: String? =null,
            positiveListener: (Dialog, String) -> Unit,
        ): EditDialog {
            return EditDialog(
                context,
                title,
                content,
                closeListener,
                negativeText,
                negativeListener,
                positiveText,
                positiveListener
            ).apply { create() }
        }
    }

    /**
     * The click handlers pass the dialog itself to the callbacks, and none of them dismisses it
     * here, so dismissing is left to the callbacks.
     */
    private fun onCloseClick(dialog: EditDialog, v: View) {
        closeListener?.invoke(dialog)
    }

    private fun onNegativeClick(dialog: EditDialog, v: View) {
        negativeListener?.invoke(dialog)
    }

    private fun onPositiveClick(dialog: EditDialog, v: View) {
        // Passes inputText rather than the field's current text, so input rejected for its length
        // never reaches the callback.
        positiveListener(dialog, inputText)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_eidt)
        if (titleText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).text = titleText
        }
        // With no preset content, the field only shows a length hint. With content, the text is
        // filled in and the cursor is placed at its end.
        if (contentText.isNullOrEmpty()) {
            findViewById<EditText>(R.id.etContent).hint = "最多输入10个字"
        } else {
            findViewById<EditText>(R.id.etContent).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etContent).setText(contentText)
            findViewById<EditText>(R.id.etContent).setSelection(contentText?.length?:0)
        }
        // The close icon appears only when a close listener exists. The show factory passes none,
        // so it stays hidden there.
        if (closeListener == null) {
            findViewById<ImageView>(R.id.imgClose).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imgClose).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                onCloseClick(this, it)
            }
        }
        // The cancel button is shown when either a listener or a label exists. With a listener but
        // no label, it shows an empty label.
        if (negativeListener == null && negativeText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvNegative).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvNegative).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNegative).text = negativeText
            findViewById<TextView>(R.id.tvNegative).setOnClickListener {
                onNegativeClick(this, it)
            }
        }
        if (positiveListener == null && positiveText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvPositive).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvPositive).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPositive).text = positiveText
            findViewById<TextView>(R.id.tvPositive).setOnClickListener {
                onPositiveClick(this, it)
            }
        }
        // This call comes after setContentView because it looks up the input field.
        focusAndShowKeyboard()
        // 输入超过10个字时恢复上一次的内容
        RxViews.textChanges(findViewById<EditText>(R.id.etContent)).subscribe {
            // Example: with 10 characters accepted and an 11th typed, the length of 11 exceeds the
            // limit. A toast is shown, the field is reset to the previous 10-character inputText,
            // and the cursor moves to its end. At 10 or fewer characters, the new text is stored.
            if (it.length > 10) {
                ToastUtils.show("字数超出限制")
                findViewById<EditText>(R.id.etContent).setText(inputText)
                findViewById<EditText>(R.id.etContent).setSelection(findViewById<EditText>(R.id.etContent).text.length)
            } else {
                inputText = it.toString()
            }
        }
    }

    /**
     * 获取输入框焦点，弹出键盘
     */
    fun focusAndShowKeyboard() {
        // Both focus flags are set before requestFocus so the field can take focus even if the
        // layout made it unfocusable.
        findViewById<EditText>(R.id.etContent).isFocusable = true
        findViewById<EditText>(R.id.etContent).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.etContent).requestFocus()
        //显示输入法
        val timer = Timer()
        // The keyboard request runs 200 ms later on the Timer's own thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // ShowKeyboardTask is run directly inside this task rather than scheduled on
                    // its own.
                    ShowKeyboardTask(this@EditDialog).run()
                } finally {
                    // Cancelling in finally ends the Timer and its thread after this single run,
                    // even when showing the keyboard throws.
                    timer.cancel()
                }
            }
        }, 200)
    }

    /**
     * Updates the preset text. If the field is not found, only contentText changes, and onCreate
     * uses it later. Unlike onCreate, it does not move the cursor and does not touch inputText.
     */
    fun setContentText(content: String) {
        contentText = content
        val text = findViewById<EditText>(R.id.etContent)
        if (text != null) {
            if (contentText.isNullOrEmpty()) {
                findViewById<EditText>(R.id.etContent).hint = "最多输入10个字"
            } else {
                text.visibility = View.VISIBLE
                text.setText(contentText)
            }
        }

    }
    /**
     * The click handler reads this field at click time, so a new listener takes effect on an
     * already wired button. Whether the button is shown at all is decided once in onCreate.
     */
    fun setNegativeListener(listener: (Dialog) -> Unit) {
        negativeListener = listener
    }

    /**
     * This resolves only after onCreate has set the layout.
     */
    fun getPositiveView(): TextView {
        return findViewById<TextView>(R.id.tvPositive)
    }
}
