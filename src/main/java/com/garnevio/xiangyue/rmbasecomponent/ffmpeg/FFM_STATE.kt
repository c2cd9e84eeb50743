package com.garnevio.xiangyue.rmbasecomponent.ffmpeg

/** A compression's state (pending, running, succeeded, failed): the compressor's state type under this name. */
typealias FFM_STATE = app.video.compress.CompressState
