package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The info of an activity icon. */
@Keep
class Info
