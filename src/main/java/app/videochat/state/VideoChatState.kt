/*
 * Holds process-wide video chat state as plain mutable fields: the current parameters,
 * availability, mute and video flags, a string LiveData and a call status number. Each value is
 * reachable both through its @JvmField field and through a setter or getter, so every caller reads
 * and writes one shared copy.
 */
package app.videochat.state

import androidx.lifecycle.MutableLiveData
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams

object VideoChatState {
    @JvmField var videoChatParams: VideoChatParams? = null

    fun setVideoChatParams(params: VideoChatParams?) {
        videoChatParams = params
    }

    @JvmField var isAvailable = false

    fun isAvailable(): Boolean = isAvailable

    fun setAvailable(available: Boolean) {
        isAvailable = available
    }

    fun setIsAvailable(available: Boolean) = setAvailable(available)

    @JvmField var isMuted = false

    fun setMuted(muted: Boolean) {
        isMuted = muted
    }

    var isVideoEnabled = false

    @JvmField val stringLiveData = MutableLiveData<String>()

    fun getStringLiveData(): MutableLiveData<String> = stringLiveData

    /**
     * getAuthStatus returns this same value, so setCallStatus also changes what getAuthStatus
     * reports.
     */
    @JvmField var callStatus = 0

    fun setCallStatus(status: Int) {
        callStatus = status
    }

    /** The user's certification state as the hall reads it (2 under review, 1 or 4 not certified). */
    fun getAuthStatus(): Int = callStatus

}
