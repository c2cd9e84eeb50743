/*
 * Shows a guide screen before a person-image capture. Its confirm button calls
 * PermissionHelper.requestCameraPermission with dealHasPermissionsCamera as the callback and posts
 * a ConfirmPersonImageEvent. The callback opens the camera through takePhoto. A non-empty photo
 * path is passed to ConfirmPersonImageVMActivity and this screen is then dismissed. An empty path,
 * a CompressFailed result or a CompressIdle result each writes a log line and shows the
 * take_photo_fail toast.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.common.util.PermissionHelper
import app.device.ToastUtils
import app.event.EventPoster
import app.event.model.ConfirmPersonImageEvent
import com.jakewharton.rxbinding3.view.clicks
import app.log.Logger2
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import image.compress.CompressFailed
import image.compress.CompressIdle
import image.compress.PicSuccessResult
import image.compress.takePhoto
import kotlinx.android.synthetic.main.activity_confirm_person_guide.*

@Route(path = "/user/confirm_person_image_guide")
class ConfirmPersonImageGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        layout_title.findViewById<TextView>(R.id.include_tv_title).text = getString(R.string.im_user_auth_tag_text)
        layout_title.findViewById<View>(R.id.include_iv_back).clicks().subscribe { super.onBackPressed() }
        tv_confirm.clicks().subscribe {
            Logger2.log("ConfirmPersonImageGuideActivity", "take photo tv_confirm clicks")
            PermissionHelper.requestCameraPermission(this, ::dealHasPermissionsCamera)
            // Posted on every click, right after the permission request is made, whether or not a
            // photo is later taken.
            EventPoster.post(ConfirmPersonImageEvent())
        }
    }

    private fun dealHasPermissionsCamera() {
        takePhoto(this, false) {
            // Only the three result types below are handled; any other result does nothing here.
            when (it) {
                is PicSuccessResult -> {
                    if (it.firstPath.isNotEmpty()) {
                        Logger2.log("ConfirmPersonImageGuideActivity", "take photo PIC_SUCCESS")
                        val intent = Intent(this, ConfirmPersonImageVMActivity::class.java)
                        // The receiving activity must read the path under the same key,
                        // current_file.
                        intent.putExtra("current_file", it.firstPath)
                        startActivity(intent)
                        // Called after startActivity, so the guide is dismissed once the
                        // confirmation screen has been launched.
                        onBackPressed()
                    } else {
                        Logger2.log("ConfirmPersonImageGuideActivity", "take photo PIC_SUCCESS,no data")
                        ToastUtils.show(getString(R.string.take_photo_fail))
                    }
                }
                is CompressFailed -> {
                    Logger2.log("ConfirmPersonImageGuideActivity", "take photo PIC_FAILED,message:" + it.failure?.message)
                    ToastUtils.show(getString(R.string.take_photo_fail))
                }
                is CompressIdle -> {
                    // The log text treats an idle result as a cancelled capture, and it gets the
                    // same failure toast.
                    Logger2.log("ConfirmPersonImageGuideActivity", "take photo PIC_CANCEL")
                    ToastUtils.show(getString(R.string.take_photo_fail))
                }
            }
        }
    }

    // Returns the layout that matches the synthetic import, which is where initView gets
    // layout_title and tv_confirm.
    override fun getLayoutId(): Int = R.layout.activity_confirm_person_guide
}
