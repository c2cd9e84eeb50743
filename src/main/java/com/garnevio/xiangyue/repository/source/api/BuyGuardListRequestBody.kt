package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Buys the guard option [id] for [peer_uid] at the [gold] price the list showed. */
@Keep
data class BuyGuardListRequestBody(val peer_uid: Long, val id: Long, val gold: Int)
