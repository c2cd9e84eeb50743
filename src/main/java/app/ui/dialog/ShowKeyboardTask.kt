/*
 * Opens the soft keyboard for the dialog's input field, looking the field up again on each run.
 */
package app.ui.dialog

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.garnevio.xiangyue.commoncomponent.R
import java.util.TimerTask

class ShowKeyboardTask(private val dialog: EditDialog) : TimerTask() {
    override fun run() {
        // The input method service comes from the field's context and is asked to show the
        // keyboard with no flags.
        val inputManager: InputMethodManager = dialog.findViewById<EditText?>(R.id.etContent)
            .context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(dialog.findViewById<EditText>(R.id.etContent), 0)
    }
}
