package app.chat.list.message.model.system

import app.ui.adapter.model.BaseRecyclerModel

/** A time row between messages five minutes or more apart (timeText is shown), or a system line (displayText). */
class SystemMsgModel(var timestamp: Long) : BaseRecyclerModel {
    var timeText: String? = null
    var displayText: String? = null
}
