package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The new user's gift bag: free chat messages and free video call minutes (GiftBagDialog shows them). */
@Keep
class FreeMsgResult(
    val free_im: Int,
    val free_call: Int
)
