/*
 * Holds one Boolean, exist, reporting whether the searched room exists.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class SearchRoom(
    val exist: Boolean
)
