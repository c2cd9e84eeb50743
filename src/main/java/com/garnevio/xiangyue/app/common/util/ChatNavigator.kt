package com.garnevio.xiangyue.app.common.util

import android.app.Activity
import android.content.Intent
import app.base.AppGlobals
import app.videochat.state.VideoChatState
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.videochat.chat.FloatingWindowService

/** Leaves a running video call for the app's main screen: the call goes on in the floating window. */
object ChatNavigator {
    fun backToHome(activity: Activity) {
        VideoChatState.videoChatParams?.let { params ->
            AppGlobals.syncPending = true
            activity.startService(Intent(activity, FloatingWindowService::class.java).putExtra("params", params))
        }
        ARouter.getInstance().build("/tab/main").navigation(activity)
    }
}
