package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
/**
 * The user's certifications; all_cert_status is 2 once every one of them has passed, 1 while the last are in review;
 * [tips] is the page's explanation.
 */
data class UserCertStatus(val cert: List<UserCertStatusItem> = emptyList(), val all_cert_status: Int = 0, val tips: String = "")
