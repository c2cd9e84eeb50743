package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A pre-order for paying by Alipay. */
@Keep
class AlipayOrderModel
