package com.garnevio.xiangyue.imbizcomponent.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The chat screen's message list (missing from the first commit; written from its callers: ImChatFragment's keyboard
 * actions and InputConflictView scroll it to its last message with [scrollToMessage]).
 */
class MsgRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /** Scrolls to the message at [position]; a position outside the list (-1 on an empty one) is ignored. */
    fun scrollToMessage(position: Int) {
        if (position >= 0) scrollToPosition(position)
    }
}
