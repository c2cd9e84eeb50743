package com.garnevio.xiangyue.torvaria.view.edit

import app.video.compress.CompressState
import user.album.select.VIDEO_STATE

/** The profile page's names for the album's video states (user.album.select.VIDEO_STATE). */
object VideoCompressUploadState {
    val Uploading: VIDEO_STATE = VIDEO_STATE.UPLOAD_RUNNING

    fun fromFfmState(state: CompressState): VIDEO_STATE = VIDEO_STATE.fromState(state)
}
