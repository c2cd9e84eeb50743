/*
 * Wraps one ChatText as a list model so an item adapter can show it.
 */
package app.chat.voice.model

import app.ui.adapter.model.BaseRecyclerModel
import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.repository.source.api.ChatText

class ChatTextItem(val chatText: ChatText) : BaseRecyclerModel {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
