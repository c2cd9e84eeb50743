package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Starts matching for uid (call_type 2 = video). */
@Keep
class PairingAskRequset(val call_type: Int, val uid: Long)
