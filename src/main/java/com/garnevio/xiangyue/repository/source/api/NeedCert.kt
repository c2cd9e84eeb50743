package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * Whether the logged-in user is in an area where the main screen asks for certification first
 * (MainActivityInterceptor's real-name gate on /tab/main).
 */
@Keep
data class NeedCert(val need_cert: Boolean = false)
