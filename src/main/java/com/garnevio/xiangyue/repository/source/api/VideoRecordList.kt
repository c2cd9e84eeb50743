package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of the call log (XIANGYUE_VIDEO_CALL_RECORD_LIST): [cursor] asks for the next page, [hasMore] 2 means none is left. */
@Keep
data class VideoRecordList(val cardList: List<VideoRecordItemModel>? = null, val cursor: String? = null, val hasMore: Int = 1)
