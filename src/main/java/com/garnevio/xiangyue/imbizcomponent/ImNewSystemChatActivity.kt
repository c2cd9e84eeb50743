package com.garnevio.xiangyue.imbizcomponent

import android.content.Context
import android.content.Intent
import app.device.startActivitySafely
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams

/**
 * The newer system conversation's screen (missing from the first commit; its callers open it for the system account
 * 1028 only): the same page as [ImSystemChatActivity], whose [app.dalmelia.chat.fragment.ImNewChatFragment] shows
 * that account's notices with their own rows (SystemItemRegistry).
 */
class ImNewSystemChatActivity : ImSystemChatActivity() {

    companion object {
        fun start(context: Context, chatParams: ChatComeParams) {
            context.startActivitySafely(Intent(context, ImNewSystemChatActivity::class.java).putExtra("chat_params", chatParams))
        }
    }
}
