package app.videochat.state

import androidx.lifecycle.MutableLiveData as P
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams

object VideoChatState {
    @JvmField var videoChatParams: VideoChatParams? = null

    fun setVideoChatParams(params: VideoChatParams?) {
        videoChatParams = params
    }

    var isAvailable = false

    @JvmField var isMuted = false

    fun setMuted(muted: Boolean) {
        isMuted = muted
    }

    var isVideoEnabled = false

    val stringLiveData = P<String>()

    var callStatus = 0

}
