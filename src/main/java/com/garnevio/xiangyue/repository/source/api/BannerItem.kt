package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One banner: its picture, the link it opens and how (the chat's floating banner: 2 a web page, 3 an app link). */
@Keep
class BannerItem(val banner_url: String = "", val jump_url: String = "", val jump_type: Int = 0)
