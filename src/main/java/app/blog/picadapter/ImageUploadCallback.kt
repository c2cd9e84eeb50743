/*
 * Adds a successfully uploaded picture's path to the editor's list, refreshes the grid and reruns
 * the local check; otherwise it shows an upload-failed toast.
 */
package app.blog.picadapter

import app.upload.UploadDialogFragment
import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.view.blog.MicroblogEditVMActivity

class ImageUploadCallback(val activity: MicroblogEditVMActivity) : UploadDialogFragment.UploadDialogListener {

    override fun onSuccess(s: String?) {
        // A null or blank result counts as a failure, so nothing is added.
        val localUrl = s ?: return onFailure()
        if (localUrl.isBlank())
            return onFailure()

        activity.mStringList.add(localUrl)
        activity.microblogPicsShowAdapter?.notifyDataSetChanged()
        MicroblogEditVMActivity.callLocalCheck(activity)
    }

    override fun onFailure() {
        ToastUtils.show("上传失败")
    }
}
