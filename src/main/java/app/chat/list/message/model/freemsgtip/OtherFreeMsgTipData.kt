package app.chat.list.message.model.freemsgtip

import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/** A tip about the free messages left. */
class OtherFreeMsgTipData(id: Long) : BaseMessageModel(id) {
    var content: String? = null
}
