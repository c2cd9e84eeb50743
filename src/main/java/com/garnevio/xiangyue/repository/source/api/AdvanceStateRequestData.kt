package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The answer of the advance-state query of the finance service. */
@Keep
class AdvanceStateRequestData
