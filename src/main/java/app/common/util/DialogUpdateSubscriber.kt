/*
 * Passes download progress from an UpdateManager.ProgressObserver to the shared UpdateDialogHelper
 * dialog and posts track events tagged with the update model's version. At 100 or more it
 * dismisses the dialog passed to the constructor, clears the shared reference and posts a
 * completion event; onError posts a failure event.
 */
package app.common.util

import android.app.Dialog
import android.content.Context
import app.event.EventPoster
import app.update.UpdateManager
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkUpdateCompleteTrack
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkUpdateFailTrack
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUpdateModel

class DialogUpdateSubscriber(private val dialog: Dialog, private val updateModel: GSUpdateModel, val context3: Context) : UpdateManager.ProgressObserver(context3) {

    override fun onProgress(i: Int) {
        super.onProgress(i)
        UpdateDialogHelper.updateDialog?.let {
            it.setProgress(i)
        }
        if (i >= 100) {
            //下载完毕后dismiss
            dialog.dismiss()
            // Once this is cleared, later progress calls skip the dismissed dialog.
            UpdateDialogHelper.updateDialog = null
            EventPoster.postSafely(UpdateApkUpdateCompleteTrack(updateModel.version))
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        EventPoster.postSafely(UpdateApkUpdateFailTrack(updateModel.version))
    }
}
