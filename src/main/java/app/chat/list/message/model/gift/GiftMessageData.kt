package app.chat.list.message.model.gift

import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/** A gift the user sent. Its name, worth, icon and animation resource. */
class GiftMessageData(id: Long) : BaseMessageModel(id) {
    var name: String? = null
    var worth: Int = 0
    var iconUrl: String? = null
    var resource: String? = null
    /** The local id that a resend hands back (the row's [localId]). */
    val userId: Long? get() = localId
}
