package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One greeting to choose: a common text or a recorded voice (the other null), with its creation time. */
@Keep
data class ChatTextOrVoice(val text: ChatText?, val voice: ChatVoice?, val created_at: String?)
