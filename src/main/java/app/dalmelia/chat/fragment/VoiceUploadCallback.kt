/*
 * Receives the outcome of a voice recording upload. Failure shows a resend toast, refreshes the
 * chat list when it has messages and opens the send-failed dialog; on success the local recording
 * is copied under the file name taken from the returned string, which is then stored as the voice
 * URL.
 */
package app.dalmelia.chat.fragment

import com.garnevio.xiangyue.imbizcomponent.R

import d.app.core.base.utils.AppContext
import app.upload.UploadDialogFragment
import app.chat.voice.RecordDialog
import app.device.AppDirs as FileUtils
import app.dalmelia.util.common.PathUtils
import app.device.StringUtils
import app.device.ToastUtils

import app.log.Logger2

class VoiceUploadCallback(private val chatFragment: ImChatFragment) : UploadDialogFragment.UploadDialogListener {
    override fun onFailure() {
        ToastUtils.show(AppContext.getString(R.string.sending_timeout_please_resend))
        if (ImChatFragment.getMessageCount(chatFragment) > 0) {
            val adapter = ImChatFragment.getAdapter(chatFragment)
            adapter.notifyDataSetChanged()
        }
        chatFragment.activity?.let {
            RecordDialog(it).showSendFailed()
        }
    }

    override fun onSuccess(s: String?) {
        // An empty result goes down the failure path and stops here.
        if (StringUtils.isEmpty(s)) {
            onFailure()
            return
        }
        Logger2.d("", "录音文件上传成功$s")
        val fileName = PathUtils.getFileName(s)
        FileUtils.copyFile(ImChatFragment.getRecordPath(chatFragment), fileName)
        ImChatFragment.setVoiceUrl(chatFragment, s)
    }
}
