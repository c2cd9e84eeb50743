package app.dialog

import android.content.Context
import app.ui.dialog.BaseDialog

/**
 * A dialog that tells its listener when it closes.
 */
open class CommonDialog(context: Context) : BaseDialog(context) {

    interface CommonDialogListener {
        fun onClose()
    }

    var closeListener: CommonDialogListener? = null

    override fun dismiss() {
        super.dismiss()
        closeListener?.onClose()
    }
}
