package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The guard between the user and a peer: [status] 1 when guarded. */
@Keep
class GuardStates(val status: Int, val remainder: Int)
