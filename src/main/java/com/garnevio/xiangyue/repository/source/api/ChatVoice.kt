package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * A recorded greeting voice: [url] of the clip, [time] its length in seconds, [remark] its label, [status] its review state,
 * [voice_text] what it says (sent with it as the audio's text).
 */
@Keep
data class ChatVoice(val id: Long, val url: String, val time: Int, var remark: String?, var status: Int, val created_at: String?,
                     val voice_text: String? = null)
