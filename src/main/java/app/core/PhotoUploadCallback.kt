package app.core

import com.garnevio.xiangyue.MainActivity
import com.garnevio.xiangyue.R
import app.common.event.EventMessage
import app.device.ToastUtils
import app.upload.UploadDialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * 照片上传完成后的回调处理。
 * 依赖：
 * - MainActivity.onPhotoUploaded(activity, photoUrl)：处理上传成功后续逻辑
 * - EventBus：发布 famale_photo_illgale 事件
 * - ToastUtils.show()：展示上传失败提示
 * 返回：无
 */
class PhotoUploadCallback(val activity: MainActivity) : UploadDialogFragment.UploadDialogListener {

    override fun onSuccess(photoUrl: String?) {
        // 地址为空或空白时按上传失败处理
        if (photoUrl == null || photoUrl.isBlank()) {
            onFailure()
            return
        }
        MainActivity.onPhotoUploaded(activity, photoUrl)
        EventBus.getDefault().post(EventMessage("famale_photo_illgale", MainActivity.getIllegalPhotoData(activity)))
    }

    override fun onFailure() {
        ToastUtils.show(activity.getString(R.string.upload_fail))
    }
}
