package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The chat's voice guide (GSUserApi.getChatVoiceGuide); no caller reads a field of it. */
@Keep
class ChatVoiceGuideResult
