package app.chat.list.message.model.systemtip

import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/** A tip shown in the chat. */
class OtherSystemTipModel(id: Long) : BaseMessageModel(id) {
    var content: String? = null
}
