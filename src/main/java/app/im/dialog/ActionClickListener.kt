/*
 * On a debounced click of the action row, runs the dialog's action and then closes the dialog.
 */
package app.im.dialog

import android.view.View
import ui.listener.DebouncedClickListener

class ActionClickListener(private val dialog: ActionBottomDialog):DebouncedClickListener(){
    override fun onDebouncedClick(v: View) {
        dialog.action.invoke()
        dialog.dismiss()
    }
}
