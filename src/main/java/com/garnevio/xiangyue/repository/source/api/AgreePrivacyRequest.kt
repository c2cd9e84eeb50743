package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The user's consent to a version of the privacy policy. */
@Keep
data class AgreePrivacyRequest(val uid: Long, val version: Long)
