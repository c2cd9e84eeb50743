package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** What the chat shows when the balance does not cover a message. */
@Keep
class UserImNotEnoughModel
