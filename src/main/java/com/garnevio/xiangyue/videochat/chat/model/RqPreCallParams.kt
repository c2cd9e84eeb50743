/*
 * Request parameters in which only uid, scene and extra must be given; peer_uid defaults to 0 and
 * call_type to video.
 */
package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

@Keep
class RqPreCallParams(
    val uid: Long,
    val peer_uid: Long = 0, // 被叫的uid
    val scene: Int, // 通话场景
    val extra: RqPreCallParamsExtra,
    val call_type: Int = CALL_TYPE_VIDEO, //1：音频，2：视频
    val solution: String = SOLUTION_FAST // fast：快速匹配solution
) {
    /**
     * call_type expects 1 for audio or 2 for video; solution expects fast or multiple.
     */
    companion object {
        const val CALL_TYPE_AUDIO = 1
        const val CALL_TYPE_VIDEO = 2
        const val SOLUTION_FAST = "fast"
        const val SOLUTION_MULTIPLE = "multiple"
    }
}
