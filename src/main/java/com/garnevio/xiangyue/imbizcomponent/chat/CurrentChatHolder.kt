package com.garnevio.xiangyue.imbizcomponent.chat

import app.push.notify.PushNotifier

/**
 * The conversation open in the foreground (missing from the first commit; written from ImChatActivity, which sets it
 * on resume and clears it to 0 on pause). It is PushNotifier's currentChatId: that chat's pushes get no notification.
 */
object CurrentChatHolder {
    @JvmStatic
    fun setCurrentChatId(id: Long?) {
        PushNotifier.currentChatId = id
    }
}
