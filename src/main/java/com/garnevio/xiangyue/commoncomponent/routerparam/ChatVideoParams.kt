package com.garnevio.xiangyue.commoncomponent.routerparam

import java.io.Serializable

/**
 * One video of a video list ("key_video_params"): its id, url, review state and business type.
 */
class ChatVideoParams(
    var id: Long,
    var url: String?,
    var stat: Int,
    var buss_type: Int
) : Serializable
