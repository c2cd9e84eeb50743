/*
 * Turns RxFFmpeg callbacks into sends on a channelFlow producer, pairing each percentage with the
 * output path.
 */
package app.video.compress

import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.isActive

// 把 FFmpeg 回调转成 channelFlow 里的发送动作，保持压缩进度上报。
class FFmpegProgressListener(
    private val producer: ProducerScope<Pair<Int, String>>,
    private val outputPath: String
) : RxFFmpegInvoke.IFFmpegListener {
    override fun onCancel() {
        producer.cancel("operate cancel")
    }

    override fun onError(message: String?) {
        // The producer is cancelled with the FFmpeg message as its cause text, so collection ends
        // with a CancellationException rather than completing normally.
        producer.cancel(message ?: "operate error")
    }

    override fun onFinish() {
        producer.trySend(100 to outputPath)
        // Closing the channel after sending 100 ends collection normally and lets the producer's
        // awaitClose run its cleanup.
        producer.channel.close()
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        // 收集方已取消时中止 FFmpeg 并删除未完成的输出文件
        if (!producer.isActive) {
            RxFFmpegInvoke.getInstance().exit()
            File(outputPath).takeIf { it.exists() }?.delete()
            producer.cancel("operate cancel")
        }
        // Values outside 0..99 are dropped (100 is sent by onFinish); trySend never suspends.
        if (progress in 0..99) {
            producer.trySend(progress to outputPath)
        }
    }
}
