/*
 * Receives the outcome of a voice upload and updates the RecordVoiceDialog that started it; both
 * paths clear uploading and close its wait dialog. On success with a non-empty URL, it copies the
 * recording to a path derived from that URL and builds an AudioBean. If voicePath is non-empty,
 * the bean goes to the activity, which the cast requires to be a GSUserVoiceRecordActivity. An
 * empty URL falls through to onFailure.
 */
package torvaria.view.dialog

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.chat.voice.animation.AudioBean
import app.device.AccountUtils
import app.device.AppDirs
import app.device.StringUtils
import app.device.ToastUtils
import app.upload.UploadDialogFragment
import com.garnevio.xiangyue.torvaria.view.chat.view.voice.GSUserVoiceRecordActivity

internal class VoiceUploadCallback(
    private val recordDialog: RecordVoiceDialog,
    private val activity: AppCompatActivity
) : UploadDialogFragment.UploadDialogListener {
    override fun onFailure() {
        recordDialog.uploading = false
        recordDialog.waitUploadDialog.dismiss()
        // No toast is shown once voicePath is empty, as it is after a success clears it.
        if (recordDialog.voicePath.isEmpty()) return
        ToastUtils.show("上传失败")
    }

    override fun onSuccess(url: String?) {
        recordDialog.uploading = false
        if (StringUtils.isEmpty(url)) {
            onFailure()
            return
        }
        app.log.Logger2.c("KK", "录音文件上传成功" + url)
        val targetPath = AccountUtils.getTargetPath(url)
        AppDirs.copyFile(recordDialog.voicePath, targetPath)
        val bean = AudioBean()
        bean.audioUrl = url
        bean.audioFile = recordDialog.voicePath
        bean.duration = recordDialog.duration.toString()
        // localPath is filled with the remark text typed in et_remark_voice, not with a file path.
        bean.localPath = recordDialog.findViewById<EditText>(com.garnevio.xiangyue.torvaria.R.id.et_remark_voice).text.toString()
        if (recordDialog.voicePath.isNotEmpty()) {
                (activity as GSUserVoiceRecordActivity).onVoiceUploaded(bean)
        }
        recordDialog.voicePath = ""
        // waitUploadDialog is dismissed on success and on failure.
        recordDialog.waitUploadDialog.dismiss()
    }
}
