package com.garnevio.xiangyue.torvaria.view.edit

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.activity.stack.ActivityStackManager
import app.common.event.EventMessage
import app.common.user.UserManager
import app.device.Base64Utils
import app.device.CryptoUtils
import app.device.StringUtils
import app.device.ToastUtils
import app.env.EnvironmentApi
import app.finance.GSUserApi
import app.rx.view.RxViews
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.utils.GetFaceId
import com.garnevio.xiangyue.repository.source.api.CertApiTicket
import com.garnevio.xiangyue.repository.source.api.CheckCertRequest
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus
import com.webank.mbank.wehttp.WeOkHttp
import com.webank.mbank.wehttp.WeReq
import kotlinx.android.synthetic.main.activity_demo.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import net.gardanex.ErrorInfo
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import user.album.select.FaceLoginListener
import user.album.select.FaceVerifyErrorHandler
import user.album.select.FaceVerifyResultListener
import java.io.IOException

/**
 * The real-name page with face verification (/user/real_person_auth, layout activity_demo). The name and the ID number
 * get a signed order from the server (apiTicket), the face service gives the order's faceId, the face SDK checks the
 * face (FaceLoginListener) and its result goes to the server (checkCert, answered to FaceVerifyResultListener).
 * Opened with cannotFinish 2 (before a payment) a passed check hands "face_cert_result" back to the page that waits
 * for it; otherwise the app goes on to the main page. A positive cannotFinish keeps the page open until then.
 */
@Route(path = "/user/real_person_auth")
class FaceVerifyDemoActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "cannotFinish")
    var cannotFinish = 0

    private val dialog: ZuoBanLoadingDialog by lazy { ZuoBanLoadingDialog(this) }
    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    private val mainJumpHelper: SGJumpService by inject()
    private val faceHttp = WeOkHttp()
    private var canClick = true
    /** The face SDK shows its own result pages instead of the page's toasts. */
    private val silentMode = false
    private val dateFormat = "yyyy-MM-dd HH:mm:ss"
    private var userName: String? = null
    private var idNumber: String? = null
    private var orderNo: String? = null

    override fun getLayoutId(): Int = R.layout.activity_demo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        if (cannotFinish > 0) {
            iv_back.visibility = View.INVISIBLE
        }
        iv_back.setOnClickListener { onBackPressed() }
        RxViews.clicks(faceVerifyMid).subscribe { startFaceVerify() }
    }

    override fun onBackPressed() {
        if (cannotFinish <= 0) {
            super.onBackPressed()
        }
    }

    private fun startFaceVerify() {
        userName = et_name.text.toString()
        idNumber = et_idNo.text.toString().replace('x', 'X')
        if (!canClick) {
            return
        }
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(idNumber)) {
            ToastUtils.show("请检查后重新输入身份证和姓名")
            return
        }
        dialog.show()
        lifecycleScope.launch {
            try {
                val encrypted = Base64Utils.encode(CryptoUtils.encrypt(idNumber!!.toByteArray(), CryptoUtils.loadPublicKey(PUBLIC_KEY)))
                val response = userApi.apiTicket(photo_type = 1, name = userName!!, id_card = encrypted ?: "")
                val ticket = response.data
                if (!response.isSuccess() || ticket == null) {
                    dialog.dismissAfter(300)
                    ToastUtils.show(response.error_msg)
                    return@launch
                }
                orderNo = ticket.orderNo
                requestFaceId(ticket)
            } catch (e: Exception) {
                dialog.dismissAfter(300)
                ToastUtils.show("网络异常")
            }
        }
    }

    /** Asks the face service (at the service's host) for the order's faceId, then starts the face SDK with it. */
    private fun requestFaceId(ticket: CertApiTicket) {
        val param = GetFaceId.GetFaceIdParam()
        param.orderNo = ticket.orderNo
        param.webankAppId = APP_ID
        param.version = ticket.version ?: ""
        param.userId = UserManager.getInstance().getUid().toString()
        param.nonce = ticket.nonceRandom
        param.sign = ticket.sign
        param.name = userName
        param.idNo = idNumber
        GetFaceId.requestFaceId(faceHttp, EnvironmentApi.getServiceUrl() + FACE_ID_PATH, param,
            object : WeReq.WeCallback<GetFaceId.GetFaceIdResponse> {
                override fun onStart(req: WeReq<*>?) {
                }

                override fun onFinish() {
                }

                override fun onFailed(req: WeReq<*>?, statusCode: Int, errorCode: Int, message: String?, e: IOException?) {
                    dialog.dismissAfter(300)
                    ToastUtils.show("人脸登录异常,$message")
                }

                override fun onSuccess(req: WeReq<*>?, result: GetFaceId.GetFaceIdResponse?) {
                    val faceId = result?.result?.faceId
                    if (result?.code == "0" && !faceId.isNullOrEmpty()) {
                        openCloudFaceService(ticket, faceId)
                    } else {
                        dialog.dismissAfter(300)
                        val msg = getErrorMessage(result?.code ?: "")
                        ToastUtils.show("人脸登录异常," + if (msg.isBlank()) result?.msg else msg)
                    }
                }
            })
    }

    private fun openCloudFaceService(ticket: CertApiTicket, faceId: String) {
        val data = Bundle()
        data.putSerializable("inputData", WbCloudFaceVerifySdk.InputData(faceId, orderNo, APP_ID, ticket.version,
            ticket.loginNonce, UserManager.getInstance().getUid().toString(), ticket.nonceSign, FaceVerifyStatus.Mode.ACT, KEY_LICENCE))
        data.putBoolean("showSuccessPage", silentMode)
        data.putBoolean("showFailPage", silentMode)
        data.putString("compareType", "idCard")
        WbCloudFaceVerifySdk.getInstance().initSdk(this, data, FaceLoginListener(this))
    }

    /** The face SDK's measures of a passed check go to the server; its answer goes to FaceVerifyResultListener. */
    fun onVerifyResult(liveRate: String?, similarity: String?, occurredTime: String, image: String?) {
        canClick = false
        val listener = FaceVerifyResultListener(this, cannotFinish)
        lifecycleScope.launch(FaceVerifyErrorHandler(CoroutineExceptionHandler.Key, this)) {
            val request = CheckCertRequest(UserManager.getInstance().getUid(), 1, orderNo ?: "", idNumber ?: "", "01",
                userName ?: "", liveRate ?: "", similarity ?: "", occurredTime, image ?: "", "")
            val response = userApi.checkCert(request)
            if (response.isSuccess()) {
                listener.onSuccess()
            } else {
                listener.onFailure(ErrorInfo(response.dm_error, response.error_msg))
            }
        }
    }

    /** The face service's and SDK's error codes in words; empty for a code it doesn't know. */
    fun getErrorMessage(code: String): String = when (code) {
        "11000", "11001", "11003", "11004", "11005" -> "传入参数有误，请再次尝试"
        "11002" -> "身份证格式不正确，请再次尝试"
        "11006" -> "服务异常，请再次尝试"
        "11007" -> "非正常手机环境，请重试"
        "21100", "21200", "31100", "31200" -> "网络异常，请再次尝试"
        "51100", "51200" -> "网络异常，请重试"
        "41000" -> "已取消，请再次尝试"
        "41001" -> "无法获取唇语数据，请再次尝试"
        "41002" -> "相机/麦克风权限异常，请再次尝试"
        "41003" -> "相机运行中出错，请再次尝试"
        "41004" -> "视频录制中出错，请再次尝试"
        "41005" -> "请勿晃动人脸,请重试"
        "41006" -> "视频有误，请重试"
        "41007" -> "检测超时，请重试"
        "41008" -> "人脸请勿移出框外，请重试"
        "41009" -> "光线错误，请重试"
        "41010" -> "超出今日次数上限，请明日再试"
        "41011" -> "没有检测到读数声音，请重试"
        "41012" -> "初始化模型失败，请重试"
        "41013" -> "初始化SDK异常，请重试"
        "41014" -> "系统异常，请重试"
        else -> ""
    }

    /** Back to the main page: it is opened unless it is open already, and this page closes. */
    fun goHome() {
        if (ActivityStackManager.getInstance().hasMainActivity()) {
            removeFromStack()
            finish()
        } else {
            mainJumpHelper.jumpToMain(this) {
                removeFromStack()
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    companion object {
        private const val APP_ID = "YOUR_WEBANK_APP_ID"
        private const val KEY_LICENCE = "YOUR_KEY_LICENCE"
        /** The face service's faceId request, on the host of the current environment. */
        private const val FACE_ID_PATH = "/api/server/getfaceid"
        private const val PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4o89i29AMTlEYsrKK4ro\nohq99zsqA6Ym8kP0fdfBu/JLSbzQ5AXBLyDHaArtazRtKjmYl3xcHUWW6oVmbQYk\neJ7nYobP2fh96FnsYpZ9IIfGU8Gg8CNmp3w4YMpVXOi7U2yIGbNOqYJgplHR7LaF\nt53EpOmdqDg8EG7Gkg/LX3315zZpgZOpskPBLH3A6BNG01Qozx5xHFPbnitPdN30\n6N4m8XjfFH3gj6zRdiiPCNGu+Wxx8sqr1YZo1nFBxRXByohk6Q6C/OPuVq74ynlR\nQT5b5JZ3hERhUo97RuTGmV0Nno7Gwo3QqqG+e0CPpi+U/z0VaZp5DWS3rAWOwluX\nuQIDAQAB\n"

        fun getDialog(activity: FaceVerifyDemoActivity): ZuoBanLoadingDialog = activity.dialog

        fun getDateFormat(activity: FaceVerifyDemoActivity): String = activity.dateFormat

        fun isSilentMode(activity: FaceVerifyDemoActivity): Boolean = activity.silentMode

        fun setCanClick(activity: FaceVerifyDemoActivity, canClick: Boolean) {
            activity.canClick = canClick
        }

        /** The passed check is handed back to the page that opened this one (a payment resumes), and this page closes. */
        fun goNextStep(activity: FaceVerifyDemoActivity) {
            EventBus.getDefault().post(EventMessage("face_cert_result", ""))
            activity.removeFromStack()
            activity.finish()
        }
    }
}
