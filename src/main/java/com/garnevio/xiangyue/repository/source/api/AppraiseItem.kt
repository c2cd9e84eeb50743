package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One reason the user may give when appraising a call: its icons (plain and selected), title and description. */
@Keep
class AppraiseItem(
    val id: Int,
    val title: String?,
    val desc: String?,
    val icon: String?,
    val icon_sed: String?
) {
    var isSelect: Boolean = false
}
