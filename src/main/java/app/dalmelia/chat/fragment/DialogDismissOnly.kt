/*
 * Dialog callback that only dismisses the dialog it is given.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog

/** 语音提示对话框 —— 仅关闭对话框 */
internal object LikeDeleteConfirm0 : (Dialog) -> Unit {
    override fun invoke(it: Dialog) { it.dismiss() }
}
