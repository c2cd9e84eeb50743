/*
 * Image chat model; null ids throw on construction, others are passed to the base and kept
 * mutably.
 */
package im.chat.image

import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatImgModel

open class ChatImgModel(id: Long? = -1L) : BaseImChatImgModel(id!!) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var id: Long? = id
}
