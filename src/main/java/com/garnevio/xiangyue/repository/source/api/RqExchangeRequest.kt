package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Exchanging coins for a product: the client's order id, the product and the coins it costs. */
@Keep
data class RqExchangeRequest(val order_id: String, val product_id: Int, val coin_num: Int)
