/*
 * Holds a single text content string, kept intact by code shrinking.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class UpLoadChatText(val content: String)
