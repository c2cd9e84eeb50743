/*
 * Runnable that builds and shows a new MelvarenSuccessDialog each time it runs, using the stored
 * context, theme and callback.
 */
package melvaren.ui

import android.content.Context
import tech.fenmeria.ikrisk.whitewashing.config.UiTheme

class ShowSuccessDialogTask(
    private val context: Context,
    private val theme: UiTheme,
    private val callback: () -> Unit
) : Runnable {
    override fun run() {
        MelvarenSuccessDialog(context, theme, callback).show()
    }
}
