/*
 * Successful FFM_STATE carrying a path string; a data class, so it compares by path.
 */
package com.garnevio.xiangyue.rmbasecomponent.ffmpeg

import java.io.Serializable

data class FFM_SUCCESS(val path: String) : FFM_STATE, Serializable
