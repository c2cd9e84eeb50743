/*
 * Handles the confirm choice on the update prompt: it posts an update-click tracking event, shows
 * a downloading toast, resets the activity's progress dialog to zero, and starts the APK download
 * from the model's URL.
 */
package com.garnevio.xiangyue.checkUpdate

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkUpdateClickTrack
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUpdateModel
import app.event.EventPoster
import app.device.ToastUtils
import app.account.logout.DownloadProgressListener
import app.update.UpdateManager

internal class UpdateConfirmListener(private val gsUpdateModel: GSUpdateModel, private val activity: GSSettingVMActivity) : (Dialog) -> Unit {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(dialog: Dialog): Unit {
        if (PatchProxy.proxy(arrayOf<Any>(dialog), this, changeQuickRedirect, false, 6098, arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) return
        EventPoster.postSafely(UpdateApkUpdateClickTrack(gsUpdateModel.version))
        ToastUtils.show(activity.getString(com.garnevio.xiangyue.checkupdate.R.string.server_downloading))
        // rmTipsDialog may be null; then the progress reset is skipped, but the download still
        // starts.
        val progressDialog = activity.rmTipsDialog
        progressDialog?.setProgress(0)
        // The prompt dialog is not dismissed here; it is passed to DownloadProgressListener
        // together with the model.
        UpdateManager.updateNewApk(activity, gsUpdateModel.url).subscribe(DownloadProgressListener(activity, gsUpdateModel, dialog))
    }
}
