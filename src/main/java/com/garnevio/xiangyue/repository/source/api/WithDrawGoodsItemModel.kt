package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One withdrawal amount on offer. */
@Keep
class WithDrawGoodsItemModel
