package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import app.ui.adapter.model.BaseRecyclerModel

/**
 * One certification of the user, a row of the authentication page: [cert_key] 1 real name, 2 phone, 3 real person,
 * 4 profile; [cert_status] 1 not submitted, 2 submitted (in review), 3 passed, 4 refused (to submit again).
 */
@Keep
data class UserCertStatusItem(val cert_key: Int, val cert_type: String?, val cert_status: Int) : BaseRecyclerModel
