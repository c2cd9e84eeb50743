/*
 * Binds the current CompressInfo from FFmpegCompressor to the compression service's connection
 * state. On connect the binder is wrapped in a Messenger, stored on the anchor found by the
 * result's belong tag, and used to send the request. On disconnect that anchor's Messenger is
 * cleared and the same result is republished as failed. Neither callback does anything when there
 * is no current result.
 */
package app.video.compress

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Messenger
import android.util.Log
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.CompressInfo
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_FAILED
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_PEND

/**
 * 压缩服务的连接回调：连上后把 Messenger 交给当前任务，
 * 断开后清掉 Messenger 并把当前任务标记为失败。
 */
class CompressServiceConnection : ServiceConnection {
    override fun onServiceConnected(
        name: ComponentName?,
        binder: IBinder?
    ) {
        val compressResult: CompressInfo? = FFmpegCompressor.getCompressResult().value
        if (compressResult != null) {
            Log.e("devlog", "连上了" + compressResult.belong + " " + compressResult.input)
            val messenger = Messenger(binder)
            FFmpegCompressor.getAnchorByTag(compressResult.belong)?.let {
                it.clientMessenger = messenger
            }
            // Only a pending result is sent; a result in any other state just has its Messenger
            // stored.
            if (compressResult.state is FFM_PEND) {
                FFmpegCompressor.sendMessage(messenger, compressResult)
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        val old: CompressInfo? = FFmpegCompressor.getCompressResult().value
        if (old != null) {
            Log.e("devlog", "断开连接" + old.belong + " " + old.input)
            FFmpegCompressor.getAnchorByTag(old.belong)?.clientMessenger = null
            // copy keeps belong and input, so collectors filtering by input path receive this
            // failure for the same video.
            FFmpegCompressor.setVideoCompressResult(
                info = old.copy(state = FFM_FAILED(Exception("compress fail")))
            )
        }
    }
}
