package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The anti-cheat token of the device, sent with the scene it was taken in. */
@Keep
class PostWYYDDataRequest(val token: String, val scene: String)
