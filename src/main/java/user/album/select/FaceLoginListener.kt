/*
 * Runs face verification after the SDK login step. A successful login starts the verification flow
 * on the activity, and its callback sends the result into handleVerifyResult. Every outcome
 * dismisses the activity's progress dialog with the argument 300. Success hands the live rate,
 * similarity, a timestamp and the user image string to the activity, and failures show a toast.
 * Silent mode hides the result toasts except when the SDK returns no result at all, and a login
 * failure always shows a toast.
 */
package user.album.select

import app.log.Logger2
import app.device.ToastUtils
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.garnevio.xiangyue.torvaria.view.edit.FaceVerifyDemoActivity
import java.text.SimpleDateFormat
import java.util.Date

class FaceLoginListener(private val activity: FaceVerifyDemoActivity) : WbCloudFaceVeirfyLoginListner {
    
    override fun onLoginSuccess() {
        Logger2.error("FaceVerifyDemoActivity", "onLoginSuccess")
        // The SDK may return a null result, so handleVerifyResult checks for it before reading
        // anything.
        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(activity){ result ->
            handleVerifyResult(activity, result)
        }

    }
    
    override fun onLoginFailed(e: WbFaceError) {
        Logger2.error("FaceVerifyDemoActivity", "onLoginFailed!")
        FaceVerifyDemoActivity.getDialog(activity).dismiss(300)
        Logger2.info("FaceVerifyDemoActivity", "登录失败！" + "domain=" + e.domain + " ;code= " + e.code + " ;desc="
                + e.desc + ";reason=" + e.reason)
        // Fall back to the SDK description when no local message exists for the code
        var msg = activity.getErrorMessage(e.code.toString())
        // When the local lookup is null or blank, the SDK description is shown; otherwise the same
        // code is looked up a second time, so the toast reads "登录失败!" followed by either text.
        msg = if (msg.isNullOrBlank()) {
            e.desc
        } else {
            activity.getErrorMessage(e.code.toString())
        }
        ToastUtils.show("登录失败!$msg")
    }
    
    companion object {
        /**
         * This takes the activity as a parameter because it sits in the companion. A null result
         * and a result without an error take separate branches, so each one logs and shows its own
         * message.
         */
        private fun handleVerifyResult(activity: FaceVerifyDemoActivity, result: WbFaceVerifyResult?) {
            if (result != null) {
                if (result.isSuccess()) {
                    FaceVerifyDemoActivity.getDialog(activity).dismiss(300)
                    val liveRate: String = result.getLiveRate()
                    val sim: String = result.getSimilarity()
                    // The pattern comes from the activity, so the timestamp passed on is the
                    // current time written in that pattern.
                    val sf = SimpleDateFormat(FaceVerifyDemoActivity.getDateFormat(activity))
                    activity.onVerifyResult(liveRate, sim, sf.format(Date(System.currentTimeMillis())), result.getUserImageString())
                    // The success toast appears only outside silent mode, but onVerifyResult is
                    // called in both cases.
                    if (!FaceVerifyDemoActivity.isSilentMode(activity)) {
                        ToastUtils.show("刷脸成功")
                    }
                } else {
                    FaceVerifyDemoActivity.getDialog(activity).dismiss(300)
                    val error: WbFaceError? = result.getError()
                    if (error != null) {
                        if (!FaceVerifyDemoActivity.isSilentMode(activity)) {
                            ToastUtils.show("刷脸失败!" + error.getDesc())
                        }
                    } else {
                        Logger2.info("FaceVerifyDemoActivity", "sdk返回error为空！")
                        if (!FaceVerifyDemoActivity.isSilentMode(activity)) {
                            ToastUtils.show("刷脸失败!sdk返回error为空！")
                        }
                    }
                }
            } else {
                // A null result shows its toast even in silent mode, unlike the two failure
                // branches above.
                FaceVerifyDemoActivity.getDialog(activity).dismiss(300)
                Logger2.info("FaceVerifyDemoActivity", "sdk返回结果为空！")
                ToastUtils.show("刷脸失败!sdk返回结果为空！")
            }
        }
    }
}
