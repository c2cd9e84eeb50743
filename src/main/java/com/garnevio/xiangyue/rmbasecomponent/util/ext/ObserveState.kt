package com.garnevio.xiangyue.rmbasecomponent.util.ext

import androidx.lifecycle.LifecycleOwner
import app.video.compress.CompressState
import app.video.compress.FFmpegCompressor

/** Hands each state of the compression to [block] while [owner] lives (the compressor task's own observe). */
fun FFmpegCompressor.CompressTask.observeState(owner: LifecycleOwner, block: (CompressState) -> Unit) = observe(owner, block)
