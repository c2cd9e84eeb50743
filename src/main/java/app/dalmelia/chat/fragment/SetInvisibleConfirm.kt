/*
 * Confirm callback for the hide dialog that hides the target at the new position and then records
 * a preference flag.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import app.device.PrefStore
import app.device.SharedPrefsHelper

/** 隐身确认：设置目标用户隐身，并写入隐身提示对话框的偏好标记 */
internal class SetInvisibleConfirm(private val fragment: MsgCenterFragment, private val targetId: Long, private val newPos: Int) : (Dialog) -> Unit {
    override fun invoke(it: Dialog) {
    fragment.setHideToCurrent(targetId, newPos)
    // Runs after setHideToCurrent and writes false under haveShowHideDialog in the common
    // preferences.
    SharedPrefsHelper.put(
        PrefStore.getCommon(),
        PrefStore.PrefKeys.haveShowHideDialog,
        false,
        false
    )
}
}
