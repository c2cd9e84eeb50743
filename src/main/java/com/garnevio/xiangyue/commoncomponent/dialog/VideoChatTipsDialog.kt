package com.garnevio.xiangyue.commoncomponent.dialog

import android.app.Dialog
import android.content.Context
import app.ui.dialog.RmTipsDialog

/** The invitation to a video chat shown on a homepage: confirming starts the call, cancelling closes the tip. */
object VideoChatTipsDialog {
    fun show(context: Context, title: String, content: String, onConfirm: () -> Unit, onCancel: () -> Unit): Dialog =
        RmTipsDialog.show(
            context,
            title = title.ifEmpty { "视频聊天" },
            content = content.ifEmpty { "和Ta视频聊聊吧" },
            cancelText = "取消",
            onCancel = { it.dismiss(); onCancel() },
            confirmText = "视频聊天",
            onConfirm = { it.dismiss(); onConfirm() },
        )
}
