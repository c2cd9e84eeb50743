package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** What the chat shows when the balance does not cover a message: the tip's text (msg). */
@Keep
class UserImNotEnoughModel {
    var msg: String? = null
}
