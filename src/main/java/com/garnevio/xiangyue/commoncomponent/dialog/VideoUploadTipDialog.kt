package com.garnevio.xiangyue.commoncomponent.dialog

import android.app.Dialog
import android.content.Context
import app.ui.dialog.RmTipsDialog

/** The tip before a profile video is picked: its length and size limits; confirming goes on to pick one. */
object VideoUploadTipDialog {
    fun show(context: Context, maxSize: String, onConfirm: (Dialog) -> Unit): Dialog =
        RmTipsDialog.show(
            context,
            title = "上传视频",
            content = "请上传5到15秒的竖屏视频，大小不超过$maxSize",
            cancelText = "取消",
            onCancel = { it.dismiss() },
            confirmText = "去上传",
            onConfirm = onConfirm,
        )
}
