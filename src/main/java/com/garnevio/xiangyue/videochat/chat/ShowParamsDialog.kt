/*
 * Dialog callback that leaves the dialog alone and only sets the params' invisible flag to false.
 */
package com.garnevio.xiangyue.videochat.chat

import android.app.Dialog

import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams

internal class ShowParamsDialog(private val params: VideoChatParams) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        params.invisible = false
    }
}
