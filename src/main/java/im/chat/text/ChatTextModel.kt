/*
 * Text chat model keeping its id in a mutable property after passing it, non-null, to the base.
 */
package im.chat.text

import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatTextModel

open class ChatTextModel(id: Long? = -1L) : BaseImChatTextModel(id!!) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var id: Long? = id
}
