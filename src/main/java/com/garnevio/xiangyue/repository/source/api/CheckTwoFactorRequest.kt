package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The real-name check: the id card number travels encrypted in [id_card]; [cert_type] "01" is the id card. */
@Keep
data class CheckTwoFactorRequest(val uid: Long, val id_card: String, val cert_type: String, val name: String)
