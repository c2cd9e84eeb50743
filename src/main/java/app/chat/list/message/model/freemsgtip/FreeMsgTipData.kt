package app.chat.list.message.model.freemsgtip

import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/** A tip about the free messages left. */
class FreeMsgTipData(id: Long) : BaseMessageModel(id) {
    var content: String? = null
}
