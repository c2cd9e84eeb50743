package com.garnevio.xiangyue.commoncomponent.utils

import android.media.MediaMetadataRetriever

/** The size, rotation and duration (ms) of a local video, as its container states them (0 when it can't be read). */
object VideoInfoUtil {

    class VideoInfo(val width: Int, val height: Int, val rotation: Int, val duration: Long = 0)

    fun getVideoInfo(path: String): VideoInfo {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            fun number(key: Int) = retriever.extractMetadata(key)?.toIntOrNull() ?: 0
            VideoInfo(
                number(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                number(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                number(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION),
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
            )
        } catch (e: Exception) {
            VideoInfo(0, 0, 0)
        } finally {
            retriever.release()
        }
    }
}
