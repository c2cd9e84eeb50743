package com.garnevio.xiangyue.commoncomponent.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The IM service that ARouter hands out under /imService/im (app.im.service.ImServiceImpl): the chat screen that
 * is open, and a chat or group chat that is opened (its messages marked read).
 */
interface SGImService : IProvider {
    fun getChatActivity(): Activity?

    fun openChat(conversationId: Long)

    fun openGroupChat(conversationId: Long)
}
