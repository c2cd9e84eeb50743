package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A nickname the server proposes for a new user (the "change name" of the new user's info page). */
@Keep
data class UserNickResponse(val nickname: String? = null)
