package app.dalmelia.chat.fragment

import database.entity.ConversationRecord

/** The conversation list's order (TimeComparator): a stored conversation sorts by the time it last changed. */
object ConversationUtils {
    fun getSortTime(record: ConversationRecord): Long = record.updateTime
}
