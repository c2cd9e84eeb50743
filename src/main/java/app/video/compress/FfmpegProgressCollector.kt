/*
 * Turns each progress value emitted by a compression flow into a status message for the remote
 * service. Every emission sends, through the handler and the optional messenger, a copy of the
 * task info whose state is either running or finished.
 */
package app.video.compress

import android.os.Messenger
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.CompressInfo
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_RUNNING
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_SUCCESS
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFmpegRemoteService
import kotlinx.coroutines.flow.FlowCollector

class FfmpegProgressCollector (
    private val service: FFmpegRemoteService.MessengerHandler,
    private val info: CompressInfo,
    private val messenger: Messenger?,
): FlowCollector<Any> {


    override suspend fun emit(value: Any) {
        // Anything that is not a Pair throws ClassCastException here, inside emit.
        val (progress, path) = value as Pair<Int, String>
        // A value of 100 or more counts as done: (100, path) sends FFM_SUCCESS(path), while (42,
        // path) sends FFM_RUNNING(42).
        if( progress >= 100 ){
            FFmpegRemoteService.MessengerHandler.send(service, this.info.copy(state = FFM_SUCCESS(path)), messenger)
        }else{
            FFmpegRemoteService.MessengerHandler.send(service, this.info.copy(state = FFM_RUNNING(progress)), messenger)
        }
    }

}
