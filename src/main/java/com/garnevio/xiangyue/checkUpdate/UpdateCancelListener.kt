/*
 * Handles the cancel choice on the update prompt by closing the dialog and posting a tracking
 * event tagged with the offered version.
 */
package com.garnevio.xiangyue.checkUpdate

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkCancelClickTrack
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUpdateModel
import app.event.EventPoster

internal class UpdateCancelListener(private val gsUpdateModel: GSUpdateModel) : (Dialog) -> Unit {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(dialog: Dialog): Unit {
        // If a patch set through changeQuickRedirect supports this call, neither the dismiss nor
        // the tracking event happens here.
        if (PatchProxy.proxy(arrayOf<Any>(dialog), this, changeQuickRedirect, false, 6095, arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) return
        dialog.dismiss()
        EventPoster.postSafely(UpdateApkCancelClickTrack(gsUpdateModel.version))
    }
}
