package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A prop the user holds. */
@Keep
class PropItem(
    val props_id: Long,
    val name: String?,
    val props_img: String?,
    val num: Int,
    val date_desc: String?,
    val valid_time_desc: String = "",
    val is_new: Boolean = false
)
