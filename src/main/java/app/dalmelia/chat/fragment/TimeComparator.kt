/*
 * Orders conversation records by ConversationUtils.getSortTime, largest first, by passing o2
 * before o1 to compareValues.
 */
package app.dalmelia.chat.fragment

import database.entity.ConversationRecord

class TimeComparator<T> : Comparator<ConversationRecord> {
    override fun compare(o1: ConversationRecord, o2: ConversationRecord): Int {
        // Newest first
        return compareValues(

            ConversationUtils.getSortTime(o2),

            ConversationUtils.getSortTime(o1)

        )
    }
}
