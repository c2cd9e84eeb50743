/*
 * On a debounced click of the cancel row, closes the dialog without running its action.
 */
package app.im.dialog

import android.view.View
import ui.listener.DebouncedClickListener

class CancelClickListener(private val dialog: ActionBottomDialog):DebouncedClickListener(){
    override fun onDebouncedClick(v: View) {
        dialog.dismiss()
    }
}
