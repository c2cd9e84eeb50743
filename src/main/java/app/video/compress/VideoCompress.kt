/*
 * Compresses a video toward a size limit, which is compared with fileSizeMb, and exposes the work
 * as a cold flow of percent and path pairs that runs on Dispatchers.IO. The input is probed first.
 * A file already within the limit passes through unchanged; otherwise FFmpeg runs with bit rates
 * scaled down and FFmpegProgressListener feeding the channel.
 */
package app.video.compress

import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

fun internalCompressVideo(input: String, output: String, compressSize: Float): Flow<Pair<Int, String>> =
    channelFlow {
        // The early return also skips awaitClose, so onClean does not run on this path.
        if (input.isEmpty() || !File(input).exists()) {
            cancel("file path is error path")
            return@channelFlow
        }
        val videoInfo = VideoInfoParser.probe(input)
        when {
            // Example: a 30 MB file with compressSize 50 emits 100 with the original input path,
            // and FFmpeg never runs.
            videoInfo != null && videoInfo.fileSizeMb <= compressSize -> {
                trySend(100 to input)
                channel.close()
            }

            else -> {
                // Bit rates scale by the size ratio. For example, 4000 with compressSize 20 and
                // fileSizeMb 80 gives 4000*20/80 = 1000 before the k suffix.
                val bitRate =
                    if (videoInfo != null) videoInfo.videoBitRate?.times(compressSize)?.div(videoInfo.fileSizeMb) else null
                val audioRate =
                    if (videoInfo != null) videoInfo.audioBitRate?.times(compressSize)?.div(videoInfo.fileSizeMb) else null
                if (videoInfo == null || bitRate == null || audioRate == null) {
                    cancel("$input is error path")
                    return@channelFlow
                }
                val sb = StringBuilder().apply {
                    append("-b:v ${bitRate}k")
                    append(" ")
                    append("-b:a ${audioRate}k")
                    append(" ")
                    append("-vcodec libx264").append(" ").append(videoInfo.scaleFilter())
                    append(" ")
                    append("-preset superfast")
                }
                // The paths stay whole arguments. Splitting the options on runs of spaces means an
                // empty scale filter leaves no empty argument.
                val cmd = (listOf("ffmpeg", "-y", "-i", input) + sb.toString().trim().split(" +".toRegex()) + output).toTypedArray()
                // Throws if the collector has already gone, so FFmpeg is not started for a
                // cancelled flow.
                ensureActive()
                RxFFmpegInvoke.getInstance().runCommand(cmd, FFmpegProgressListener(this, output))
            }
        }
        awaitClose {
            RxFFmpegInvoke.getInstance().onClean()
        }
    }.flowOn(Dispatchers.IO)

// 4K 及以上的视频把短边缩放到 720，其余不缩放
private fun VideoInfo.scaleFilter(): String {
    val w = width ?: 0
    val h = height ?: 0
    val longSide4k = 3840
    val shortSide4k = 2160
    // The video counts as portrait when height is at least width. For example, 2160x3840 gets
    // scale=720:-1, which sets the width to 720, while 1920x1080 gets no filter.
    val compressByHeight = h >= w
    val needScale =
        (compressByHeight && h >= longSide4k && w >= shortSide4k) || (!compressByHeight && w >= longSide4k && h >= shortSide4k)
    return if (needScale) "-vf scale=" + (if (compressByHeight) "720:-1" else "-1:720") else ""
}
