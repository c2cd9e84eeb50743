/*
 * Mirrors download progress onto the shared UpdateDialogHelper dialog and posts completion or
 * failure track events tagged with the update model's version. At 100 or more it only posts the
 * completion event; it dismisses nothing and leaves the shared dialog reference set.
 */
package app.common.util

import android.content.Context
import app.event.EventPoster
import app.update.UpdateManager
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkUpdateCompleteTrack
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkUpdateFailTrack
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUpdateModel

class UpdateProgressSubscriber(private val updateModel: GSUpdateModel, val context2: Context) : UpdateManager.ProgressObserver(context2) {

    override fun onProgress(i: Int) {
        super.onProgress(i)
        UpdateDialogHelper.updateDialog?.let {
            it.setProgress(i)
        }
        if (i >= 100) {
            EventPoster.postSafely(UpdateApkUpdateCompleteTrack(updateModel.version))
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        EventPoster.postSafely(UpdateApkUpdateFailTrack(updateModel.version))
    }
}
