package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The extra of a pre-order: the scene that the recharge was asked from. */
@Keep
data class GetOrderExtra(val scene: GetOrderSceneInfo)
