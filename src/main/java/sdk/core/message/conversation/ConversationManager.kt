package sdk.core.message.conversation

import java.util.concurrent.ConcurrentHashMap

/**
 * Listeners for the send state of one user's messages, by uid: they are told the id of a message
 * whose state changed.
 */
class ConversationManager private constructor() {

    private val statusListeners = ConcurrentHashMap<Long, (Long) -> Unit>()

    fun addMessageStatusListener(uid: Long, listener: (Long) -> Unit) {
        statusListeners[uid] = listener
    }

    companion object {
        private val INSTANCE = ConversationManager()

        @JvmStatic
        fun getInstance(): ConversationManager = INSTANCE
    }
}
