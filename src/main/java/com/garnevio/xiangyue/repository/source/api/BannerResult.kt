package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The banners of a page; is_scroll 1 stops them playing by themselves. */
@Keep
class BannerResult(val list: List<BannerItem>? = null, val is_scroll: Int = 0)
