/*
 * Shows a centered, untitled dialog with a poster whose QR code encodes the share URL, and lets
 * the user close it, share the poster image or save it to storage. A companion flag records
 * whether a poster dialog is open, so the static show helper displays only one at a time; dismiss
 * and window detachment clear it. The share and save buttons both set isSave and then enter the
 * same storage-permission flow. That flow ends in dealHasPermissions, which captures the poster
 * layout as a bitmap. The QR bitmap is built on a background task and applied on the main thread,
 * after which the poster layout is stretched to fill its parent.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.common.util.ImageSaver
import app.common.util.QrCodeEncoder
import app.common.util.ViewUtils
import app.device.BackgroundTasks
import app.device.MainThreadUtils
import app.device.PermissionChecker
import app.device.PrefStore
import app.device.SharedPrefsHelper
import app.device.ToastUtils
import app.device.permission.PermissionRequest
import app.rx.view.RxViews
import app.share.WeChatShareHelper


class ShowPosterDialog(var context: Activity, val shareUrl: String) : Dialog(context) {
    companion object {
        /**
         * A single flag shared by all instances, set only by the companion show and cleared by
         * dismiss and onDetachedFromWindow; calling show() directly on an instance leaves it
         * unset.
         */
        private var showing = false

        fun isShowing(): Boolean {
            return showing
        }

        fun setShowing(isShowing: Boolean) {
            this.showing = isShowing
        }

        /**
         * A new dialog is always built, but when the flag is already set it is returned without
         * being shown and the flag stays as it was.
         */
        fun show(activity: Activity, shareUrl: String): ShowPosterDialog {
            val dialog = ShowPosterDialog(activity, shareUrl)
            if (!isShowing()) {
                dialog.show()
                setShowing(true)
            }
            return dialog
        }
    }

    /**
     * True after a save tap and false after a share tap; dealHasPermissions reads it later,
     * possibly after an asynchronous permission result.
     */
    var isSave = false
    /**
     * Created on the first refusal and reused for every later one.
     */
    var tipDialogForPermission: RmTipsDialog? = null

    init {
        // Window features are requested here in init, before onCreate sets the content view,
        // because requestFeature must precede adding content.
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
    }

    private fun initView() {
        RxViews.clicks(findViewById<ImageView>(R.id.iv_close))
                .subscribe { dismiss() }
        RxViews.clicks(findViewById<TextView>(R.id.tv_share_poster))
                .subscribe {
                    isSave = false
                    requestPermissionsNew()
                }
        RxViews.clicks(findViewById<TextView>(R.id.tv_save_poster))
                .subscribe {
                    isSave = true
                    requestPermissionsNew()
                }
    }

    private fun requestPermissionsNew() {
        if (!PermissionChecker.hasPermissions(context, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The refusal preference is written before the first system request, so any later tap
            // while permission is still missing goes straight to the tips dialog instead of asking
            // again.
            if (PrefStore.getCommon().get(PrefStore.PrefKeys.hasRefusePoster, false)) {
                showPermissionsDialog()
            } else {
                SharedPrefsHelper.put(PrefStore.getCommon(), PrefStore.PrefKeys.hasRefusePoster, value = true)
                requestPermissions()
            }
        } else {
            dealHasPermissions()
        }
    }

    private fun requestPermissions() {
        PermissionRequest(context)
                .permissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({
                    // Any result other than true shows the tips dialog, and the empty error
                    // handler means a failed request gives no feedback.
                    if (it == true) {
                        dealHasPermissions()
                    } else {
                        showPermissionsDialog()
                    }
                }) { }
    }

    private fun showPermissionsDialog() {
        if (tipDialogForPermission == null) {
            tipDialogForPermission = RmTipsDialog.create(context,
                    content = "请开启APP访问存储权限才能生成和保存海报哦~",
                    negativeText = "取消",
                    onNegative = { dialog -> dialog.dismiss() },
                    positiveText = "去开启",
                    onPositive = { dialog ->
                        dialog.dismiss()
                        // state 3 can no longer be requested in-app, so open the app's settings page instead
                        if (PermissionChecker.checkPermissionState(context, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 3) {
                            // The result of the settings screen is delivered to the host activity
                            // with PermissionChecker.requestCode, not to this dialog.
                            val packageURI = Uri.fromParts("package", context.packageName, null)
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                            context.startActivityForResult(intent, PermissionChecker.requestCode)
                        } else {
                            // Other states retry the system request, which returns to the tips
                            // dialog on another refusal.
                            requestPermissions()
                        }
                    })
        }
        tipDialogForPermission?.show()
    }

    private fun dealHasPermissions() {
        if (isSave) {
            // The capture shows the poster as currently drawn, so it contains the QR codes only
            // once background encoding has applied them.
            val bitmap = ViewUtils.captureView(findViewById<ConstraintLayout>(R.id.cl_poster_bg))
            // The toast appears only when saveBitmap returns non-null, and the dialog closes
            // either way.
            ImageSaver.saveBitmap(context, bitmap, Bitmap.CompressFormat.PNG, 100, true)?.apply {
                ToastUtils.showToast("保存成功")
            }
            dismiss()
        } else {
            val bitmap = ViewUtils.captureView(findViewById<ConstraintLayout>(R.id.cl_poster_bg))
            // The same kind of capture is shared, with an empty string as the first argument.
            WeChatShareHelper.shareImage("", bitmap)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show_poster)

        initView()

        // Back-press or an outside touch cancels the dialog, and cancelling ends in dismiss, which
        // clears the flag.
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        BackgroundTasks.post {
            // The QR size is 66dp converted to pixels, and one bitmap is reused for both image
            // views.
            val bitmap = QrCodeEncoder.createQrCode(shareUrl, app.device.DensityUtil.dp2px(66f))
            MainThreadUtils.runOnMainThread {
                findViewById<ImageView>(R.id.iv_content_qr).setImageBitmap(bitmap)
                findViewById<ImageView>(R.id.iv_share_qr).setImageBitmap(bitmap)
                // The poster background is switched to MATCH_PARENT only after the QR images are
                // set.
                val lp = findViewById<ConstraintLayout>(R.id.cl_poster_bg).layoutParams
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                findViewById<ConstraintLayout>(R.id.cl_poster_bg).layoutParams = lp
            }
        }
    }

    override fun dismiss() {
        // The flag is cleared before super.dismiss, so a later companion show can display a new
        // dialog.
        setShowing(false)
        super.dismiss()
    }

    override fun onDetachedFromWindow() {
        // The window can also be removed with its activity, without dismiss being called.
        setShowing(false)
        super.onDetachedFromWindow()
    }
}
