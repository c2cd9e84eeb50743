/*
 * Lambda taking a Dialog and dismissing it, doing nothing else.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog

internal val DismissDialogAction = { v: Dialog ->
    v.dismiss()
}
