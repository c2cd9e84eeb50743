package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One withdrawal amount on offer: the money (yuan) and the points it costs. */
@Keep
class WithDrawGoodsItemModel(val to_coin_num: Long = 0, val cost_num: Double = 0.0)
