/*
 * Debounced click handler that dismisses its dialog, which then runs that dialog's completion
 * callback.
 */
package melvaren.ui

import android.view.View
import app.ui.listener.DebouncedClickListener

class DialogDismissListener internal constructor(private val dialog: MelvarenSuccessDialog) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        dialog.dismiss()
    }
}
