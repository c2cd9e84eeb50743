package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A withdrawal, its content as the withdraw page builds it. */
@Keep
data class RqWithdrawBody(val content: String)
