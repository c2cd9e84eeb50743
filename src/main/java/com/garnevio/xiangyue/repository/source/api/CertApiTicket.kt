package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The server's signed order for one face verification (GSUserApi.apiTicket): what the face SDK is started with. */
@Keep
data class CertApiTicket(
    val orderNo: String? = null,
    val sign: String? = null,
    val nonceSign: String? = null,
    val version: String? = null,
    val nonceRandom: String? = null,
    val loginNonce: String? = null
)
