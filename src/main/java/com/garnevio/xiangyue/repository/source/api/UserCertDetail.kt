package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The user's real-name certification: is_cert is 1 once it passed. */
@Keep
data class UserCertDetail(val is_cert: Int = 0)
