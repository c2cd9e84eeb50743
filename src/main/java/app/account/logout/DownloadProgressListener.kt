/*
 * Update-download observer for the settings screen. Each progress value goes to the base
 * ProgressObserver and to the activity's rmTipsDialog, when one is set. When progress reaches 100
 * it posts a completion track event with the model's version and dismisses the given dialog. On
 * error it posts a failure track event after the base handling.
 */
package app.account.logout

import android.app.Dialog
import app.event.EventPoster
import app.update.UpdateManager
import com.garnevio.xiangyue.checkUpdate.GSSettingVMActivity
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkUpdateCompleteTrack
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkUpdateFailTrack
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUpdateModel

class DownloadProgressListener(
    private val activity: GSSettingVMActivity,
    private val model: GSUpdateModel,
    private val dialog: Dialog
) : UpdateManager.ProgressObserver(activity) {

        override fun onProgress(progress: Int) {
        super.onProgress(progress)
        activity.rmTipsDialog?.setProgress(progress)
        // Using >= means an overshooting value still finishes the download, but each further
        // report of 100 or more posts the event and dismisses again.
        if (progress >= 100) {
            EventPoster.postSafely(UpdateApkUpdateCompleteTrack(
                model.version
            ))
            dialog.dismiss()
        }
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        EventPoster.postSafely(UpdateApkUpdateFailTrack(
            model.version
        ))
    }
}
