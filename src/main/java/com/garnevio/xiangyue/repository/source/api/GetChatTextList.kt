/*
 * Wraps the ChatText list of a response; the list may be null.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class GetChatTextList(val textList: List<ChatText>?)
