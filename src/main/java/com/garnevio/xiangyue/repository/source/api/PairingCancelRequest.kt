package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Cancels the matching request ask_no (status 3 = cancelled by the user, 1 = timed out). */
@Keep
class PairingCancelRequest(val ask_no: String, val status: Int)
