package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One certification of the user: [cert_key] 1 base info, 2 real name, 3 real person; [cert_status] 0 not submitted, 1 submitted, 2 passed, 3 refused. */
@Keep
data class UserCertStatusItem(val cert_key: Int, val cert_type: String?, val cert_status: Int)
