package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class UserCertStatus(val cert: List<UserCertStatusItem>?)
