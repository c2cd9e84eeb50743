/*
 * Carries one integer voice field; @Keep keeps its names intact.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class PickUpNum(
        val voice: Int
)
