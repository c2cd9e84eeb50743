/*
 * Audio chat model; the id defaults to -1, and null throws before reaching the base constructor.
 */
package im.chat.audio

import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatAudioModel

open class ChatAudioModel(id: Long? = -1L) : BaseImChatAudioModel(id!!) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var id: Long? = id
}
