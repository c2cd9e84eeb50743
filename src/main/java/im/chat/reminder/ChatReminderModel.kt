/*
 * Online-reminder chat model whose id defaults to -1; a null id throws before the base constructor
 * is called.
 */
package im.chat.reminder

import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatOnlineReminderModel

open class ChatReminderModel(id: Long? = -1L) : BaseImChatOnlineReminderModel(id!!) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var id: Long? = id
}
