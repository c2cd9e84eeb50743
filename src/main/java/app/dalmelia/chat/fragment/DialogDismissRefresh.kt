/*
 * Dialog callback that refreshes the fragment's adapter and then dismisses the dialog.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog

/** 语音提示对话框 —— 点确认时刷新并关闭对话框 */
internal class LikeDeleteConfirm1(private val fragment: MsgCenterFragment) : (Dialog) -> Unit {
    override fun invoke(it: Dialog) { fragment.adapter.refresh(); it.dismiss() }
}
