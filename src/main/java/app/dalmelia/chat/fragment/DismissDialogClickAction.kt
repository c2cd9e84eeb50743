/*
 * Click callback for a Dialog that simply dismisses that dialog.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog

internal val DismissDialogClickAction = { v: Dialog ->
    v.dismiss()
}
