/*
 * Video chat model; the id, -1 unless given, must not be null since the base receives it forced.
 */
package im.chat.video

import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatVideoModel

open class ChatVideoModel(id: Long? = -1L) : BaseImChatVideoModel(id!!) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var id: Long? = id
}
