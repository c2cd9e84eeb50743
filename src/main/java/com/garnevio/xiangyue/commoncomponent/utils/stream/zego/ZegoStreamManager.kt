/*
 * Wraps the ZegoExpressEngine singleton behind IStreamOperator so callers can join rooms, preview,
 * publish, play, record and tune beauty settings. init creates and configures the engine once,
 * then registers a texture beauty filter and an engine event handler kept in shared
 * VideoFilterRegistry fields. Engine callbacks come back to the app as EventBus EventMessage posts
 * whose payload is "true" or "false". Later calls look up the engine through getEngine() and do
 * nothing, or return false, when none exists, so init must run first. release clears the registry
 * fields and destroys the engine, and currentRoom records the one room this instance logged into.
 */
package com.garnevio.xiangyue.commoncomponent.utils.stream.zego

import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile

import app.common.CommonAppConfig
import app.common.event.EventMessage
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.common.user.UserManager
import d.app.core.base.utils.AppContext
import com.garnevio.xiangyue.commoncomponent.utils.stream.IStreamOperator
import app.effects.video.TextureVideoFilter as VideoFilterGLTex2D
import app.effects.video.BeautyEffectManager as VideoFilterRegistry

import app.log.Logger2

import org.greenrobot.eventbus.EventBus

import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoAudioCodecID
import im.zego.zegoexpress.constants.ZegoDeviceExceptionType
import im.zego.zegoexpress.constants.ZegoDeviceType
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.constants.ZegoVideoBufferType
import im.zego.zegoexpress.constants.ZegoVideoConfigPreset
import im.zego.zegoexpress.entity.ZegoAudioConfig
import im.zego.zegoexpress.entity.ZegoBeautifyOption
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig
import im.zego.zegoexpress.entity.ZegoDataRecordConfig
import im.zego.zegoexpress.entity.ZegoEngineProfile
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser
import im.zego.zegoexpress.entity.ZegoVideoConfig

import org.json.JSONObject

import java.util.ArrayList

/**
 * The engine, filter and event handler are process-wide, so the only state kept per instance is
 * currentRoom.
 */
class ZegoStreamManager : IStreamOperator {

    private val TAG = "Zego"

    /**
     * Id of the last room this instance logged into, and null when none. init and logoutRoom reset
     * it.
     */
    private var currentRoom: String? = null
    /**
     * Returns at once if an engine already exists, so a second call keeps the first configuration
     * and leaves currentRoom alone.
     */
    @Synchronized
    override fun init(){
        if (ZegoExpressEngine.getEngine() != null) {
            return
        }
        // A new engine starts outside any room, so a stale id would make loginRoom skip a login
        // that is needed.
        currentRoom = null
        val profile = ZegoEngineProfile()
        val appSign: String
        appSign = "YOUR_ZEGO_APP_SIGN" // ZEGO派发的Sign
        profile.appID =  CommonAppConfig.ZEGO_APP_ID
        profile.appSign = appSign
        profile.scenario = ZegoScenario.GENERAL
        profile.application = AppContext.getApplication()
        // The event handler is null here and is attached later through setEventHandler once it has
        // been built.
        ZegoExpressEngine.createEngine(profile, null)

        val config = ZegoAudioConfig()
        config.codecID = ZegoAudioCodecID.NORMAL2
        // Each call fetches the engine again, so if createEngine produced none these setup steps
        // have no effect.
        ZegoExpressEngine.getEngine()?.setAudioConfig(config)
        val videoConfig = ZegoVideoConfig(ZegoVideoConfigPreset.PRESET_720P)
        ZegoExpressEngine.getEngine()?.setVideoConfig(videoConfig)
        val cusConfig = ZegoCustomVideoProcessConfig()
        // The texture buffer type matches TextureVideoFilter, which returns frames as GL texture
        // ids through sendCustomVideoProcessedTextureData.
        cusConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D
        ZegoExpressEngine.getEngine()?.enableCustomVideoProcessing(true, cusConfig)

        // Created only when the registry slot is empty, so it outlives repeated init calls until
        // release sets it to null.
        if (VideoFilterRegistry.filterCallback == null) {
            VideoFilterRegistry.filterCallback = object :VideoFilterGLTex2D.ProcessHandlerListener{
                // Marks the beauty manager to reapply its parameters and posts "beauty_callback"
                // so listeners can push the current values.
                override fun needSetparams() {
                    VideoFilterRegistry.getInstance(AppContext.getApplication()).setParamsNeeded(true)
                    EventBus.getDefault().post(EventMessage("beauty_callback",""))
                }

                override fun processHandlerOnStop() {
                    EventBus.getDefault().post(EventMessage("beauty_onstop_callback",""))
                }

                override fun sendCustomVideoProcessedTextureData(
                    textureID: Int,
                    width: Int,
                    height: Int,
                    referenceTimeMillisecond: Long,
                    channel: ZegoPublishChannel?
                ) {
                    // Hands the filtered texture back to the engine on the given channel, where it
                    // takes the place of the raw captured frame.
                    ZegoExpressEngine.getEngine()?.sendCustomVideoProcessedTextureData(textureID,width,height,referenceTimeMillisecond,channel)
                }

            }//滤镜View回调，用来传递滤镜参数
        }
        // The filter is built with filterCallback, so the callback block above has to run first.
        // The engine's process handler is set only in this branch, when a new filter is created.
        if (VideoFilterRegistry.videoFilter == null) {
            VideoFilterRegistry.videoFilter = VideoFilterGLTex2D(AppContext.getApplication(), VideoFilterRegistry.filterCallback)
            ZegoExpressEngine.getEngine()?.setCustomVideoProcessHandler(VideoFilterRegistry.videoFilter)//设置自定义视频预处理回调
        }
        ZegoExpressEngine.getEngine()?.enableHardwareDecoder(true)

        ZegoExpressEngine.getEngine()?.enableHardwareEncoder(true)
        // Built once and kept in the registry, like the filter, until release clears it.
        if (VideoFilterRegistry.eventHandler == null){
            VideoFilterRegistry.eventHandler = (object : IZegoEventHandler() {
                override fun onDebugError(errorCode: Int, funcName: String, info: String) {
                    Logger2.log("ZG", "onDebugError:$errorCode, funcName=$funcName, info=$info")
                }

                override fun onLocalDeviceExceptionOccurred(
                    exceptionType: ZegoDeviceExceptionType?,
                    deviceType: ZegoDeviceType?,
                    deviceName: String?
                ) {
                    Logger2.log("ZG", "onLocalDeviceExceptionOccurred:exceptionType=" + exceptionType?.value() + ",deviceType=" + deviceType?.value())
                    super.onLocalDeviceExceptionOccurred(exceptionType, deviceType, deviceName)
                }

                override fun onRoomStateUpdate(
                    roomID: String,
                    state: ZegoRoomState,
                    errorCode: Int,
                    extendedData: JSONObject
                ) {
                }

                override fun onRoomUserUpdate(
                    roomID: String,
                    updateType: ZegoUpdateType,
                    userList: ArrayList<ZegoUser>
                ) {
                }

                override fun onRoomStreamUpdate(
                    roomID: String?,
                    updateType: ZegoUpdateType?,
                    streamList: ArrayList<ZegoStream>?,
                    extendedData: JSONObject?
                ) {
                    super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData)
                }

                override fun onPublisherStateUpdate(
                    streamID: String,
                    state: ZegoPublisherState,
                    errorCode: Int,
                    extendedData: JSONObject
                ) {
                    // Only PUBLISHING posts "true". Every other publisher state, such as
                    // requesting or not publishing, posts "false".
                    Logger2.log("ZG", "onPublisherStateUpdate:$errorCode, extendedData=$extendedData")
                    if (state == ZegoPublisherState.PUBLISHING) {
                        EventBus.getDefault().post(EventMessage("publisher_state_update","true"))
                    } else {
                        EventBus.getDefault().post(EventMessage("publisher_state_update","false"))
                    }
                }

                override fun onPlayerStateUpdate(
                    streamID: String,
                    state: ZegoPlayerState,
                    errorCode: Int,
                    extendedData: JSONObject
                ) {
                    // The same rule as the publisher: PLAYING posts "true" and every other player
                    // state posts "false".
                    if (state == ZegoPlayerState.PLAYING) {
                        EventBus.getDefault().post(EventMessage("player_state_update","true"))
                    } else {
                        EventBus.getDefault().post(EventMessage("player_state_update","false"))
                    }
                }

                override fun onPublisherQualityUpdate(streamID: String?, quality: ZegoPublishStreamQuality?) {
                    super.onPublisherQualityUpdate(streamID, quality)
                    // "true" means poor quality (BAD or DIE). A null quality gives a null level,
                    // which matches neither, so it posts "false".
                    if (quality?.level == ZegoStreamQualityLevel.BAD || quality?.level == ZegoStreamQualityLevel.DIE) {
                        EventBus.getDefault().post(EventMessage("publisher_quality_update","true"))
                    } else {
                        EventBus.getDefault().post(EventMessage("publisher_quality_update","false"))
                    }
                }

                override fun onPlayerQualityUpdate(streamID: String, quality: ZegoPlayStreamQuality?) {
                    super.onPlayerQualityUpdate(streamID, quality)
                    // Same mapping as publisher quality: BAD or DIE posts "true", anything else,
                    // including null, posts "false".
                    if (quality?.level == ZegoStreamQualityLevel.BAD || quality?.level == ZegoStreamQualityLevel.DIE) {
                        EventBus.getDefault().post(EventMessage("player_quality_update","true"))
                    } else {
                        EventBus.getDefault().post(EventMessage("player_quality_update","false"))
                    }
                }
            })

            ZegoExpressEngine.getEngine()?.setEventHandler(VideoFilterRegistry.eventHandler)
        }
    }


    override fun loginRoom(
        roomId: String,
        userModel: GSProfile
    ){
        Logger2.log(TAG, "loginRoom: $roomId")
        // Skips the login when the room equals currentRoom or no engine exists. currentRoom
        // is set only when a login is actually issued.
        if (roomId != currentRoom && ZegoExpressEngine.getEngine() != null) { //没有登录房间，登录房间
            currentRoom = roomId
            // For example, loginRoom("A") twice sends one login. After logoutRoom, loginRoom("A")
            // logs in again. The user id is the current user's uid, and the cast throws if the
            // current user is not a GSUserInfo.
            ZegoExpressEngine.getEngine()?.loginRoom(roomId,ZegoUser((UserManager.getInstance().getCurrentUser() as UserInfo).uid.toString(), userModel.nick))
        }
    }

    /**
     * Returns false when there is no engine or no recorded room. Otherwise it logs out of the
     * roomId passed in, which can differ from currentRoom, and clears currentRoom.
     */
    override fun logoutRoom(roomId: String): Boolean {
        Logger2.log(TAG, "logoutRoom: $roomId")
        if (ZegoExpressEngine.getEngine() == null) {
            return false
        }
        if (currentRoom.isNullOrBlank()) {
            return false
        }
        ZegoExpressEngine.getEngine()?.logoutRoom(roomId)
        currentRoom = null
        return true
    }

    /**
     * true only says the stop was issued. false means there was no engine.
     */
    override fun stopPreview(): Boolean {
        if (ZegoExpressEngine.getEngine() == null) {
            return false
        }
        ZegoExpressEngine.getEngine()?.stopPreview()
        return true
    }

    override fun stopPushStream(): Boolean {
        if (ZegoExpressEngine.getEngine() == null) {
            return false
        }
        ZegoExpressEngine.getEngine()?.stopPublishingStream()
        return true
    }

    /**
     * Does nothing when no engine exists, because of the safe call.
     */
    override fun startPreview(zegoCanvas: ZegoCanvas) {
        ZegoExpressEngine.getEngine()?.startPreview(zegoCanvas)
    }

    override fun startPushStream(
        streamId: String,
        zegoCanvas: ZegoCanvas
    ) {
        // Preview starts first so the local camera renders into the canvas while the stream is
        // published.
        startPreview(zegoCanvas)
        ZegoExpressEngine.getEngine()?.startPublishingStream(streamId)
    }

    override fun startPullStream(
        streamId: String,
        zegoCanvas: ZegoCanvas
    ) {
        // Renders the remote stream into the given canvas. Without an engine nothing happens.
        ZegoExpressEngine.getEngine()?.startPlayingStream(streamId, zegoCanvas)
    }

    override fun stopPullStream(streamId: String){
        ZegoExpressEngine.getEngine()?.stopPlayingStream(streamId)
    }

    override fun mutePushStreamAudio(mute: Boolean){
        ZegoExpressEngine.getEngine()?.muteMicrophone(mute)
    }

    override fun mutePushStreamVideo(mute: Boolean){
        // The flag is inverted: mute = true turns the camera off, so no video frames are captured.
        ZegoExpressEngine.getEngine()?.enableCamera(!mute)
    }

    override fun mutePlayingStreamAudio(streamId: String, mute: Boolean) {
        ZegoExpressEngine.getEngine()?.mutePlayStreamAudio(streamId, mute)
    }

    /**
     * Mutes video for this one played stream only, and leaves others untouched.
     */
    override fun mutePlayingStringVideo(streamId: String, mute: Boolean){
        ZegoExpressEngine.getEngine()?.mutePlayStreamVideo(streamId, mute)
    }

    /**
     * Applied through the engine's setBeautifyOption, not through the registry filter that init
     * installs.
     */
    override fun updateZegoBeautifyOption(polishStep: Double, whitenFactor: Double, sharpenFactor: Double){
        val zGBeautifyOption = ZegoBeautifyOption()
        zGBeautifyOption.polishStep = polishStep
        zGBeautifyOption.whitenFactor = whitenFactor
        zGBeautifyOption.sharpenFactor = sharpenFactor

        ZegoExpressEngine.getEngine()?.setBeautifyOption(zGBeautifyOption)
    }

    /**
     * Callbacks and the filter are detached before the engine is destroyed. callback runs after
     * the asynchronous destroy finishes, or at once when no engine exists. If an exception is
     * thrown, it is swallowed and callback is not called. currentRoom is kept here; the next init
     * that creates an engine resets it.
     */
    override fun release(callback: ()->Unit) {
        try {
            VideoFilterRegistry.filterCallback = null
            VideoFilterRegistry.videoFilter?.setCallback(null)
            VideoFilterRegistry.videoFilter = null
            ZegoExpressEngine.getEngine()?.setCustomVideoProcessHandler(null)
            VideoFilterRegistry.eventHandler = null
            if (ZegoExpressEngine.getEngine() != null) {
                ZegoExpressEngine.getEngine()?.setEventHandler(null)
                ZegoExpressEngine.destroyEngine {
                    Logger2.log(TAG, "ZegoExpressEngine destroyEngine")
                    callback()
                }
            }else{
                callback()
            }
        } catch (e: java.lang.Exception) {
            return
        }
    }

    /**
     * Set this before startLocalMedia so recording state and progress events reach the listener.
     */
    override fun setRecordingListener(recordingListener: IZegoDataRecordEventHandler) {
        ZegoExpressEngine.getEngine()?.setDataRecordEventHandler(recordingListener)
    }

    override fun startLocalMedia(recordConfig: ZegoDataRecordConfig) {
        // Records captured data from the MAIN publish channel only, the same channel
        // stopLocalMedia stops.
        ZegoExpressEngine.getEngine()?.startRecordingCapturedData(recordConfig, ZegoPublishChannel.MAIN)
    }

    override fun stopLocalMedia() {
        ZegoExpressEngine.getEngine()?.stopRecordingCapturedData(ZegoPublishChannel.MAIN)
    }

    override fun switchCamera(isFront: Boolean) {
        // true selects the front camera and false the rear one.
        ZegoExpressEngine.getEngine()?.useFrontCamera(isFront)
    }


}
