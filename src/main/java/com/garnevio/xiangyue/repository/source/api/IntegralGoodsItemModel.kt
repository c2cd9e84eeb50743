package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A product that points buy: its id, the points it costs and the gold it gives. */
@Keep
class IntegralGoodsItemModel(
    val id: Int = 0,
    val coin_cost_num: Int = 0,
    val coin_exchange_num: Int = 0,
    var isSelected: Boolean = false
)
