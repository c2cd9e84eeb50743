package app.chat.list.message.model.normalsystem

import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/** A system notice with a button (such as recharge). */
class OtherNormalSystemModel(id: Long) : BaseMessageModel(id) {
    var content: String? = null
    var button_content: String? = null
}
