/*
 * Dialog callback that first closes the given dialog, then reports confirmation to the view model
 * obtained from the fragment.
 */
package app.user.mine

import android.app.Dialog
import kotlin.jvm.internal.Lambda

class DismissDialogFunction(private val userMineFragment: UserMineFragment) : Lambda<Unit>(1), (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        UserMineFragment.viewModelOf(userMineFragment).onDialogConfirmed()
    }
}
