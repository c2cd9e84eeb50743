/*
 * Server system-message model; passing null as id throws, while the default -1 reaches the base
 * unchanged.
 */
package im.chat.system

import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatServerSystemModel

open class ChatSystemModel(id: Long? = -1L): BaseImChatServerSystemModel(id!!) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var id: Long? = id
}
