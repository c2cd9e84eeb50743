package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One banner: its picture and the link it opens. */
@Keep
class BannerItem(val banner_url: String = "", val jump_url: String? = null)
