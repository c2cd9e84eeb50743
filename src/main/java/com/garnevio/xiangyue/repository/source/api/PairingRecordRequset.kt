package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Asks how the matching request ask_no of uid stands. */
@Keep
class PairingRecordRequset(val uid: Long, val ask_no: String)
