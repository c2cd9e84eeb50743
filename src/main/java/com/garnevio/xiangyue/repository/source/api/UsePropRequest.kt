/*
 * Carries one Long props_id; @Keep stops shrinkers from renaming it.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class UsePropRequest(
    val props_id: Long
)
