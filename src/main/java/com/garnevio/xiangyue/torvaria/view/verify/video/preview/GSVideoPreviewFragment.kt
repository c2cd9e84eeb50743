package com.garnevio.xiangyue.torvaria.view.verify.video.preview

/** The record screen's preview page: the recorded video, played, recorded again or uploaded. */
typealias GSVideoPreviewFragment = upload.impl.VideoPreviewFragment
