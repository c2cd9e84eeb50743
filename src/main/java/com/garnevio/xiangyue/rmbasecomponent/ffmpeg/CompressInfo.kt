package com.garnevio.xiangyue.rmbasecomponent.ffmpeg

import java.io.Serializable

/** One compression: the screen it belongs to, the input and output files, the size aimed at (MB) and its state. */
data class CompressInfo(
    val belong: String,
    val input: String,
    val output: String,
    val targetSize: Float,
    val state: FFM_STATE
) : Serializable
