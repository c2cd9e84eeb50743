package app.chat.list.message.model.system

import app.ui.adapter.model.BaseRecyclerModel

/** A time row between messages five minutes or more apart (timeText is shown), or a system line (displayText). */
class SystemMsgModel(var timestamp: Long) : BaseRecyclerModel {
    var timeText: String? = null
    var displayText: String? = null

    /** A system line made of a message (its id, null as 0). */
    constructor(id: Long?) : this(id ?: 0L)

    /** The system line's text: [displayText]. */
    var content: String?
        get() = displayText
        set(value) {
            displayText = value
        }

    /** When the message of the system line was made: [timestamp] (a null leaves it). */
    var createTime: Long?
        get() = timestamp
        set(value) {
            timestamp = value ?: timestamp
        }
}
