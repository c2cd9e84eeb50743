package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A man's one-click chat: the task that the chat's progress is reported under (OneClickChatCallback). */
@Keep
class GetManOneClickChatData(
    val task_id: String?
)
