/*
 * Subclasses get a transparent dialog with no title, whose window is stretched to fill the screen
 * each time it starts.
 */
package app.ui.listener

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window

/**
 * A dialog that fills the screen, without a title.
 */
open class BaseFullScreenDialog(context: Context) : Dialog(context) {
    init {
        // The title feature has to be requested before any content is set, so it is requested in
        // init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onStart() {
        super.onStart()
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
