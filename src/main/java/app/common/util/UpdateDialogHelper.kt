/*
 * Keeps the most recently saved update model. When its parsed version is newer than the installed
 * one, it builds an APK update dialog for the activity returned by getTopNonMixVideoChatActivity.
 * saveUpdateModel must run before checkUpdate; checkUpdate then calls showDialog, which stores the
 * new dialog in updateDialog. Mode 1 builds a non-cancelable dialog whose confirm button starts a
 * download tracked by UpdateProgressSubscriber. Mode 2 is limited by a stored formatted time, and
 * its cancel button clears updateDialog. Dialog creation and confirm clicks post tracking events.
 */
package app.common.util

import android.content.Context
import app.activity.stack.ActivityStackManager
import app.device.PrefStore
import app.device.ToastUtils
import app.device.VersionUtils
import app.event.EventPoster
import app.ui.dialog.ApkVersionUpdateDialog as ApkUpdateDialog
import app.update.UpdateManager
import com.garnevio.xiangyue.commoncomponent.R
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkCancelClickTrack
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkDialogShowTimeTrack
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkUpdateClickTrack
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUpdateModel
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity

/**
 * 保存最新的更新信息，并在栈顶页面弹出 APK 更新弹窗
 */
object UpdateDialogHelper {
    /**
     * Current dialog. While it is showing, it blocks both new dialogs and model updates; the mode
     * 2 cancel button resets it to null.
     */
    var updateDialog: ApkUpdateDialog? = null
    private var updateModel: GSUpdateModel? = null

    fun checkUpdate() {
        updateModel ?: return
        // Example: a parsed remote 120 against a local 120 returns at the next check; only a
        // strictly larger remote version continues.
        val versionCode: Int = VersionUtils.parseVersion(updateModel!!.version)
        val local: Int = VersionUtils.currentVersion()
        if (versionCode <= local) {
            return
        }

        val topNonMixVideoChatActivity: BaseActivity? = ActivityStackManager.getInstance().getTopNonMixVideoChatActivity()
        // Without a matching activity no dialog is built, and the model stays saved for a later
        // checkUpdate.
        showDialog(topNonMixVideoChatActivity ?: return, updateModel!!)
    }

    private fun showDialog(context: Context, updateModel: GSUpdateModel) {
        if (updateDialog?.isShowing == true) {
            return
        }
        // Any mode other than 1 or 2 creates nothing.
        when (updateModel.mode) { //1.强制更新 2.建议更新
            1 -> {
                val content = when {
                    updateModel.desc_html.isNullOrEmpty().not() -> updateModel.desc_html
                    updateModel.title.isNullOrEmpty().not() -> updateModel.title
                    else -> context.getString(R.string.found_new_version)
                }
                val cancelTip = context.getString(R.string.try_again)
                val confireTip = if (updateModel.confirmdesc.isNullOrBlank()) context.getString(R.string.dialog_down) else updateModel.confirmdesc
                // Reuses the previous dialog's negative listener; with no earlier dialog this is
                // null.
                val listener = updateDialog?.negativeListener
                val newDialog = ApkUpdateDialog.create(context,content,cancelTip,confireTip, listener, { _ ->
                    EventPoster.postSafely(
                        UpdateApkUpdateClickTrack(updateModel.version),
                    )
                    // At click time updateDialog is the dialog stored below, so its progress
                    // resets before the download subscribes.
                    updateDialog?.setProgress(0)
                    ToastUtils.show(context.getString(R.string.server_downloading))
                    UpdateManager.updateNewApk(context, updateModel.url).subscribe(UpdateProgressSubscriber(updateModel, context))
                })
                newDialog.apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                }
                EventPoster.postSafely(
                    UpdateApkDialogShowTimeTrack(updateModel.version),
                )
                updateDialog = newDialog
            }
            2 -> {
                val format: String = TimeFormatter.formatDefault(System.currentTimeMillis())
                // An equal stored value means this formatted time already produced a dialog, so it
                // returns without one; a new value is saved before building.
                if (PrefStore.common.getString(PrefStore.PrefKeys.updateDialogTime, "") == format) {
                    return
                }

                PrefStore.common.putString(PrefStore.PrefKeys.updateDialogTime, value = format)
                val content: String = when {
                    updateModel.desc_html.isNullOrEmpty().not() -> updateModel.desc_html
                    updateModel.title.isNullOrEmpty().not() -> updateModel.title
                    else -> context.getString(R.string.found_new_version)
                }
                val cancelTip = if (updateModel.canceldesc.isNullOrBlank()) context.getString(R.string.dialog_update_cancel) else updateModel.canceldesc
                val confirmTip = if (updateModel.confirmdesc.isNullOrBlank()) context.getString(R.string.dialog_update_confirm) else updateModel.confirmdesc
                val newDialog = ApkUpdateDialog.create(context,content, cancelTip, confirmTip, { dialog ->
                    dialog.dismiss()
                    // Dropping the dismissed dialog also means a later mode 1 dialog reuses no
                    // negative listener from it.
                    updateDialog = null
                    EventPoster.postSafely(
                        UpdateApkCancelClickTrack(updateModel.version),
                    )
                }, { dialog ->
                    EventPoster.postSafely(
                        UpdateApkUpdateClickTrack(updateModel.version),
                    )
                    ToastUtils.show(context.getString(R.string.server_downloading))
                    updateDialog?.setProgress(0)
                    // Unlike mode 1, the subscriber here also receives the clicked dialog.
                    UpdateManager.updateNewApk(context, updateModel.url)
                        .subscribe(DialogUpdateSubscriber(dialog, updateModel, context))
                })
                newDialog.apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                }
                EventPoster.postSafely(
                    UpdateApkDialogShowTimeTrack(updateModel.version),
                )
                updateDialog = newDialog
            }
        }
    }

    fun saveUpdateModel(updateModel: GSUpdateModel?) {
        // While a dialog is visible, new models are ignored so the displayed one stays in
        // updateModel. Otherwise a null model clears it and makes checkUpdate return early.
        if (updateDialog?.isShowing == true) {
            return
        }
        this.updateModel = updateModel
    }
}
