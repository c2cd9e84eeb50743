package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The real-person photos that the portrait check sends for review. */
@Keep
class PersonImageRequest(val pics: List<String>)
