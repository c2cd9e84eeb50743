/*
 * Strike chat model; the id is forced non-null for the base and also stored as a mutable field.
 */
package im.chat.strike

import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatStrikeModel

open class ChatStrikeModel(id: Long? = -1L) : BaseImChatStrikeModel(id!!) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var id: Long? = id
}
