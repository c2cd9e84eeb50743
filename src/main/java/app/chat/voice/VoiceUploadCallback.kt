/*
 * Reacts to the upload of a recorded voice clip for a FirstVoiceWidget. A failure shows the
 * send-failed dialog and reports through RedPacketRainFlow; a success keeps the local recording
 * under a name taken from the url, resets the widget and hands url, local path and duration to its
 * listener.
 */
package app.chat.voice

import android.content.Context

import com.garnevio.xiangyue.imbizcomponent.view.FirstVoiceWidget

import app.device.AccountUtils
import app.device.AppDirs
import app.device.RedPacketRainFlow
import app.device.StringUtils
import app.upload.UploadDialogFragment

import app.log.Logger2

class VoiceUploadCallback(val widget: FirstVoiceWidget, val context: Context) : UploadDialogFragment.UploadDialogListener {
    override fun onFailure() {
        //上传失败
        RecordDialog(context).showSendFailed()
        RedPacketRainFlow.notifyFailure("")
    }

    override fun onSuccess(url: String?) {
        // An empty url counts as a failed upload, so the user sees the same dialog.
        if (StringUtils.isEmpty(url)) {//文件路径为空
            onFailure()
            return
        }
        Logger2.info("", "录音文件上传成功$url")
        val name = AccountUtils.getName(url)
        AppDirs.saveAudio(widget.realFilePath, name);
        //重置状态
        widget.resetOtherStatuses(-1)
        widget.listener?.onDataReady(url
                ?: "", widget.realFilePath, widget.audioDuration.toString())
    }
}
