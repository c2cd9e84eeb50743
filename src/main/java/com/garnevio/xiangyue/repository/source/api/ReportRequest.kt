package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A report of [target_id] (XIANGYUE_USER_REPORT): the chosen reason ids joined by commas, the text, and grant (1: the chat may be shown to the reviewers, 2: not). */
@Keep
data class ReportRequest(val target_id: Long, val type_ids: String, val content: String, val grant: Int)
