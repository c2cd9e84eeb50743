/*
 * Dialog callback that only dismisses the dialog it receives.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog

internal val CloseDialogAction = { v: Dialog ->
    v.dismiss()
}
