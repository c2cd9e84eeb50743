package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * The guard between the user and a peer: the seconds of guard [remainder], and [button_show] 1 when the user may
 * open one.
 */
@Keep
class GuardStates(val remainder: Int, val button_show: Int)
