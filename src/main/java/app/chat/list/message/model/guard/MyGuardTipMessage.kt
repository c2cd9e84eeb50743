package app.chat.list.message.model.guard

import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/** A notice about the guard relation. */
class MyGuardTipMessage(id: Long) : BaseMessageModel(id) {
    var content: String? = null
}
