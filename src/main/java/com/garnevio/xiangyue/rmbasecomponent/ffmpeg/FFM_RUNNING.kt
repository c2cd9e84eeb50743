/*
 * Running FFM_STATE carrying an integer progress; equal progress values compare equal.
 */
package com.garnevio.xiangyue.rmbasecomponent.ffmpeg

import java.io.Serializable

data class FFM_RUNNING(val progress: Int) : FFM_STATE, Serializable
