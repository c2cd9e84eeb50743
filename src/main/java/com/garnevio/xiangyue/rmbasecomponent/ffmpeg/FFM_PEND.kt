package com.garnevio.xiangyue.rmbasecomponent.ffmpeg

import java.io.Serializable

/** A compression waiting to run. */
object FFM_PEND : FFM_STATE, Serializable {
    private fun readResolve(): Any = FFM_PEND
}
