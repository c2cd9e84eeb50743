/*
 * Shows a centered dialog with the user's masked ID number and name, and on confirm runs a
 * face-verification chain. checkOnId validates the ID, getApiTicket sends the encrypted ID to
 * GSUserApi for a ticket, getFaceId requests a faceId over WeOkHttp, and openCloudFaceService
 * starts WbCloudFaceVerifySdk with a FaceVerifyLoginListener. checkCert sends liveness and
 * similarity results to the backend and calls the positive listener on success. The steps share
 * mutable fields (compareType, appId, keyLicence, orderNo, idStr, nameStr), so initParams must run
 * before checkOnId. Each failure branch shown dismisses the loading dialog after 300 ms and shows
 * a toast.
 */
package app.constants

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.common.user.UserManager
import app.device.Base64Utils
import app.device.CryptoUtils
import app.device.ToastUtils
import app.finance.GSUserApi
import app.rx.view.RxViews
import app.ui.dialog.LoadingDialog
import com.webank.facelight.tools.IdentifyCardValidate
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus
import com.webank.mbank.wehttp.WeLog
import com.webank.mbank.wehttp.WeOkHttp
import com.webank.mbank.wehttp.WeReq
import com.garnevio.xiangyue.commoncomponent.utils.GetFaceId
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.repository.source.api.CheckCertRequest
import org.koin.java.KoinJavaComponent as a_2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2
import java.io.IOException

/**
 * The constructor is private, so instances come only from show; idStr and nameStr are vars because
 * checkOnId may uppercase or blank them.
 */
class AuthFaceDialog private constructor(
    val activity: FragmentActivity,
    private var idStr: String? = null,
    private var nameStr: String? = null,
    val lifecycleScope: LifecycleCoroutineScope,
    private var positiveListener: ((dialog: Dialog) -> Unit)? = null,

) : Dialog(activity) {

    companion object {

        /**
         * Builds the dialog and shows it at once, returning it so the caller can dismiss it later;
         * positiveListener receives this same dialog.
         */
        fun show(
            activity: FragmentActivity,
            idNo: String? = null,
            name: String? = null,
            lifecycleScope: LifecycleCoroutineScope,
            positiveListener: ((dialog: Dialog) -> Unit)? = null,
        ): AuthFaceDialog {
            val dialog = AuthFaceDialog(
                activity = activity,
                idStr = idNo,
                nameStr = name,
                lifecycleScope = lifecycleScope,
                positiveListener = positiveListener
            )
            dialog.show()
            return dialog
        }
    }

    /**
     * Resolved lazily through Koin on first access, so GSUserApi must be registered before
     * getApiTicket or checkCert runs.
     */
    private val userApi: GSUserApi by a_2.inject(GSUserApi::class.java)
    /**
     * Runs before onCreate, which matters because requestFeature must be called before
     * setContentView or Android throws.
     */
    init {
        window?.run {
            setGravity(Gravity.CENTER)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            val params = attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }


    val TAG = "MyWalletActivity"

    /**
     * Neither flag is set in this class, so both stay false unless a caller sets isShowSuccess;
     * they become the SDK's showSuccessPage and showFailPage options.
     */
    var isShowSuccess: Boolean = false
    private var isShowFail: Boolean = false
    private var isRecordVideo: Boolean = false
    private var isEnableCloseEyes: Boolean = false
    private var isPlayVoice: Boolean = false
    /**
     * Filled by initParams, except orderNo, which getFaceId stores from the ticket response.
     */
    private var color: String? = null
    private var appId: String? = null
    private var keyLicence: String? = null
    private var compareType: String? = null
    private var orderNo: String? = null




    /**
     * Created on first use, and the same instance is reused across repeated taps.
     */
    private val dialog: LoadingDialog by lazy {
        return@lazy LoadingDialog(activity)
    }

    /** The loading dialog and the time format as the face SDK's listener (FaceVerifyLoginListener) names them. */
    val loadingDialog: LoadingDialog get() = dialog
    /**
     * Reads YMDHMS_FORMAT at call time, so it works even though that field is declared further
     * down.
     */
    val ymdhmsFormat: String get() = YMDHMS_FORMAT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auth_face)

        // Masks eight digits: "110101199003071234" becomes "110101********1234". IDs shorter than
        // 14 characters are shown unmasked, and a null ID leaves the view text null.
        findViewById<TextView>(R.id.tv_id).text = idStr?.let { if (it.length >= 14) it.replaceRange(6, 14, "********") else it }
        findViewById<TextView>(R.id.tv_name).text = nameStr

        // Each tap resets the parameters and reruns validation, so a retry starts from fresh
        // settings.
        RxViews.clicks(findViewById(R.id.tv_dialog_sure)).subscribe {
            Logger2.info("KK", "点击去进行人脸验证")
            initParams()
            checkOnId()
        }


    }


    private fun checkOnId() {
        // initParams has just set compareType to "idCard", so a tap always takes this branch; the
        // other branch clears name and ID for modes that need no identity.
        if (TextUtils.equals(compareType, "idCard")) {
            if (nameStr == null || nameStr?.isEmpty() == true) {
                ToastUtils.showShort("用户姓名不能为空")
                return
            }
            if (idStr == null || idStr?.isEmpty() == true) {
                ToastUtils.showShort("用户证件号不能为空")
                return
            }
            // The ID passes only when validate_effective returns a string exactly equal to idStr,
            // so the lowercase check letter is uppercased before that comparison.
            if (idStr?.contains("x") == true) {
                idStr = idStr?.replace('x', 'X')
            }
            val idc = IdentifyCardValidate()
            val valididno = IdentifyCardValidate.validate_effective(idStr)
            if (valididno != idStr) {
                ToastUtils.showShort("用户证件号错误")
                return
            }

            getApiTicket()
        } else {
            Logger2.debug(TAG, "No need check Param!")
            nameStr = ""
            idStr = ""
            getApiTicket()

        }
    }

    /**
     * Read once when the dialog is built, then sent as userId to both the faceId request and the
     * SDK input.
     */
    private var userId: String = UserManager.getUser().getUid().toString()
    private val YMDHMS_FORMAT = "yyyy-MM-dd hh:mm:ss"

    /**
     * One client is shared by every faceId request; initHttp reconfigures it on each tap.
     */
    private val myOkHttp = WeOkHttp()

    /**
     * Sets all three timeout values to 20 and turns request logging off.
     */
    private fun initHttp() {


        myOkHttp.config()
            .timeout(20, 20, 20)
            .log(WeLog.Level.NONE)

    }

    /**
     * Must run before checkOnId, because compareType selects the validation path and the faceId
     * request fields, and appId and keyLicence go into the SDK input.
     */
    private fun initParams() {
        color = "black"
        isRecordVideo = true
        isPlayVoice = true
        isEnableCloseEyes = false
        compareType = "idCard"
        appId = "YOUR_WEBANK_APP_ID"
        keyLicence =
            "YOUR_KEY_LICENCE"

        initHttp()
    }

    /**
     * Runs on the lifecycle scope, so the work is cancelled when the owner is destroyed.
     */
    fun getApiTicket() {
        lifecycleScope.launch(
            CoroutineExceptionHandler { _, _ ->
            }) {
            try {

                if (idStr == null) {
                    ToastUtils.showLong("身份证错误，请重新输入")
                    return@launch
                }

                // Blank or whitespace-only IDs stop here, before the loading dialog is shown, so
                // there is nothing to dismiss.
                if (idStr.isNullOrBlank()) {
                    ToastUtils.showLong("身份证错误，请重新输入")
                    return@launch
                }
                // Non-cancelable, so the user cannot close it while requests are pending; every
                // later exit has to dismiss it.
                dialog.setCancelable(false)
                dialog.show()
                // The ID number leaves the device only encrypted with this fixed public key and
                // Base64-encoded, while the name is sent as plain text.
                val key =
                    CryptoUtils.publicKeyOf("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4o89i29AMTlEYsrKK4ro\nohq99zsqA6Ym8kP0fdfBu/JLSbzQ5AXBLyDHaArtazRtKjmYl3xcHUWW6oVmbQYk\neJ7nYobP2fh96FnsYpZ9IIfGU8Gg8CNmp3w4YMpVXOi7U2yIGbNOqYJgplHR7LaF\nt53EpOmdqDg8EG7Gkg/LX3315zZpgZOpskPBLH3A6BNG01Qozx5xHFPbnitPdN30\n6N4m8XjfFH3gj6zRdiiPCNGu+Wxx8sqr1YZo1nFBxRXByohk6Q6C/OPuVq74ynlR\nQT5b5JZ3hERhUo97RuTGmV0Nno7Gwo3QqqG+e0CPpi+U/z0VaZp5DWS3rAWOwluX\nuQIDAQAB\n")

                val bytes: ByteArray? = idStr?.toByteArray(Charsets.UTF_8)

                val doFinal = CryptoUtils.encrypt(bytes, key)
                var encrypt = Base64Utils.encode(doFinal)

                // photo_type is 1; if encryption yields null, an empty id_card string is sent.
                val response = userApi.apiTicket(
                    photo_type = 1,
                    name = nameStr ?: "",
                    id_card = encrypt ?: ""
                )
                // Three early exits: a null response, a nonzero dm_error (which shows the server's
                // error_msg), and missing data. Only the second shows a toast.
                if (response == null) {
                    dialog.dismissAfter(300)
                    return@launch
                }
                if (response.dm_error != 0) {
                    dialog.dismissAfter(300)
                    ToastUtils.showShort(response.error_msg)
                    return@launch
                }
                val checkCert = response.data ?: run {
                    dialog.dismissAfter(300)
                    return@launch
                }
                // The ticket's order number, signatures and nonces feed getFaceId, which stores
                // orderNo for the SDK and for checkCert.
                getFaceId(
                    FaceVerifyStatus.Mode.ACT,
                    checkCert.orderNo,
                    checkCert.sign,
                    checkCert.nonceSign,
                    checkCert.version,
                    checkCert.nonceRandom,
                    checkCert.loginNonce
                )
            } catch (e: Exception) {
                // Catches failures from both encryption and the network call, showing a generic
                // network-error toast.
                dialog.dismissAfter(300)
                ToastUtils.showShort("网络异常")
            }

        }
    }

    /**
     * The request runs on Dispatchers.IO. It combines the stored orderNo, idStr and nameStr with
     * the given rate, similarity and time, sending fixed values 1 and "01" and two empty trailing
     * fields. Null arguments become empty strings. Any thrown exception goes to the handler, which
     * dismisses the loading dialog and shows a toast.
     */
    fun checkCert(liveRate: String?, similarity: String?, occurredTime: String?, userImageString: String?) {
        lifecycleScope.launch(
            CoroutineExceptionHandler { _, _ ->
                dialog.dismissAfter(300)
                ToastUtils.showShort("网络异常")
            }) {
            val awaitApiBase = withContext(
                context = Dispatchers.IO,
                block = {
                    val r  = CheckCertRequest(
                        UserManager.getUser().getUid(), 1, orderNo ?: "", idStr ?: "", "01", nameStr ?: "",
                        liveRate ?: "", similarity ?: "", occurredTime ?: "", "", ""
                    )

                    userApi.checkCert(
                        r
                    )
                })
            // On success only positiveListener runs and receives this dialog; on failure the
            // loading dialog closes and a retry toast appears.
            if (awaitApiBase.isSuccess) {
                positiveListener?.invoke(this@AuthFaceDialog)
            } else {
                dialog.dismissAfter(300)
                ToastUtils.showShort("人脸认证失败，请重试")
            }
        }
    }
/**
 * Maps SDK and service error codes to user messages. For example, "41010" gives the daily-limit
 * message, and an unlisted code such as "99999" gives an empty string, so callers fall back to the
 * raw message.
 */
fun getErroMessage(code:String) :String {
    var messageString = ""
    when (code) {
        "11000", "11001", "11003", "11004", "11005" -> messageString = "传入参数有误，请再次尝试"
        "11002" -> messageString = "身份证格式不正确，请再次尝试"
        "11006" -> messageString = "服务异常，请再次尝试"
        "21100", "21200", "31100", "31200" -> messageString = "网络异常，请再次尝试"
        "51100", "51200" -> messageString = "网络异常，请重试"
        "41000" -> messageString = "已取消，请再次尝试"
        "41001" -> messageString = "无法获取唇语数据，请再次尝试"
        "41002" -> messageString = "相机/麦克风权限异常，请再次尝试"
        "41003" -> messageString = "相机运行中出错，请再次尝试"
        "41004" -> messageString = "视频录制中出错，请再次尝试"
        "41005" -> messageString = "请勿晃动人脸,请重试"
        "41006" -> messageString = "视频有误，请重试"
        "41007" -> messageString = "检测超时，请重试"
        "41008" -> messageString = "人脸请勿移出框外，请重试"
        "41009" -> messageString = "光线错误，请重试"
        "41010" -> messageString = "超出今日次数上限，请明日再试"
        "41011" -> messageString = "没有检测到读数声音，请重试"
        "41012" -> messageString = "初始化模型失败，请重试"
        "41013" -> messageString = "初始化SDK异常，请重试"
        "41014" -> messageString = "系统异常，请重试"
        "11007" -> messageString = "非正常手机环境，请重试"
    }
    return  messageString
}
    /**
     * 拉起微众SDK
     *
     * @param mode
     * @param sign
     * @param version
     * @param faceId
     * @param nonceRandom
     */
    fun openCloudFaceService(
        mode: FaceVerifyStatus.Mode?,
        sign: String?,
        version: String?,
        faceId: String?,
        nonceRandom: String?,
    ) {

        // Combines orderNo from getFaceId, appId and keyLicence from initParams, and userId from
        // construction, so those steps must already have run.
        val inputData = WbCloudFaceVerifySdk.InputData(
            faceId,
            orderNo,
            appId,
            version,
            nonceRandom,
            userId,
            sign,
            mode,
            keyLicence
        )
        // Option keys read by the SDK; each value comes from a field set in initParams or left at
        // its default.
        val data = Bundle()
        data.putSerializable("inputData", inputData)
        data.putBoolean("showSuccessPage", isShowSuccess) // 是否显示成功页
        data.putBoolean("showFailPage", isShowFail) // 是否显示失败页
        data.putString("colorMode", color) // 页面颜色模式
        data.putBoolean("videoUpload", isRecordVideo) // 是否录制视频
        data.putBoolean("enableCloseEyes", isEnableCloseEyes) // 是否启动闭眼功能
        data.putBoolean("playVoice", isPlayVoice) // 是否启动语音播报功能
        data.putString("compareType", compareType) // 设置比对方式
        Logger2.debug(TAG, "params:$inputData")
        // The listener gets this dialog so it can reach loadingDialog and ymdhmsFormat.
        WbCloudFaceVerifySdk.getInstance().initSdk(
            activity,
            data,
            FaceVerifyLoginListener(this)
        )
    }

    /**
     * 获取faceId
     *
     * @param mode       人脸识别的模式
     * @param order      订单号
     * @param sign       签名
     * @param nonceSign  最终签名
     * @param version    版本号
     * @param nonceRandom 随机源
     * @param loginNonce  登录随机数
     */
    fun getFaceId(
        mode: FaceVerifyStatus.Mode?,
        order: String?,
        sign: String?,
        nonceSign: String?,
        version: String?,
        nonceRandom: String?,
        loginNonce: String?
    ) {
        // Stored before branching, so the SDK input and a later checkCert both use this order
        // number.
        this.orderNo = order
        // 仅活体检测不需要faceId，直接拉起SDK
        if (TextUtils.equals(compareType, "none")) {
            Logger2.info(TAG, "仅活体检测不需要faceId，直接拉起sdk")
            openCloudFaceService(mode, nonceSign, version, "", loginNonce)
            return
        }

        //获取faceId
        val getFaceIdUrl = app.env.EnvironmentApi.getServiceUrl() + "/api/server/getfaceid"
        Logger2.info(TAG, "get faceId url=$getFaceIdUrl")
        val param: GetFaceId.GetFaceIdParam = GetFaceId.GetFaceIdParam();
        param.orderNo = this.orderNo
        param.webankAppId = appId
        param.version = version ?: ""
        param.userId = userId
        param.nonce = nonceRandom
        param.sign = sign

        // In idCard mode the name and ID go into the request; sourceImage mode sends them too,
        // plus the photo fields.
        if (this.compareType == "idCard") {
            //身份证比对
            Logger2.info(TAG, "身份证对比$getFaceIdUrl")
            param.name = nameStr
            param.idNo = idStr
        }

        if (this.compareType == "sourceImage") {
            //自带比对源
            Logger2.info(TAG, "自带对比源$getFaceIdUrl")
            param.name = nameStr
            param.idNo = idStr
            param.sourcePhotoStr = "此处请输入对比源图片base64 String"   //图片源 base64
            param.sourcePhotoType = "此处请输入对比源图片类型"  //图片源类型
        }

        // Both callbacks that do work, onFailed and onSuccess, end with either the SDK launch or a
        // dismissed loading dialog plus a toast; onStart and onFinish do nothing.
        GetFaceId.requestFaceId(myOkHttp, getFaceIdUrl, param, object : WeReq.WeCallback<GetFaceId.GetFaceIdResponse> {
            override fun onFailed(
                req: WeReq<*>?,
                statusCode: Int,
                errorCode: Int,
                message: String,
                e: IOException
            ) {
                dialog.dismissAfter(300)
                //faceid请求失败
                Logger2.info(TAG, "faceId请求失败:code=$errorCode,message=$message")
                // Prefers the mapped text for errorCode and falls back to the transport's message
                // when getErroMessage returns blank.
                ToastUtils.showShort(
                    "人脸登录异常,${
                        if (!getErroMessage(errorCode.toString()).isNullOrBlank()) getErroMessage(
                            errorCode.toString()
                        ) else message
                    }"
                )

            }


            override fun onFinish() {
            }

            override fun onStart(weReq: WeReq<*>?) {
            }

            override fun onSuccess(
                req: WeReq<*>?,
                getFaceIdResponse: GetFaceId.GetFaceIdResponse?
            ) {
                //faceid请求成功
                if (getFaceIdResponse != null) {
                    // Success needs code "0", a non-null result and a non-empty faceId; only then
                    // does the SDK start, and every other case dismisses the loading dialog and
                    // shows a toast.
                    val code = getFaceIdResponse.code
                    if (code.equals("0")) {
                        val result = getFaceIdResponse.result
                        if (result != null) {
                            val faceId = result.faceId
                            if (!TextUtils.isEmpty(faceId)) {
                                Logger2.info(TAG, "faceId请求成功:$faceId")
                                openCloudFaceService(mode, nonceSign, version, faceId, loginNonce)
                            } else {
                                dialog.dismissAfter(300)
                                Logger2.info(TAG, "faceId为空")
                                ToastUtils.showShort("人脸登录异常")
                            }
                        } else {
                            dialog.dismissAfter(300)
                            Logger2.info(TAG, "faceId请求失败:getFaceIdResponse result is null.")

                            ToastUtils.showShort("人脸登录异常")
                        }
                    } else {
                        dialog.dismissAfter(300L)
                        Logger2.info(TAG, "faceId请求失败:code=$code" + "msg=" + getFaceIdResponse.msg)
                        // A known code shows its mapped text, otherwise the response's msg.
                        ToastUtils.showShort("人脸登录异常,${
                            if (!getErroMessage(code).isNullOrBlank()) getErroMessage(
                                code
                            ) else getFaceIdResponse.msg
                        }")
                    }
                } else {
                    dialog.dismissAfter(300)
                    Logger2.info(TAG, "faceId请求失败:getFaceIdResponse is null.")
                    ToastUtils.showShort("人脸登录异常")
                }
            }

        })
    }


}
