package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The video of the profile and its review state [stat]. */
@Keep
class UserVideo(val url: String = "", val stat: Int = 0)
