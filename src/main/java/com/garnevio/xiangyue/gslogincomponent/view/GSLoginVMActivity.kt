/*
 * Runs a login screen that offers three ways in: an SMS code, one-key login with a carrier number,
 * and WeChat. Each way needs the policy agreement held in hasCheck. Text watchers keep tempPhone
 * and tempCode current, and checkSendCode and checkLoginButton enable the buttons from them.
 * Clicks call GSLoginVMViewModel, and subscribe observes its LiveData results. A successful result
 * goes through checkJump, which may first show the account-deletion cooling dialog, to jump, which
 * registers the SDK user, connects, sets the login flags and lets isCanIntoMainPage choose the
 * home page, real-name certification or profile completion. The EventBus registration made in
 * initActivity is undone in onDestroy, together with the countdown and the dialogs.
 */
package com.garnevio.xiangyue.gslogincomponent.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.NumberKeyListener
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.garnevio.xiangyue.base.span.ClickSpan
import com.garnevio.xiangyue.base.utils.ChannelUtil
import app.device.KeyboardUtils as KeyboardUtil
import com.garnevio.xiangyue.base.utils.LoginFlag
import com.garnevio.xiangyue.base.utils.ShakeInterpolator
import com.garnevio.xiangyue.base.utils.SpUtil
import app.device.StringUtils as StringUtil
import app.device.ToastUtils as ToastUtil
import com.garnevio.xiangyue.base.utils.WechatUtil
import com.garnevio.xiangyue.base.utils.common.ValueUtil
import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import com.garnevio.xiangyue.base.utils.saveValue
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import com.garnevio.xiangyue.commoncomponent.connection.ConnectionManager
import com.garnevio.xiangyue.commoncomponent.dialog.ChooseEvDialog
import com.garnevio.xiangyue.commoncomponent.dialog.DeleteAccountCoolingDialog
import app.ui.dialog.LoginForbidDialog
import com.garnevio.xiangyue.commoncomponent.dialog.TipsDialog
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import com.garnevio.xiangyue.commoncomponent.service.LoginPageManager
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.service.WebUrlConfig
import com.garnevio.xiangyue.commoncomponent.status.LoginStatus
import com.garnevio.xiangyue.commoncomponent.status.LoginStore
import com.garnevio.xiangyue.commoncomponent.track.TrackManager
import app.event.model.LoginActionEvent
import com.garnevio.xiangyue.commoncomponent.track.event.LoginPageShowEvent
import com.garnevio.xiangyue.commoncomponent.track.event.OtherPhoneLoginEvent
import app.tracker.event.PhoneCodeLoginEvent
import app.common.user.UserManager
import app.common.event.EventMessage as GSEventBusBean
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.gslogincomponent.BuildConfig
import com.garnevio.xiangyue.gslogincomponent.R
import com.garnevio.xiangyue.gslogincomponent.adapter.LoginBgAdapter
import com.garnevio.xiangyue.gslogincomponent.manager.ScollLinearLayoutManager
import app.finance.FinanceApi
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.Token
import com.garnevio.xiangyue.repository.source.api.WXLogin
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import com.garnevio.xiangyue.rmbasecomponent.fenronia.FenroniaModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.login_activity_login.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import sdk.core.env.AppEnvironment
import app.log.Logger
import sdk.core.message.conversation.ConversationManager
import sdk.core.user.UserSdk
import sdk.core.user.model.entity.SdkUser
import java.util.concurrent.TimeUnit

@Route(path = "/login/login")
class GSLoginVMActivity: BaseMvvmActivity<GSLoginVMViewModel>() {
    /**
     * Resolved lazily through Koin; used for web pages, the main page, the real-name page and the
     * profile-completion page.
     */
    private val jumpService: SGJumpService by inject()
    private val userApi: GSUserApi by KoinJavaComponent.inject<GSUserApi>(GSUserApi::class.java)
    private val financeApi: FinanceApi by KoinJavaComponent.inject<FinanceApi>(FinanceApi::class.java)
    /**
     * Mirrors the policy checkbox. It is flipped by tv_check, set by confirming the policy dialog,
     * set from the ONE_KEY_CHECK_BOX event, and cleared on policy channels when switching to
     * another phone.
     */
    var hasCheck: Boolean = false
    /**
     * Filled by ARouter.inject in initView from the extra "fenroniaPhone". A null or empty number
     * hides the one-key panel and its protocol link.
     */
    @Autowired(name = "fenroniaPhone")
    @JvmField
    var fenroniaModel: FenroniaModel? = null
    companion object {
        /**
         * Intent extra read in initView; when true, getTipMessage fetches and shows the logout
         * reason.
         */
        const val SHOW_TIP_DIALOG_KEY = "isShowTipDialog"

        // the names the login presenters (d.G.a.login.presenter) reach these steps by
        @JvmStatic
        fun loginWithUserInfo(activity: GSLoginVMActivity, userInfo: GSUserInfo) = activity.jump(userInfo)

        @JvmStatic
        fun logoutFrom(activity: GSLoginVMActivity) = activity.logout()

        @JvmStatic
        fun realNameUserCertFrom(activity: GSLoginVMActivity) = activity.realNameUserCert()

        @JvmStatic
        fun getNavigationHelperFrom(activity: GSLoginVMActivity): SGJumpService = activity.jumpService
    }
    /**
     * Copied from the intent in initView and read only there.
     */
    private var isShowTipsDialog = false

    /**
     * Set by wxLogin. The next onResume, typically on returning from WeChat, dismisses the loading
     * dialog and clears it.
     */
    private var isClickWechat = false
    /**
     * The loading dialog, created in initView and shown during code and WeChat login. onDestroy
     * dismisses it and sets it to null, so later calls use ?. and become no-ops.
     */
    private var dialog: ZuoBanLoadingDialog? = null
    var getToken: Token? = null
    private var loginForbidDialog: LoginForbidDialog? = null
    /**
     * Seconds left in the send-code countdown; 0 or less means a code may be sent. It is set to 60
     * on each send and counted down by startTime.
     */
    private var leftCount: Long = 0
    /**
     * Held so onDestroy can stop a running countdown.
     */
    private var countdownTimeDisposable: Disposable? = null
    var disposable: Disposable? = null
    var requestSwitchCount = 0

    /** The seconds left before another code can be sent, as SendCodeObserver counts them down. */
    var countdownLeft: Long
        get() = leftCount
        set(value) {
            leftCount = value
        }

    /**
     * Public entry to checkSendCode, so code that changes countdownLeft from outside can refresh
     * the send button.
     */
    fun updateSendCodeState() = checkSendCode()
    /**
     * The last accepted phone text, at most 13 characters, which leaves room for 11 digits plus
     * two spaces. The phone watcher restores it when the input grows longer.
     */
    private var tempPhone: String = ""
    /**
     * The last accepted code text, at most 6 characters; the code watcher restores it when the
     * input grows longer.
     */
    private var tempCode: String = ""


    override fun initActivity() {
        // EventBus registration comes before initView so the subscriber is active as soon as the
        // views exist; onDestroy unregisters it.
        StatusBarUtil.setLightMode(window, true)
        EventBus.getDefault().register(this)
        initView()
    }

    override fun subscribe() {
        TrackManager.track(LoginPageShowEvent())
        viewModel.switchResult.observe(this){
            if (it) {
            }
        }
        // The observer dismisses the loading dialog first. A null result sets
        // LoginFlag.canCodeLogin back to true, which phoneCodeLogin had cleared, so the user can
        // submit again.
        viewModel.codeLoginResult.observe(this){
            dialog?.dismiss()
            if (it != null) {
                checkJump(it)
            } else {
                LoginFlag.canCodeLogin = true
            }
        }
        // Same handling as the code-login result, without the loading dialog, which one-key login
        // never shows.
        viewModel.oneKeyLoginResult.observe(this){
            if (it != null) {
                checkJump(it)
            } else {
                LoginFlag.canCodeLogin = true
            }
        }
        // Code 20013 shows the forbid dialog, reusing one instance and replacing its text with
        // it.message. Any other error shows a toast of errorMessage, and only when that is
        // non-empty.
        viewModel.errorResult.observe(this){
            dialog?.dismiss()
            if (it.code == 20013) {
                if (loginForbidDialog == null) {
                    loginForbidDialog = LoginForbidDialog(this, it.message)
                } else {
                    loginForbidDialog?.updateMessage(it.message ?: "")
                }
                loginForbidDialog?.show()
            } else if (!StringUtil.isEmpty(it.errorMessage)) {
                ToastUtil.show(it.errorMessage)
            }
        }
        viewModel.wxLoginResult.observe(this){
            registerWxLogin(it)
        }
    }

    private fun changePublicEv() {
        // Called from the first ChooseEvDialog callback; it stores envType 1, and changeTestEv
        // stores 2.
        SpUtil.getInstance().saveValue(SpUtil.Keys.envType, value = 1)
    }

    private fun changeTestEv() {
        SpUtil.getInstance().saveValue(SpUtil.Keys.envType, value = 2)
    }


    private fun  checkLoginButton(){
            // The phone must hold 11 digits, typed plain or spaced ("138 0013 8000"), and the code
            // 4 to 6 digits.
            if (tempCode.length >= 4 && GSLoginVMViewModel.digits(tempPhone).length == 11) {
                // Example: with an 11-digit phone and tempCode "123" the button stays disabled and
                // grey; typing a fourth digit enables it and turns the text white. The code
                // watcher caps the code at 6 characters.
                btn_check_code.isSelected =true
                btn_check_code.isEnabled = true
                btn_check_code.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                btn_check_code.isSelected =false
                btn_check_code.isEnabled = false
                btn_check_code.setTextColor(Color.parseColor("#B7B7B7"))
            }
    }

    //判断登录方式
    private fun checkLoginWay() {
        // checkLoginWay runs in every onResume, so installing or removing WeChat while away is
        // reflected when the screen returns.
        group_wx.visibility = ValueUtil.select(View.VISIBLE, View.GONE) { //微信可用时显示微信按钮
            WechatUtil.isWXAppInstalledAndSupported()
        }
    }

    private fun checkSendCode() {
        // Sending needs an 11-digit phone and a finished countdown. Only the selected and
        // enabled states differ between the branches.
        if (GSLoginVMViewModel.digits(tempPhone).length == 11 && leftCount <= 0) {
            // Called from the phone watcher, the send click, the last countdown tick and
            // updateSendCodeState. Example: a click sets leftCount to 60 and disables sending; the
            // zero tick enables it again if the phone still has 11 digits.
            tv_sendcode.isSelected =true
            tv_sendcode.isEnabled = true
            tv_sendcode.setTextColor(Color.parseColor("#FFFFFF"))
            tv_sendcode.setBackgroundResource(R.drawable.shape_corner15_bor_80ffffff)
        } else {
            tv_sendcode.isSelected =false
            tv_sendcode.isEnabled = false
            tv_sendcode.setTextColor(Color.parseColor("#FFFFFF"))
            tv_sendcode.setBackgroundResource(R.drawable.shape_corner15_bor_80ffffff)
        }

    }

    private fun getTipMessage() {
        // The empty exception handler drops network failures silently. A dialog appears only when
        // dm_error is 0 and the reason is non-empty; an existing forbid dialog gets the new text
        // instead of being rebuilt.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->}) {
           val result = withContext(Dispatchers.IO) {
                userApi.getUserLogoutReason()
            }
            if (result != null && result.dm_error == 0){
                if (!StringUtil.isEmpty(result.data?.reason)) {
                    if (loginForbidDialog == null) {
                        loginForbidDialog =
                            LoginForbidDialog(this@GSLoginVMActivity, result.data?.reason)
                    } else {
                        result.data?.reason?.let { loginForbidDialog?.updateMessage(it) }
                    }
                    loginForbidDialog?.show()
                }
            }
        }
    }

    private fun hideDialog() {
        // Dismisses only a showing dialog and swallows any exception from dismiss, so it can run
        // from navigation callbacks and from onActivityResult without crashing.
        if (dialog?.isShowing == true) {
            try {
                dialog?.dismiss()
            } catch (ignored: Exception) {
            }
        }
    }

    private fun initView() {
        // Injection must run before fenroniaModel and the intent extras are read further down.
        ARouter.getInstance().inject(this)
        dialog = ZuoBanLoadingDialog(this)
        isShowTipsDialog = intent.getBooleanExtra(SHOW_TIP_DIALOG_KEY, false)

        // Only the digits 0 to 9 can be typed, so spaces come only from pasted or programmatic
        // text.
        edit_phone.keyListener = object : NumberKeyListener() {
            override fun getInputType(): Int = InputType.TYPE_CLASS_PHONE
            override fun getAcceptedChars(): CharArray = "0123456789".toCharArray()
        }
        if (isShowTipsDialog){
            getTipMessage()
        }
        // A non-empty field switches to bold 20sp text, and a blank one back to normal 16sp. Text
        // longer than 13 characters is replaced by tempPhone and the cursor moved to the end.
        // Example: pasting 14 characters brings back the previous value.
        edit_phone.textChanges().subscribe {
            if (it.isBlank()) {
                edit_phone.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                edit_phone.textSize = 16f
            } else {
                edit_phone.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                edit_phone.textSize = 20f
            }
            if (it.length > 13) {
                edit_phone.setText(tempPhone)
                edit_phone.setSelection(edit_phone.text!!.length)
            } else {
                tempPhone = it.toString()
            }
            checkSendCode()
            checkLoginButton()
        }
        tv_sendcode.clicks().subscribe {
            // On channel "aqpg" without agreement, the policy dialog opens with type 4, whose
            // confirm only records agreement and sends nothing. Other policy channels without
            // agreement get a toast. Everywhere else sending goes ahead.
            if (AppEnvironment.getInstance().appInfo.channel == "aqpg" && !hasCheck) {
                showPolicyDialog(4)
            } else if (!hasCheck && ChannelUtil.isPolicyChannel(AppEnvironment.getInstance().appInfo.channel)) {
                ToastUtil.show("请先同意隐私政策")
            } else {
                // leftCount is set before startTime because the interval's first tick arrives
                // asynchronously; checkSendCode then disables the button at once and prevents a
                // second send.
                leftCount = 60L
                startTime()
                checkSendCode()
                KeyboardUtil.showKeyboard(edit_smscode)
                viewModel.sendCode(tempPhone)
            }
        }
        edit_smscode.keyListener = object : NumberKeyListener() {
            override fun getInputType(): Int = InputType.TYPE_CLASS_NUMBER
            override fun getAcceptedChars(): CharArray = "0123456789".toCharArray()
        }
        // Same styling as the phone field; codes longer than 6 characters fall back to tempCode.
        edit_smscode.textChanges().subscribe {
            if (it.isBlank()) {
                edit_smscode.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                edit_smscode.textSize = 16f
            } else {
                edit_smscode.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                edit_smscode.textSize = 20f
            }
            if (it.length > 6) {
                edit_smscode.setText(tempCode)
                edit_smscode.setSelection(edit_smscode.text.length)
            } else {
                tempCode = it.toString()
            }
            checkLoginButton()
        }
        // Without agreement the policy dialog opens with type 0, and its confirm then calls
        // phoneCodeLogin itself.
        btn_check_code.clicks().subscribe {
            KeyboardUtil.hideKeyboard(this)
            if (hasCheck) {
                phoneCodeLogin()
            } else {
                showPolicyDialog(0)
            }
        }
        iv_wx_icon.clicks().subscribe {
            if (hasCheck) {
                wxLogin()
            } else {
                showPolicyDialog(1)
            }
        }
        // Flips the agreement and keeps checkbox_login in step; tracked as action_type "4", the
        // same action the policy dialog's confirm records.
        tv_check.setOnClickListener {
            TrackManager.track(LoginActionEvent().apply { action_type = "4" })
            hasCheck = !hasCheck
            findViewById<CheckBox>(R.id.checkbox_login).isChecked = hasCheck
        }
        tv_user_agreement.clicks().subscribe {
            jumpService.jumpToWebView(this, WebUrlConfig.Urls.userAgreementUrl)
        }
        tv_policy.clicks().subscribe {
            jumpService.jumpToWebView(this, WebUrlConfig.Urls.privacyPolicyUrl)
        }
        tv_user_agreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_user_agreement.paint.isAntiAlias = true
        tv_policy.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_policy.paint.isAntiAlias = true
        tv_protoclo_name.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_protoclo_name.paint.isAntiAlias = true

        cons.clicks().subscribe {
            KeyboardUtil.hideKeyboard(this)
        }
        iv_goto_oneclick.clicks().subscribe {
            group_onclick_phone.visibility = View.VISIBLE
            group_phone.visibility = View.INVISIBLE
            iv_goto_oneclick.visibility = View.GONE
        }

        // On policy channels the agreement is reset, so logging in with another phone needs
        // consent again.
        tv_other_phone.clicks().subscribe { //换个手机号登录
            Logger.i("KK", "使用别的手机号登录")
            if (ChannelUtil.isPolicyChannel(AppEnvironment.getInstance().appInfo.channel)) {
                hasCheck = false
                findViewById<CheckBox>(R.id.checkbox_login).isChecked = hasCheck
            }
            TrackManager.track(OtherPhoneLoginEvent())
            iv_goto_oneclick.visibility = View.VISIBLE
            group_onclick_phone.visibility = View.INVISIBLE
            group_phone.visibility = View.VISIBLE
        }
        // One-key login is tracked as action_type "1". Without agreement the policy dialog opens
        // with type 2, which also lists the carrier protocol.
        tv_onclick_login.clicks().subscribe {
            if (hasCheck) {
                TrackManager.track(LoginActionEvent().apply { action_type = "1" })
                viewModel.oneKeyLogin()
            } else {
                showPolicyDialog(2)
            }
        }
        // With no carrier number, only the phone form is shown and the protocol group and the
        // switch to one-key are hidden. Otherwise the one-key panel comes first with the number,
        // the carrier text and the protocol name in 《》.
        if (fenroniaModel?.number.isNullOrEmpty()) {
            group_onclick_phone.visibility = View.INVISIBLE
            group_phone.visibility = View.VISIBLE
            group_proto.visibility = View.GONE
            iv_goto_oneclick.visibility = View.GONE

        }else {
            Logger.i("devuser", fenroniaModel?.number)
            tv_onclick_phone?.text = fenroniaModel?.number
            tv_telecom?.text = getTelComText(fenroniaModel?.telecom ?: "")
            tv_protoclo_name.text = "《${fenroniaModel?.protocolName}》"
            group_onclick_phone.visibility = View.VISIBLE
            group_proto.visibility = View.VISIBLE
            iv_goto_oneclick.visibility = View.GONE
            group_phone.visibility = View.INVISIBLE
        }
        tv_protoclo_name.clicks().subscribe {
            jumpService.jumpToWebView(this, fenroniaModel?.protocolUrl)
        }
        tv_go_to_customer.clicks().subscribe {
            jumpService.jumpToWebView(this, WebUrlConfig.Urls.customerServiceUrl)
        }
        // The build flag chooses between a RecyclerView background with ScollLinearLayoutManager
        // and the static login_bg image. The list starts at position Int.MAX_VALUE/2, which is
        // 1073741823, in the middle of the int range.
        if(BuildConfig.IS_LOGIN_SCROLL){
            findViewById<RecyclerView>(R.id.rc_bg).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rc_bg).adapter = LoginBgAdapter(this)
            findViewById<RecyclerView>(R.id.rc_bg).layoutManager = ScollLinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rc_bg).scrollToPosition(Int.MAX_VALUE/2)
        }
        else{
            findViewById<RecyclerView>(R.id.rc_bg).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.iv_bg).setImageDrawable(getDrawable(R.drawable.login_bg))
        }
    }


    /**
     * The callback given to jumpToMain hides the loading dialog and finishes this activity.
     */
    private fun jumpHomePage() {
        jumpService.jumpToMain(this){
            hideDialog()
            finish()
        }
    }

    private fun logout() {
        // The local login state is cleared before the request and stays cleared even if the
        // request fails. Success runs LoginStatus.logout; failure shows error_msg, or "网络异常" when
        // it is empty. Exceptions are swallowed.
        LoginStatus.isLogin = false
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val result = withContext(Dispatchers.IO) {
                userApi.logout()
            }
            if (result.isSuccess()) {
                LoginStatus.logout(this@GSLoginVMActivity)
            } else {
                if (!StringUtil.isEmpty(result.error_msg)) {
                    ToastUtil.show(result.error_msg)
                } else {
                    ToastUtil.show("网络异常")
                }
            }
        }
    }

    private fun realNameUserCert() {
        // An exception goes to the home page. When is_cert is 1 the home page opens; otherwise the
        // real-name page opens with type 3 and an empty callback. A failed response is retried on
        // RxExecutors.Computation after 2 seconds, and this repeats until a response succeeds or
        // an exception occurs.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> jumpHomePage() }) {
            val resultResult = withContext(Dispatchers.IO) {
                financeApi.getUserCertDetail()
            }
            if (resultResult.isSuccess()) {
                if (resultResult.data?.is_cert == 1) {
                    jumpHomePage()
                } else {
                    jumpService.jumpToCheckNameAndId(this@GSLoginVMActivity, 3) {
                    }
                }
            } else {
                // 查询失败，2秒后重试
                RxExecutors.Computation.delay({ realNameUserCert() }, 2, TimeUnit.SECONDS)
            }
        }
    }

    private fun showChooseEvDialog() {
        val changeEvDialog = ChooseEvDialog(
            this,
            { changePublicEv() },
            { changeTestEv() }
        )
        changeEvDialog.setCancelable(true)
        changeEvDialog.show()

    }

    private fun showDialog() {
        // The loading dialog is made non-cancelable so back cannot hide it while WeChat login is
        // pending.
        dialog?.setCancelable(false)
        dialog?.show()
    }

    private fun startAnimation() {
        val animation = TranslateAnimation(0f, -20f, 0f, 0f)
        animation.duration = 250
        animation.interpolator = ShakeInterpolator()
        findViewById<LinearLayout>(R.id.ll_tip).startAnimation(animation)
    }



    private fun startTime() {
        // interval emits 0 to 60, 61 values with the first at once, and the map turns them into 60
        // down to 0. Only the zero tick calls checkSendCode. A new countdown can start only after
        // the previous one reaches 0, because sending is disabled until then.
        val count = 60
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(count + 1L)
            .map { count - it } // 剩余秒数
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    countdownTimeDisposable = d
                }

                override fun onNext(t: Long) {
                    leftCount = t
                    if (leftCount <= 0) {
                        checkSendCode()
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no "key_response" extra, or no data at all, the dialog is hidden and the method
        // returns. A blank response also dismisses it, and a non-blank one leaves it showing.
        val response = data?.getStringExtra("key_response") ?: run {
            hideDialog()
            return
        }
        if (response.isBlank()) {
            if (dialog?.isShowing == true) {
                try {
                    dialog?.dismiss()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases LoginPageManager, unregisters from EventBus, stops the countdown and drops both
        // dialogs, so no callback touches the views after destruction.
        LoginPageManager.release()
        EventBus.getDefault().unregister(this)
        countdownTimeDisposable?.dispose()
        dialog?.dismiss()
        dialog = null
        loginForbidDialog?.dismiss()
        loginForbidDialog = null
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideKeyboard(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the WeChat button tracks whether WeChat is installed and
        // supported.
        checkLoginWay()
        if (isClickWechat) {
            dialog?.dismiss()
            isClickWechat = false
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerEventBus(bean: GSEventBusBean) {
        // "ONE_KEY_WECHAT_LOGIN" starts WeChat login only if the user has already agreed. For
        // "ONE_KEY_CHECK_BOX" any extraString other than "0", null included, counts as agreement.
        when (bean.tag) {
            "ONE_KEY_WECHAT_LOGIN" -> {
                if (hasCheck) {
                    wxLogin()
                }
            }
            "ONE_KEY_CHECK_BOX" -> {
                hasCheck = bean.extraString != "0"
                findViewById<CheckBox>(R.id.checkbox_login).isChecked = hasCheck
            }
        }
    }

    fun phoneCodeLogin() {
        TrackManager.track(PhoneCodeLoginEvent())
        // LoginFlag.canCodeLogin blocks repeat submissions while a code login is in flight. It is
        // set back to true when the code or one-key result is null.
        if (LoginFlag.canCodeLogin) {
            LoginFlag.canCodeLogin = false
            dialog?.show()
            viewModel.codeLogin(tempPhone, tempCode)
        }
    }

    fun wxLogin() {
        // Tracked as action_type "3". isClickWechat lets onResume dismiss the non-cancelable
        // loading dialog once the user returns.
        TrackManager.track(LoginActionEvent().apply { action_type = "3" })
        KeyboardUtil.hideKeyboard(this)
        isClickWechat = true
        showDialog()
        viewModel.wxLogin()
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login
    }

    override fun createViewModel(): Class<GSLoginVMViewModel> {
        return GSLoginVMViewModel::class.java
    }

    private fun checkJump(info: GSUserInfo?, isWXLogin: Boolean = false) {
        // An account in the deletion cooling period gets a dialog. Cancelling the deletion leads
        // to jump once the cancellation succeeds, and choosing logout calls logout. Any other
        // account goes straight to jump.
        if (info?.is_del_account_cooling == true) {
            val coolingDialog = DeleteAccountCoolingDialog(this)
            coolingDialog.setClickListener(object : DeleteAccountCoolingDialog.OnClickListener {
                override fun onCancelDelete() {
                    deleteAccountCancel(info)
                }

                override fun onLogout() {
                    logout()
                }
            })
            coolingDialog.show()
        } else {
            jump(info, isWXLogin)
        }
    }
    private fun jump(info: GSUserInfo?, isWXLogin: Boolean = false) {

        // A missing user becomes uid 0 with an empty nick and portrait. The SDK user is set before
        // the connection subscribes and connects. The login flags are stored before
        // UserManager.userModel is read, and the cast requires that model to be a GSUserInfo,
        // since it throws otherwise.
        val uid = info?.uid ?:0L
        val sid = info?.sid
        val profile = info?.profile
        SdkUser().apply {
            this.uid = uid
            nick= info?.profile?.nick ?: ""
            portrait = info?.profile?.portrait ?: ""
        }.let {
            UserSdk.getInstance().setUser(it)
        }
        ConnectionManager.getInstance().subscribe()
        ConversationManager.getInstance().addMessageStatusListener(uid) { }
        ConnectionManager.getInstance().connect()

        LoginStore.put(LoginStore.isLoginKey, true)
        LoginFlag.hasLogin = true

        LoginStatus.onLogin()
        LoginStatus.isLogin = true

        val userModel = UserManager.getInstance().userModel
        isCanIntoMainPage(userModel as GSUserInfo, isWXLogin)
    }

    fun isCanIntoMainPage(gsUserInfo: GSUserInfo, isWXLogin: Boolean = false) {
        // A logged-in user with a non-empty nick goes home when certified and to realNameUserCert
        // when not. Anyone else goes to profile completion, whose callback hides the dialog and
        // finishes this activity.
        val userIsLogin = UserManager.getInstance().isLogin()
        if (userIsLogin && !TextUtils.isEmpty(gsUserInfo.profile?.nick)) {
            if (UserManager.getInstance().isCertified()) {
                jumpHomePage()
            } else if (!UserManager.getInstance().isCertified()) {
                realNameUserCert()
            } else {
                jumpHomePage()
            }
        } else {
            jumpService.jumpToPercentUserInfoPage(this){
                hideDialog()
                finish()
            }
        }

    }



    fun registerWxLogin(wxLogin: WXLogin) {
        // State -1 shows the cancel toast and 0 goes to checkJump with isWXLogin true. 20013 shows
        // or updates the shared forbid dialog, and any other state shows wxLogin.message as a
        // toast.
        when (wxLogin.state) {
            -1 -> {
                ToastUtil.show("微信登录取消")
            }
            0 -> {
                checkJump(wxLogin.info, true)
            }
            20013 -> {
                if (loginForbidDialog == null) {
                    loginForbidDialog =
                        LoginForbidDialog(this@GSLoginVMActivity, wxLogin.message)
                } else {
                    loginForbidDialog?.updateMessage(wxLogin.message)
                }
                loginForbidDialog?.show()
            }
            else -> {
                ToastUtil.show(wxLogin.message)
            }
        }
    }

    private fun deleteAccountCancel(info: GSUserInfo?) {
        // Earlier observers are removed first so repeated cancel taps never stack several
        // observers, each of which would call jump. Only a true result continues.
        viewModel.cancelDeleteResult.removeObservers(this)
        viewModel.cancelDeleteResult.observe(this){
            if (it) {
                jump(info)
            }
        }
        viewModel.cancelDeleteAccount()
    }

    private fun showPolicyDialog(type: Int) {
        // Type 2 joins the titles with "、" and adds "与《protocolName》"; the other types join with
        // "和". Example for type 0: "请阅读并同意《用户协议》和《隐私政策》方可登录使用".
        val builder = SpannableStringBuilder("请阅读并同意")
        //用户协议
        val s1 = SpannableString("《用户协议》")
        val clickableSpan1 = ClickSpan().apply {
            setColor(Color.parseColor("#FF4B65"))
            setUnderline(false)
            setOnClick {
                jumpService.jumpToWebView(it.context, "https://help.example/about-us-answer/index.html?appid=YOUR_APP_ID&id=3")
            }
        }

        // Each span covers the whole bracketed title, so tapping anywhere in 《…》 opens its page.
        s1.setSpan(clickableSpan1, 0, s1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(s1).append(if (type == 2) {
            "、"
        } else {
            "和"
        }
        )

        //隐私协议
        val s2 = SpannableString("《隐私政策》")
        val clickableSpan2 = ClickSpan().apply {
            setColor(Color.parseColor("#FF4B65"))
            setUnderline(false)
            setOnClick {
                jumpService.jumpToWebView(it.context, "https://help.example/about-us-answer/index.html?appid=YOUR_APP_ID&id=2")
            }
        }
        s2.setSpan(clickableSpan2, 0, s2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(s2)

        if (type == 2) {
            builder.append("与").also {
                // The carrier protocol comes from fenroniaModel, so type 2 relies on the one-key
                // panel's data.
                val s3 = SpannableString("《${fenroniaModel?.protocolName}》")
                val clickableSpan3 = ClickSpan().apply {
                    setColor(Color.parseColor("#FF4B65"))
                    setUnderline(false)
                    setOnClick {
                        jumpService.jumpToWebView(it.context, fenroniaModel?.protocolUrl)
                    }
                }
                s3.setSpan(clickableSpan3, 0, s3.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(s3)
            }
        }

        builder.append("方可登录使用")
        // Cancel does nothing. Confirm tracks action_type "4", sets hasCheck and the checkbox,
        // then continues by type: 0 code login, 1 WeChat, 3 viewModel.otherLogin, 4 nothing more,
        // and any other type, such as 2, one-key login.
        TipsDialog.showDialog(
            this,
            "个人信息保护指引",
            builder,
            cancelText = "取消",
            onCancel = {
            },
            confirmText = "同意",
            onConfirm = {
                TrackManager.track(LoginActionEvent().apply { action_type = "4" })

                it.dismiss()
                hasCheck = true
                findViewById<CheckBox>(R.id.checkbox_login).isChecked = hasCheck
                when (type) {
                    0 -> {
                        phoneCodeLogin()
                    }
                    1 -> {
                        wxLogin()
                    }
                    3 -> {
                        viewModel.otherLogin()
                    }
                    4 -> {
                        // 仅同意协议
                    }
                    else ->{
                        viewModel.oneKeyLogin()
                    }
                }
            }
        )

    }

    private fun getTelComText(telecom: String): CharSequence? {
        // Maps the carrier codes CTCC, CMCC and CUCC to their service text; any other value gives
        // an empty string, leaving tv_telecom blank.
        return when (telecom) {
            "CTCC" -> "中国电信提供认证服务"
            "CMCC" -> "中国移动提供认证服务"
            "CUCC" -> "中国联通提供认证服务"
            else -> ""
        }
    }


}

/** The empty arrival callbacks the real-name retries (RealNameCertRetryRunnable, ...B) open the real-name page with. */
object RealNameUserCertCallbackA : () -> Unit {
    /**
     * Does nothing when invoked.
     */
    override fun invoke() {
    }
}

/**
 * Behaves like RealNameUserCertCallbackA; invoking it has no effect.
 */
object RealNameUserCertCallbackB : () -> Unit {
    override fun invoke() {
    }
}
