/*
 * Models a video's progress from compression to upload as a sealed hierarchy. fromState turns
 * compression states into these values; the upload states are never produced by it.
 */
package user.album.select

import app.video.compress.CompressState
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_FAILED
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_PEND
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_RUNNING
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_SUCCESS

sealed class VIDEO_STATE {
    object COMPRESS_PEND : VIDEO_STATE()
    /**
     * Progress is copied unchanged from the compression state and is not range-checked here.
     */
    data class COMPRESS_RUNNING(val progress: Int) : VIDEO_STATE()
    data class COMPRESS_SUCCESS(val path: String) : VIDEO_STATE()
    /**
     * Used both for failed compression and for any unrecognised compression state, so the two
     * cases can't be told apart.
     */
    object VIDEO_STATE_FAILED : VIDEO_STATE()
    object UPLOAD_RUNNING : VIDEO_STATE()
    data class UPLOAD_SUCCESS(val url: String) : VIDEO_STATE()

    companion object {
        fun fromState(state: CompressState): VIDEO_STATE {

            // CompressState is an open interface: a state other than these four counts as failed.
            return when (state) {
                is FFM_PEND -> COMPRESS_PEND
                is FFM_SUCCESS -> {
                    // The compressed file's path is copied from the compression state.
                    COMPRESS_SUCCESS(state.path)
                }
                is FFM_FAILED -> VIDEO_STATE_FAILED
                is FFM_RUNNING -> {
                    COMPRESS_RUNNING(state.progress)
                }
                else -> VIDEO_STATE_FAILED
            }
        }
    }
}
