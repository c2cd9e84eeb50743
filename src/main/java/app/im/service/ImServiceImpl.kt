package app.im.service

import android.app.Activity
import android.content.Context
import app.im.paging.ConversationReadHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnevio.xiangyue.commoncomponent.service.SGImService
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity

/**
 * Registered under this ARouter path so other modules can look up SGImService.
 */
@Route(path = "/imService/im")
class ImServiceImpl : SGImService {
    override fun getChatActivity(): Activity? {
        return ImChatActivity.getChatActivity()
    }

    /**
     * Opening a chat marks it read and keeps it: markAsRead deletes the conversation before it marks it read (the
     * message tab's and the un-repeat list's delete dialogs go through it).
     */
    override fun openChat(conversationId: Long) {
        ConversationReadHelper.markReadWithExtra(conversationId, 1, null, null, null)
    }

    override fun openGroupChat(conversationId: Long) {
        ConversationReadHelper.markReadWithExtra(conversationId, 2, null, null, null)
    }

    override fun init(context: Context?) {
    }
}
