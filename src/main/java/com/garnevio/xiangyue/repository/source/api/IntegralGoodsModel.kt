package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The goods that integral (points) can be exchanged for. */
@Keep
class IntegralGoodsModel(val goods: List<IntegralGoodsItemModel>? = null)
