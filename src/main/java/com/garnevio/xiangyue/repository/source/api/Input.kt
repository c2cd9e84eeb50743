package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** An option of a say-hi filter: the text shown, the [value] sent, and whether it is chosen. */
@Keep
class Input(val name: String?, val value: String) {
    var isChoose: Boolean = false
}
