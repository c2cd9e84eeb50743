package com.garnevio.xiangyue.imbizcomponent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.dalmelia.chat.fragment.ImNewChatFragment
import app.device.startActivitySafely
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity

/**
 * A system conversation's screen (missing from the first commit; written from its callers, the conversation rows'
 * ChatOpenClickListener and GroupChatClickListener, which open it for a conversation whose last message is a system
 * notice): the conversation's messages, read only, in [ImNewChatFragment] with the same "chat_params" as the chat.
 */
open class ImSystemChatActivity : BaseActivity() {

    companion object {
        fun start(context: Context, chatParams: ChatComeParams) {
            context.startActivitySafely(Intent(context, ImSystemChatActivity::class.java).putExtra("chat_params", chatParams))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_im_chat_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val fragment = ImNewChatFragment()
        fragment.arguments = Bundle().apply {
            putSerializable(ImNewChatFragment.CHAT_PARAMS_KEY, intent.getSerializableExtra("chat_params"))
        }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }
}
