/*
 * Wraps one ChatVoice as a list model; chatVoice is a second read-only name for the same wrapped
 * value.
 */
package app.chat.voice.model

import app.ui.adapter.model.BaseRecyclerModel
import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.repository.source.api.ChatVoice

class ChatVoiceItem(val chartVoiceInfo: ChatVoice) : BaseRecyclerModel {

    /** The voice, as ChatVoiceHolder reads it. */
    val chatVoice: ChatVoice get() = chartVoiceInfo


    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
