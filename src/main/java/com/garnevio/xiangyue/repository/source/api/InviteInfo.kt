package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The inviter bound to the user. */
@Keep
data class InviteInfo(val uid: Long = 0, val nick: String? = null, val invite_code: String? = null)
