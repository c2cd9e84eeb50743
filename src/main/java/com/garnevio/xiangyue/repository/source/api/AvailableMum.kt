package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The props the user can still use. */
@Keep
class AvailableMum(val num: Int)
