/*
 * Collects a name and an ID number, encrypts the ID with a built-in public key and submits both
 * for a two-factor check, then refreshes the user's info if the check succeeds. Text changes on
 * the two fields copy their values into userName and idNumber and recolour the submit view, and
 * the submit click reads those copies. The canClick flag blocks the submit and gender buttons
 * while a request is pending, and the companion lets the request callbacks reset it and reach the
 * dialog. A positive cannotFinish hides the back button and ignores back presses.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import app.common.user.UserManager
import app.rx.view.RxViews
import app.jump.service.NotificationHelper
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.repository.source.api.CheckTwoFactorRequest
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import app.device.Base64Utils
import app.device.CryptoUtils
import app.device.StringUtils
import app.device.ToastUtils
import app.activity.stack.ActivityStackManager
import com.garnevio.xiangyue.torvaria.R
import kotlinx.android.synthetic.main.activity_demo.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import app.atom.AtomManager
import user.album.select.CheckNameCallback
import user.album.select.CheckNameErrorHandler
import user.album.select.CheckNameExceptionHandler
import user.album.select.NameCheckCallback

@Route(path = "/user/check_name_and_id")
class CheckNameAndIdActivity : BaseActivity() {

    /**
     * ARouter.inject in initView fills this from the route extras, and it stays 0 when absent, so
     * nothing should read it before initView runs.
     */
    @JvmField
    @Autowired(name = "cannotFinish")
    var cannotFinish = 0

    /**
     * This stays null until the first text-change event, and the click handler shows a toast while
     * it is empty.
     */
    private var userName: String? = null
    private var idNumber: String? = null
    private val mainJumpHelper: SGJumpService by inject()
    private val dialog: ZuoBanLoadingDialog by lazy {
        ZuoBanLoadingDialog(this)
    }
    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    /**
     * This is cleared when a request starts and set back after the two-factor response or by the
     * callbacks through setCanClick, so taps made while a request is pending are ignored.
     */
    private var canClick: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_demo
    }

    private fun switchTvSure() {
        userName = this.et_name.text.toString()
        idNumber = this.et_idNo.text.toString()
        // For example, a 14-character ID keeps the grey shape even when a name is entered, while
        // 15 or more characters with a name give the gradient. The click handler itself checks
        // only for empty values.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(idNumber) || idNumber!!.length < 15) {
            this.faceVerifyMid.setBackgroundResource(R.drawable.shape_corner32_colore5e5e5)
        } else {
            this.faceVerifyMid.setBackgroundResource(R.drawable.shape_gradient_25dp_colorff86ee_df6bfb)
        }
    }

    /**
     * 更新性别为男
     */
    private fun updateGenderMale() {
        lifecycleScope.launch(CheckNameErrorHandler(CoroutineExceptionHandler.Key, this)) {
            val paramMap = mutableMapOf<String, Any>()
            // Only gender 1 is sent, and the result goes to NameCheckCallback instead of this
            // coroutine.
            paramMap["gender"] = 1
            UserManager.getInstance().updateUserInfo(paramMap, NameCheckCallback(this@CheckNameAndIdActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun setListeners() {
        this.faceVerifyMid?.let {
            RxViews.clicks(it).subscribe({
                if (canClick) {
                    // This reads the copies kept by switchTvSure, not the EditTexts directly.
                    if (StringUtils.isEmpty(userName)
                        || StringUtils.isEmpty(idNumber)
                    ) {
                        ToastUtils.show("请检查后重新输入身份证和姓名")
                    } else {
                        canClick = false
                        // 身份证号用公钥加密后再 Base64 编码提交
                        val loadPublicKey =
                            CryptoUtils.loadPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4o89i29AMTlEYsrKK4ro\nohq99zsqA6Ym8kP0fdfBu/JLSbzQ5AXBLyDHaArtazRtKjmYl3xcHUWW6oVmbQYk\neJ7nYobP2fh96FnsYpZ9IIfGU8Gg8CNmp3w4YMpVXOi7U2yIGbNOqYJgplHR7LaF\nt53EpOmdqDg8EG7Gkg/LX3315zZpgZOpskPBLH3A6BNG01Qozx5xHFPbnitPdN30\n6N4m8XjfFH3gj6zRdiiPCNGu+Wxx8sqr1YZo1nFBxRXByohk6Q6C/OPuVq74ynlR\nQT5b5JZ3hERhUo97RuTGmV0Nno7Gwo3QqqG+e0CPpi+U/z0VaZp5DWS3rAWOwluX\nuQIDAQAB\n")
                        // The key is parsed on every tap, and the encrypted bytes are
                        // Base64-encoded into the string that goes into the request.
                        val idEncrypt: ByteArray =
                            CryptoUtils.encrypt(this.idNumber?.toByteArray(), loadPublicKey)
                        val enc =
                            Base64Utils.encode(idEncrypt)
                        // The !! relies on the emptiness check above having rejected a missing
                        // name.
                        postNameAndId(enc, this.userName!!)
                    }
                }
            })
        }
        this.iv_back.setOnClickListener({ onBackPressed() })
    }

    fun initView() {
        // This must run first because it sets cannotFinish before the branch below reads it.
        ARouter.getInstance().inject(this)
        if (cannotFinish > 0) {
            this.iv_back.visibility = View.INVISIBLE
            // Any other positive value keeps the layout's own tv_des text, and only value 4 adds
            // the gender button.
            when (cannotFinish) {
                1 -> this.tv_des.text = "为了您的账户安全，请完成实名认证后继续使用"
                2 -> this.tv_des.text = "为了您的资金安全，请完成实名认证后继续使用"
                3 -> this.tv_des.text = "认证信息仅用于验证用户真实性"
                4 -> {
                    this.tv_des.text = "认证信息仅用于验证用户真实性"
                    this.tv_auth_male.visibility = View.VISIBLE
                    RxViews.clicks(this.tv_auth_male).subscribe({
                        if (canClick) {
                            // This locks both buttons, and this path never unlocks them itself, so
                            // any reset comes from setCanClick.
                            canClick = false
                            updateGenderMale()
                        }
                    })
                }
            }
            this.tv_des.visibility = View.VISIBLE
        }

        // The hint is visible only for the "aqpg" channel, and INVISIBLE keeps its layout space
        // elsewhere.
        if (AtomManager.getInstance().getConfig().getChannel() == "aqpg") {
            this.tv_hint.visibility = View.VISIBLE
        } else {
            this.tv_hint.visibility = View.INVISIBLE
        }
        setListeners()
        RxViews.textChanges(this.et_idNo).subscribe({ switchTvSure() })
        RxViews.textChanges(this.et_name).subscribe({ switchTvSure() })
    }

    override fun onBackPressed() {
        // With a positive cannotFinish the press does nothing, so the screen closes only when
        // finish is called, as in jumpToMainActivity.
        if (cannotFinish > 0) {

        } else {
            super.onBackPressed()
        }
    }

    /**
     * 请求网络
     */
    private fun postNameAndId(enc: String, name: String) {
        // The dialog is shown on the main thread before launching, and it is dismissed after the
        // response arrives.
        dialog.show()
        lifecycleScope.launch(CheckNameExceptionHandler(CoroutineExceptionHandler.Key, this)) {
            val response = withContext(Dispatchers.IO) {
                // The uid is read inside the IO block, and "01" is passed as given.
                val request = CheckTwoFactorRequest(UserManager.getInstance().getUid(), enc, "01", name)
                userApi.checkTwoFactor(request)
            }
            // This runs back on the lifecycle scope's dispatcher after withContext returns, so
            // these UI calls follow the network call.
            dialog.dismiss()
            canClick = true
            if (response.isSuccess()) {
                refreshUserInfo()
            } else {
                ToastUtils.show(response.error_msg)
            }
        }
    }

    /**
     * 刷新用户信息状态
     */
    private fun refreshUserInfo() {
        // CheckNameCallback receives this activity and handles the refreshed state.
        UserManager.getInstance().refreshUserInfo(CheckNameCallback(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here prevents a leaked window when the activity is destroyed while the dialog
        // is open.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        NotificationHelper.cancelNotifications();
    }

    // 已有主页面时直接关闭，否则先跳转主页面再关闭
    fun jumpToMainActivity() {
        // Both branches call removeFromStack before finish, and without a main screen finish runs
        // only in the jumpToMain completion lambda.
        if (ActivityStackManager.getInstance().hasMainActivity()) {
            removeFromStack()
            finish()
        } else {
            mainJumpHelper.jumpToMain(this, {
                removeFromStack()
                finish()
            })
        }
    }

    companion object {
        /** The request callbacks' hooks (user.album.select): the submit lock and the loading dialog. */
        fun setCanClick(activity: CheckNameAndIdActivity, canClick: Boolean) {
            activity.canClick = canClick
        }

        fun dismiss(activity: CheckNameAndIdActivity): ZuoBanLoadingDialog = activity.dialog
    }
}
