package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Whether the user has reported a peer ([status] 1). */
@Keep
class ReportStatusEntity(val status: Int)
