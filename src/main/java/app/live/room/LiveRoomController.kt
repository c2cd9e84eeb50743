/*
 * Declares what a live room backend must offer: logging in and out of a room with a user profile,
 * pushing the local stream with a preview, pulling remote streams, muting audio or video on either
 * side, beauty and camera settings, and local recording.
 */
package app.live.room

import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoDataRecordConfig

/**
 * 房间控制类
 */
interface LiveRoomController {

  fun init()

  fun release(callback: () -> Unit)

  fun loginRoom(roomId: String, profile: GSProfile)

  fun logoutRoom(roomId: String): Boolean

  fun mutePushStreamAudio(mute: Boolean)

  fun mutePushStreamVideo(mute: Boolean)

  fun startPushStream(streamId: String, zegoCanvas: ZegoCanvas)

  fun stopPushStream(): Boolean

  fun stopPreview(): Boolean

  fun startPullStream(streamId: String, zegoCanvas: ZegoCanvas)

  fun stopPullStream(streamId: String)

  fun updateZegoBeautifyOption(smoothness: Double, whitening: Double, sharpness: Double)

  fun startPreview(canvas: ZegoCanvas)

  fun switchCamera(enable: Boolean)

  fun mutePlayingStringVideo(streamId: String, mute: Boolean)

  fun mutePlayingStreamAudio(streamId: String, mute: Boolean)

  /**
   * Recording takes a Zego data record config, and setRecordingListener supplies the handler that
   * receives Zego's recording events.
   */
  fun startLocalMedia(config: ZegoDataRecordConfig)

  fun stopLocalMedia()

  fun setRecordingListener(listener: IZegoDataRecordEventHandler)

}
