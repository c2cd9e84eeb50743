/*
 * Probes a video file into a VideoInfo. It rejects missing or empty files, asks RxFFmpeg for the
 * media info string and parses that into a key-value map. It then reads bitrates, duration and
 * dimensions from the map and swaps width and height for rotated video. Any exception thrown while
 * probing yields null rather than propagating.
 */
package app.video.compress

import io.microshow.rxffmpeg.AudioVideoUtils
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File

object VideoInfoParser {

    @JvmStatic
    @Suppress("NewApi")
    fun probe(path: String): VideoInfo? {
        val source = File(path)
        if(!source.exists()){
            return null
        }
        val size = source.length()
        if(size <= 0L){
            return null
        }
        return try {
            val mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(path)
            // A null or empty info string also yields null.
            if(mediaInfo.isNullOrEmpty()){
                return null
            }
            // "key=value;..." 形式的媒体信息，值只取空格前的部分
            val metadata = mediaInfo.split(";")
                .asSequence()
                .filter { it.split("=").size >= 2 }
                .map {
                // Entries without '=' are dropped. For 'a=b=c' only b is kept, and 'duration=12.5
                // s' becomes '12.5'.
                val kv = it.split("=")
                kv[0] to kv[1].split(" ")[0]
            }.toMap()

            // Parsing through float accepts '1920.0' and truncates fractions. If a key appeared
            // twice, toMap kept the last value.
            val videoWidth: Int? = metadata["videostream_codecpar_width"]?.toFloatOrNull()?.toInt()
            val videoHeight: Int? = metadata["videostream_codecpar_height"]?.toFloatOrNull()?.toInt()
            val rotation = AudioVideoUtils.getVideoRotation(path)
            // At 90 or 270 degrees a 1920x1080 stream reports width 1080 and height 1920.
            val width = if(rotation == 90 || rotation == 270) videoHeight else videoWidth
            val height = if(rotation == 90 || rotation == 270) videoWidth else videoHeight
            // Duration is parsed as a double and truncated to Long. A missing or unparseable key
            // makes only that field null.
            return VideoInfo(
                fileSize = size,
                bitRate = metadata["bit_rate"]?.toFloatOrNull(),
                duration = metadata["duration"]?.toDoubleOrNull()?.toLong(),
                width = width,
                height = height,
                rotation = rotation,
                videoBitRate = metadata["videostream_codecpar_bit_rate"]?.toFloatOrNull(),
                audioBitRate = metadata["audiostream_codecpar_bit_rate"]?.toFloatOrNull()
            ).apply {
                this.metadata = metadata
            }
        }catch (e: Exception){
            null
        }
    }

}
