package app.videochat.state

import b.u.P
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams

object VideoChatState {
    var videoChatParams: VideoChatParams? = null

    var isAvailable = false

    var isMuted = false

    var isVideoEnabled = false

    val stringLiveData = P<String>()

    var callStatus = 0

}
