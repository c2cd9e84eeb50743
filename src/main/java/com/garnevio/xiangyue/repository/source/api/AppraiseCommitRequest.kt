package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The appraisal of a call: the reason chosen. */
@Keep
class AppraiseCommitRequest(val call_id: String, val appraise_id: Int)
