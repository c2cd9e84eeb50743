package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A guard of the user: the days guarded ([num]) and the intimacy. */
@Keep
class GuardListItemEntity(val uid: Long, val avatar: String?, val nickname: String?, val num: Int, val intimacys: Int, val online: Int)
