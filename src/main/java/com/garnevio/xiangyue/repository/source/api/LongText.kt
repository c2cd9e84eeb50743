package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A text that the server keeps under a key (rules and notices), [value] its content. */
@Keep
data class LongText(val key: String?, val value: String?)
