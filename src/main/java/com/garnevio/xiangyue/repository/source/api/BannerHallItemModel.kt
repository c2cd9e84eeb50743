package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The banners shown among the hall's users. */
@Keep
class BannerHallItemModel(val bannerList: List<Banner>) {
    @Keep
    class Banner(val banner_url: String, val jump_url: String)
}
