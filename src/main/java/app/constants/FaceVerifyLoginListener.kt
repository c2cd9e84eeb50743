/*
 * Runs the two stages of face verification for an AuthFaceDialog: a successful SDK login starts
 * the verify SDK on the dialog's activity, and its result goes to handleVerifyResult. Each end
 * path dismisses the dialog's loading dialog after 300, logs through Logger2 where it fails, and
 * shows a toast.
 */
package app.constants

import app.device.ToastUtils
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import app.log.Logger2
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 人脸识别登录监听器
 */
class FaceVerifyLoginListener(private val dialog: app.constants.AuthFaceDialog) : 
    WbCloudFaceVeirfyLoginListner {

    override fun onLoginSuccess() {
        Logger2.info(dialog.TAG, "onLoginSuccess")
        
        // Verification starts only after login succeeds; the lambda hands the SDK result to the
        // companion handler.
        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(dialog.activity) { result ->
            handleVerifyResult(dialog, result)
        }
    }

    override fun onLoginFailed(error: WbFaceError) {
        Logger2.info(dialog.TAG, "onLoginFailed!")
        dialog.loadingDialog.dismissAfter(300)
        Logger2.error(
            dialog.TAG,
            "登录失败！domain=" + error.domain + " ;code= " + error.code
                    + " ;desc=" + error.desc + ";reason=" + error.reason
        )
        // When the dialog has no message for this code, or only a blank one, the toast falls back
        // to the SDK's desc.
        val errorMsg = dialog.getErroMessage(error.code.toString())
        ToastUtils.show(
            "登录失败!" + 
            if (errorMsg == null || errorMsg.isBlank()) error.desc 
            else dialog.getErroMessage(error.code.toString())
        )
    }

    companion object {
        private fun handleVerifyResult(dialog: app.constants.AuthFaceDialog, result: WbFaceVerifyResult?) {
            if (result != null) {
                if (result.isSuccess) {
                    dialog.loadingDialog.dismissAfter(300)
                    // isShowSuccess only suppresses toasts; it never skips the later checkCert
                    // call.
                    if (!dialog.isShowSuccess) {
                        ToastUtils.show("刷脸成功")
                    }
                } else {
                    dialog.loadingDialog.dismissAfter(300)
                    val error = result.error
                    if (error != null) {
                        if (!dialog.isShowSuccess) {
                            ToastUtils.show("刷脸失败!" + error.desc)
                        }
                    } else {
                        Logger2.error(dialog.TAG, "sdk返回error为空！")
                        if (!dialog.isShowSuccess) {
                            ToastUtils.show("刷脸失败!sdk返回error为空！")
                        }
                    }
                }
                // Any non-null result, success or failure, reaches checkCert with its live rate,
                // similarity, image string and the current time in the dialog's ymdhmsFormat.
                val verifyStr = SimpleDateFormat(dialog.ymdhmsFormat).format(
                    Date(System.currentTimeMillis())
                )
                dialog.checkCert(
                    result.liveRate, result.similarity, verifyStr, result.userImageString
                )
            } else {
                // A null result skips checkCert.
                dialog.loadingDialog.dismissAfter(300)
                Logger2.error(dialog.TAG, "sdk返回结果为空！")
                ToastUtils.show("刷脸失败!sdk返回结果为空！")
            }
        }
    }
}
