package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * 控制城市可见性
 */
@Keep
data class ToggleCityVisibleRequest(
    val visible: Int
)
