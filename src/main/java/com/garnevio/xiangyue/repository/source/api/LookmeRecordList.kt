package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of the who-looked-at-me list (XIANGYUE_USER_LOOKME_LIST): [cursor] asks for the next page, [hasMore] 2 means none is left. */
@Keep
data class LookmeRecordList(val list: List<LookmeRecordItemModel>? = null, val cursor: String? = null, val hasMore: Int = 1)
