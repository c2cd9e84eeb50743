package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The open matching request (ask_no) and a tip the server may add. */
@Keep
class PairingAskBean(val ask_no: String, val tip: String?)
