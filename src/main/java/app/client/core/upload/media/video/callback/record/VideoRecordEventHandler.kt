/*
 * Updates the video record fragment from the Zego SDK's recording callbacks. Each progress tick
 * writes the elapsed time as mm:ss into tv_time. Once the duration passes the activity's maximum,
 * it resets the start icon and hint, stops local media and clears the fragment's isRecording flag.
 * A SUCCESS state hands the fragment's file path to its videoListener.
 */
package app.client.core.upload.media.video.callback.record

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.util.TimeFormatter
import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.verify.video.GSVideoRecordActivity
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler
import im.zego.zegoexpress.constants.ZegoDataRecordState
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.entity.ZegoDataRecordConfig
import im.zego.zegoexpress.entity.ZegoDataRecordProgress
import app.log.Logger2

class VideoRecordEventHandler(
    private val fragment: GSVideoRecordFragment
) : IZegoDataRecordEventHandler() {

    override fun onCapturedDataRecordProgressUpdate(
        progress: ZegoDataRecordProgress,
        config: ZegoDataRecordConfig,
        channel: ZegoPublishChannel
    ) {
        (fragment.contentView?.findViewById<View>(R.id.tv_time) as TextView).text =
            TimeFormatter.formatMillis(progress.duration, "mm:ss")
        // The comparison is strict, so a duration exactly equal to getMaxDuration() keeps
        // recording and only the first tick above it stops.
        if (progress.duration > GSVideoRecordActivity.getMaxDuration()) {
            ToastUtils.show("录制时间过长，已停止录制")
            (fragment.contentView?.findViewById<View>(R.id.iv_video) as ImageView)
                .setImageResource(R.drawable.icon_video_start)
            (fragment.contentView?.findViewById<View>(R.id.tv_hint) as TextView).text = "点击开始录制"
            // Capture is stopped before isRecording is cleared, so the flag matches the start icon
            // and hint that were just restored.
            fragment.getStreamOperator().stopLocalMedia()
            fragment.isRecording = false
        }
    }

    override fun onCapturedDataRecordStateUpdate(
        state: ZegoDataRecordState,
        errorCode: Int,
        config: ZegoDataRecordConfig,
        channel: ZegoPublishChannel
    ) {
        // Only SUCCESS is acted on; other states and the errorCode are ignored here.
        if (state == ZegoDataRecordState.SUCCESS) {
            Logger2.log("GSVideoRecordFragment", "ZegoDataRecordState.SUCCESS")
            //录制成功回调
            fragment.getFile()?.absolutePath?.let {
                // The listener is called only when both getFile() and its absolutePath are
                // non-null.
                fragment.videoListener?.onPathPicked(it)
            }
        }
    }
}
