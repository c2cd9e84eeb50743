package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The answer of the advance-state query of the finance service. */
@Keep
class AdvanceStateRequestData {
    /** A notice for the caller about the peer's cost protection; empty when there is none. */
    var tips: String? = null
}
