package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Fate recommendations on (1) or off (0). */
@Keep
data class ToggleFateCommendationRequest(val is_open: Int)
