/*
 * Failed FFM_STATE holding the error Throwable, which is itself Serializable.
 */
package com.garnevio.xiangyue.rmbasecomponent.ffmpeg

import java.io.Serializable

data class FFM_FAILED(val error: Throwable) : FFM_STATE, Serializable
