/*
 * Implements SGImService and registers under an ARouter route path, so the service can be looked
 * up by that path. Opening a chat only marks the conversation read through ConversationReadHelper,
 * passing 1 from openChat and 2 from openGroupChat, each with its own callback that ignores the
 * outcome. init does nothing.
 */
package app.im.service

import android.app.Activity
import android.content.Context
import app.im.paging.ConversationReadHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnevio.xiangyue.commoncomponent.service.SGImService
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity

@Route(path = "/imService/im")
class ImServiceImpl : SGImService {
    override fun getChatActivity(): Activity? {
        return ImChatActivity.getChatActivity()
    }

    override fun openChat(conversationId: Long) {
        ConversationReadHelper.markAsRead(conversationId, 1,ImRequestLogCallback())
    }

    override fun openGroupChat(conversationId: Long) {
        ConversationReadHelper.markAsRead(conversationId, 2,ImRequestCallback())
    }

    override fun init(context: Context?) {
    }
}
