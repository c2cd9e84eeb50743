/*
 * Lets the user set an avatar and a real-person photo, then submit the photo. Every image, whether
 * from the intent, the album or the camera, goes through compressImage, then dealImg, whose upload
 * dialog returns a URL. The isHeadUpload flag decides whether that URL fills portraint or
 * currentPic. It is read only when the upload finishes, so it must be set before picking starts.
 * The confirm button sends currentPic to the view model, and the uploadResult observer closes the
 * screen when it reports success.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import app.upload.UploadDialogFragment as ImageUploadDialog
import app.event.EventPoster as RxEventBus
import app.event.model.ConfirmPersonImageEvent as LoginEvent
import com.garnevio.xiangyue.common.rx.binding.throttleClicks
import com.garnevio.xiangyue.common.utils.GlideUtil
import app.common.util.PermissionHelper as PermissionUtil
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import com.garnevio.xiangyue.rmbasecomponent.picselector.PicSelectFail
import com.garnevio.xiangyue.rmbasecomponent.picselector.PicSelectSuccess
import com.garnevio.xiangyue.rmbasecomponent.picselector.choosePhoto
import com.garnevio.xiangyue.rmbasecomponent.picselector.compressPic
import com.garnevio.xiangyue.rmbasecomponent.picselector.takePhoto
import app.device.ToastUtils
import app.flow.ext.showAllowingStateLoss
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.dialog.ChoosePicDialog

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_confirm_person_image.*

import java.io.File

class ConfirmPersonImageVMActivity : BaseMvvmActivity<ConfirmPersonViewModel>() {

    companion object {
        /**
         * Intent extra holding a local file path; subscribe compresses and uploads that file as
         * soon as the screen starts.
         */
        const val CURRENT_FILE_KEY = "current_file"

        /** The upload and permission callbacks' hooks (user.album.select): the view model, the album and the camera. */
        fun getViewModel(activity: ConfirmPersonImageVMActivity): ConfirmPersonViewModel = activity.viewModel
        fun dealHasPermissionsAlbum(activity: ConfirmPersonImageVMActivity) = activity.dealHasPermissionsAlbum()
        fun dealHasPermissionsCamera(activity: ConfirmPersonImageVMActivity) = activity.dealHasPermissionsCamera()
    }

    /**
     * Avatar URL, filled from the user info's bigUrl or from an avatar upload; confirm refuses to
     * proceed while it is null or empty.
     */
    var portraint: String? = null
    /**
     * Real-person photo URL, set only by an upload that finishes while isHeadUpload is false.
     */
    var currentPic: String? = null
    var path: String? = null
    private val disposables = CompositeDisposable()
    /**
     * Picks the target of the next finished upload: true means portraint and iv_portraint, false
     * means currentPic and iv_current_image; it is also passed to takePhoto.
     */
    var isHeadUpload = false

    override fun createViewModel(): Class<ConfirmPersonViewModel> {
        return  ConfirmPersonViewModel::class.java
    }


    //跳转带进来的数据就在这里
    override fun initActivity() {
        path = intent.getStringExtra(CURRENT_FILE_KEY)
        layout_title.findViewById<TextView>(R.id.include_tv_title).text = getString(R.string.ensure_photo)
        layout_title.findViewById<View>(R.id.include_iv_back).throttleClicks().subscribe {
            super.onBackPressed()
        }
        // Only the avatar tap offers a choice between camera and album.
        cl_portraint.throttleClicks().subscribe {
            isHeadUpload = true
            upload()
        }
        // The real-person photo can only come from the camera; clearing the flag first routes the
        // upload result into currentPic.
        cl_current_image.throttleClicks().subscribe {
            isHeadUpload = false
            PermissionUtil.requestCameraPermission(this, ::dealHasPermissionsCamera)
            RxEventBus.post(LoginEvent())
        }
        // Both URLs are required; for example, with an avatar set but no photo uploaded, the
        // second toast shows and nothing is sent.
        tv_confirm.throttleClicks().subscribe {
            if (portraint.isNullOrEmpty()) {
                ToastUtils.showShort(getString(R.string.upload_avatar_please))
                return@subscribe
            }
            if (currentPic.isNullOrEmpty()) {
                ToastUtils.showShort(getString(R.string.choose_realperson_please))
                return@subscribe
            }
            isHeadUpload = false
            // The list holds only the real-person photo URL; the avatar is not included.
            val files = mutableListOf<String>()
            currentPic?.apply {
                files.add(this)
                viewModel.updatePics(files)

            }


        }

    }

    override fun subscribe() {
        // isHeadUpload is still false here, so the image passed in through the intent ends up as
        // currentPic.
        compressImage(File(path))

        viewModel.loadUserInfo()

        // The label reads "upload" when bigUrl is empty and "update" otherwise; a null info gives
        // the "upload" label.
        viewModel.userInfo.observe(this) { info ->
            portraint = info?.bigUrl
            GlideUtil.showRadius(this, info?.bigUrl, 20, iv_portraint)
            if (portraint.isNullOrEmpty()) {
                tv_portraint.text = getString(R.string.upload_avatar)
            } else {
                tv_portraint.text = getString(R.string.update_avatar)
            }
        }

        // Only a true result is reported; false gives no feedback.
        viewModel.updateResult.observe(this) {
            if (it) {
                ToastUtils.showShort(getString(R.string.updata_success))
            }
        }

        // A dm_error of 0 means success, which hides the loading state and finishes the activity;
        // any other value shows error_msg and keeps the screen open.
        viewModel.uploadResult.observe(this)  {
            if (it.dm_error != 0) {
                ToastUtils.show(it.error_msg)
            } else {
                ToastUtils.show(getString(R.string.upload_success))
                hideLoading()
                finish()
            }
        }

        viewModel.toastMsg.observe(this) {
            ToastUtils.show(it)
        }


    }

    /**
     * Any pick with an empty path is dropped without a message.
     */
    private fun dealHasPermissionsAlbum() {
        choosePhoto(this, true) { state ->
            when (state) {
                is PicSelectSuccess -> {
                    if (state.path.isNotEmpty()) {
                        compressImage(File(state.path))
                    }
                }
                is PicSelectFail -> {
                    ToastUtils.show(getString(R.string.choose_pic_fail))
                }
            }
        }
    }

    private fun dealHasPermissionsCamera() {
        takePhoto(this, isHeadUpload) { state ->
            when (state) {
                is PicSelectSuccess -> {
                    if (state.path.isNotEmpty()) {
                        compressImage(File(state.path))
                    }
                }
                is PicSelectFail -> {
                    ToastUtils.showShort(getString(R.string.take_photo_fail))
                }
            }

        }
    }

    private fun upload() {
        ChoosePicDialog(this).setOnChooseListener(object : ChoosePicDialog.OnChooseListener {
            override fun onTakePhoto() {
                // The camera opens only through the permission callback, unlike the album branch,
                // which opens directly.
                PermissionUtil.requestCameraPermission(this@ConfirmPersonImageVMActivity, fun() {
                    dealHasPermissionsCamera()
                })
                RxEventBus.post(LoginEvent())

            }

            override fun onChooseAlbum() {
                dealHasPermissionsAlbum()
            }
        }).show()

    }

    private fun dealImg(path: String) {
        // A blank or null URL from the upload goes to onFail, so neither field is overwritten with
        // an empty value.
        ImageUploadDialog.newInstance(path, 2)
            .setUploadListener(object : ImageUploadDialog.FileUploadListener {
                override fun onSuccess(url: String?) {
                    if (url.isNullOrBlank()) {
                        onFail()
                        return
                    }
                    // The avatar and the real-person photo are shown in different views
                    if (isHeadUpload) {
                        portraint = url
                        GlideUtil.showRadius(this@ConfirmPersonImageVMActivity, url, 20, iv_portraint)
                    } else {
                        currentPic = url
                        GlideUtil.showRadius(this@ConfirmPersonImageVMActivity, currentPic, 20, iv_current_image)
                    }
                }

                override fun onFail() {
                    ToastUtils.show(getString(R.string.upload_fail))
                }
            }).showAllowingStateLoss(supportFragmentManager, this.javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_person_image
    }

    /**
     * Only result code 1 with a non-empty path moves on to upload; any other code is dropped
     * silently.
     */
    private fun compressImage(file: File) {
        compressPic(lifecycleScope, file) { path, code ->
            if (code == 1) {
                if (!path.isNullOrEmpty()) {
                    dealImg(path)
                }
            }
        }
    }

}
