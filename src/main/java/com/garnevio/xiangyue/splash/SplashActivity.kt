/*
 * This is the launch screen, and it decides where the app goes next. It shows a privacy consent
 * dialog until consent is stored, then starts a permission task, then sends the user to login,
 * profile completion, real-name certification or the main page. onCreate calls checkFirstLaunch,
 * which runs the consent step right away on a first launch and otherwise passes it to
 * NetOnlineChecker. Network calls run on Dispatchers.IO inside lifecycleScope coroutines, each
 * with a splash-specific exception handler, and failed checks retry after one second. Every
 * navigation goes through the injected SGJumpService.
 */
package com.garnevio.xiangyue.splash

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.RmApplication
import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import app.finance.FinanceApi
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import app.base.CustomClickableSpan
import app.device.AppDirs
import app.device.AppInfoUtils
import app.device.PermissionChecker
import app.device.PrefStore
import app.device.SharedPrefsHelper
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import app.device.ToastUtils
import app.common.user.UserManager
import app.login.fenronia.PhoneInfoProvider
import d.app.core.base.utils.AppContext
import app.log.Logger2
import app.splash.NetOnlineChecker
import app.splash.SilentExceptionHandler
import app.splash.SplashDelayedExceptionHandler
import app.splash.SplashExceptionHandler
import app.splash.SplashRestartTask
import app.ui.dialog.PrivacyDialog
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

@Route(path = "/first/splash")
class SplashActivity : BaseActivity() {

    /**
     * The three services are resolved lazily through Koin, so nothing is looked up until
     * getService, getFinanceApi or getUserApi first reads the value.
     */
    private val serviceDelegate: Lazy<SGJumpService> = inject()
    private val financeApiDelegate: Lazy<FinanceApi> = KoinJavaComponent.inject(FinanceApi::class.java)
    private val userApiDelegate: Lazy<GSUserApi> = KoinJavaComponent.inject(GSUserApi::class.java)
    private var disposable: Disposable? = null

    /**
     * 跳转地址 ("link_url", injected by SplashActivity$$ARouter$$Autowired)
     */
    @JvmField
    var link: String = ""

    /** The privacy consent dialog while it shows. */
    var dialog: Dialog? = null

    var requestSwitchCount = 0

    override fun getLayoutId(): Int = R.layout.activity_splash

    /**
     * Runs setup, drops a non-root duplicate, and then gates the rest of the flow on privacy
     * consent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(window, false)
        // This call must come before anything reads link, because until then link still holds its
        // empty default.
        ARouter.getInstance().inject(this)
        AppDirs.init()
        // When this splash is not the root of its task, the task is already running, so the splash
        // takes itself off the stack and finishes instead of starting the launch flow again.
        if (!isTaskRoot()) {
            Logger2.info("KK", "Splash isTask Root")
            removeFromStack()
            finish()
            return
        }
        checkFirstLaunch {
            // The consent dialog appears only while hasCheckPrivacy is false; the stored flag
            // makes later launches skip it.
            if (!PrefStore.getCommon().get(PrefStore.PrefKeys.hasCheckPrivacy, false)) {
                dialog = PrivacyDialog.show(
                    activity = this,
                    title = getString(R.string.personal_information_guide),
                    content = buildAgreementText(),
                    secondRightText = getString(R.string.disagree_and_quit),
                    secondRightClick = { disagreeCallback(this) },
                    mainRightText = getString(R.string.agree_and_continue),
                    mainRightClick = { agreeCallback(this) }
                )
            } else {
                // Consent was given on an earlier launch, so the flow goes straight to the
                // permission step.
                requestPermissions()
            }
        }
    }

    /**
     * Consent is written to prefs before requestPermissions runs, so a launch that is interrupted
     * from here on still skips the dialog next time.
     */
    private fun agreeCallback(activity: SplashActivity) {
        activity.dialog?.dismiss()
        SharedPrefsHelper.put(
            PrefStore.getCommon(),
            PrefStore.PrefKeys.hasCheckPrivacy,
            true
        )
        activity.requestPermissions()
    }

    /**
     * Nothing is stored on refusal, so the dialog shows again on the next launch.
     */
    private fun disagreeCallback(activity: SplashActivity) {
        activity.dialog?.dismiss()
        activity.finish()
    }

    /**
     * Joins, in order, the thanks text, a clickable user-agreement span, the "and" text, a
     * clickable privacy-policy span and the closing description. Each span covers its whole piece,
     * from 0 to its length, and opens its page through openBrowser.
     */
    private fun buildAgreementText(): CharSequence {
        val agreementText = SpannableStringBuilder(getString(R.string.thanks_for_using))
        val article = SpannableString(getString(R.string.user_agreement))
        //协议
        article.setSpan(
            CustomClickableSpan().apply {
                textColor = resources.getColor(R.color.color_ff4b65)
                withUnderLine = true
                clickAction = {
                    openBrowser("https://help.example/about-us-answer/index.html?appid=YOUR_APP_ID&id=3")
                }
            }, 0, article.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        agreementText.append(article)
        agreementText.append(getString(R.string.and))
        val shortArticle = SpannableString(getString(R.string.privacy_policy))
        shortArticle.setSpan(
            CustomClickableSpan().apply {
                textColor = resources.getColor(R.color.color_ff4b65)
                withUnderLine = true
                clickAction = {
                    openBrowser("https://help.example/about-us-answer/index.html?appid=YOUR_APP_ID&id=2")
                }
            }, 0, shortArticle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        agreementText.append(shortArticle)
        agreementText.append(getString(R.string.policy_description))
        return agreementText
    }

    private fun openBrowser(url: String) {
        try {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            val content_url = Uri.parse(url)
            intent.setData(content_url)
            // Checking resolveActivity first means that when no app can handle the view intent,
            // the user sees a toast and no chooser is started.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(Intent.createChooser(intent, "请选择浏览器"))
                // The splash finishes once the chooser opens, unless the consent dialog is still
                // showing; any exception here is ignored and the splash stays as it was.
                if (dialog?.isShowing != true) {
                    finish()
                }
            } else {
                ToastUtils.show("没有找到浏览器")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 首次启动直接执行，否则先检查网络
     */
    private fun checkFirstLaunch(block: () -> Unit) {
        // The first-launch result is read before app_is_first_launcher is written false. On a
        // first launch the block runs at once; on any other launch NetOnlineChecker receives it.
        val isFirstLaunch = AppInfoUtils.isFirstLaunch()
        SharedPrefsHelper.put(
            PrefStore.getCommon(),
            "app_is_first_launcher",
            false
        )
        if (isFirstLaunch) {
            block()
        } else {
            NetOnlineChecker(this, block)
        }
    }

    /**
     * If the result is null, nothing follows. A nonzero dm_error shows the error message and calls
     * this method again after one second with the same token, and this repeats for as long as the
     * error stays nonzero. On success, any data is saved on IO before checkLogin runs.
     */
    internal fun canScreenShots(token: String) {
        lifecycleScope.launch(SplashExceptionHandler(CoroutineExceptionHandler.Key, this, token)) {
            val checkScreenShots = withContext(Dispatchers.IO) {
                requestCanScreenShots(token)
            }
            checkScreenShots?.let { result ->
                if (result.dm_error != 0) {
                    ToastUtils.showError(result.error_msg)
                    RxExecutors.Computation.delay({
                        canScreenShots(token)
                    }, 1, TimeUnit.SECONDS)
                } else {
                    result.data?.let {
                        withContext(Dispatchers.IO) { saveCanScreenShotsSettings(it) }
                    }
                    checkLogin()
                }
            }
        }
    }

    /**
     * A logged-in user has their info checked before routing; anyone else goes to login.
     */
    private fun checkLogin() {
        if (UserManager.getInstance().isLoggedIn) {
            UserManager.getInstance().checkUserInfo { onUserInfoLoaded(it) }
        } else {
            jumpLoginActivity()
        }
    }

    /**
     * If the phone-info flow fails, login opens without phone info and with JumpLoginAction1. Each
     * value the flow emits opens login with the converted model and JumpLoginAction2. Because the
     * flow is launched in lifecycleScope, it is cancelled when the activity is destroyed.
     */
    internal fun jumpLoginActivity() {
        PhoneInfoProvider.getPhoneInfo()
            .catch { e ->
                Logger2.info("FenroNiaUntils", e.message)
                getService().jumpToLogin(
                    this@SplashActivity,
                    callback = JumpLoginAction1(this@SplashActivity)
                )
            }
            .onEach { fenroniaModel ->
                getService().jumpToLogin(
                    this@SplashActivity,
                    PhoneInfoProvider.toFenroniaModel(fenroniaModel),
                    callback = JumpLoginAction2(this@SplashActivity)
                )
            }
            .launchIn(lifecycleScope)
    }

    /**
     * 用户登录跳转到主页
     */
    fun onUserInfoLoaded(gsUserInfo: GSUserInfo?) {
        // The user goes to profile completion when there is no login info, no profile, or an empty
        // nick. Otherwise canIntoMainPage picks between the main page and real-name certification.
        if (UserManager.getInstance().hasLoginInfo()) {
            //设置好用户信息了，跳主页
            gsUserInfo?.profile?.let { userProfile ->
                if (TextUtils.isEmpty(userProfile.nick)) {
                    //第一次登录,等注册账号先完善个人信息
                    jumpUserPerfectActivity()
                    return
                }
                if (UserManager.getInstance().canIntoMainPage()) {
                    jumpToMain()
                } else if (!UserManager.getInstance().canIntoMainPage()) {
                    realNameUserCert()
                } else {
                    jumpToMain()
                }
                return
            }
        }
        //未注册，引导到注册页面
        jumpUserPerfectActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the permission screen re-runs requestPermissions, so the permission
        // task checks the grants again.
        if (requestCode == PermissionChecker.requestCode) {//权限结果
            requestPermissions()
        }
    }

    /**
     * A blank link opens the plain main page; a non-blank link is passed to jumpToMainWithStr.
     */
    private fun jumpToMain() {
        delayJump {
            if (link.isNullOrBlank()) {
                getService().jumpToMain(this@SplashActivity, JumpToMainAction1(this))
            } else {
                getService().jumpToMainWithStr(this@SplashActivity, link, JumpToMainAction2(this))
            }
        }
    }

    /**
     * 初次安装跳转到完善信息页
     */
    private fun jumpUserPerfectActivity() {
        delayJump {
            getService().jumpToPercentUserInfoPage(this, JumpUserPerfectAction(this))
        }
    }

    /**
     * The action goes to RxExecutors.Computation with zero delay instead of running in place, so
     * the jump does not run inside the caller's stack.
     */
    private fun delayJump(action: Runnable) {
        RxExecutors.Computation.delay(action, 0, TimeUnit.SECONDS)
    }

    /**
     * Back presses are ignored, so the user cannot dismiss the splash while it is routing.
     */
    override fun onBackPressed() {

    }

    override fun onStop() {
        super.onStop()
        // Disposes any subscription held in disposable when the screen stops.
        disposable?.dispose()
    }

    /**
     * The RmApplication launched flag is set before the permission task starts. Exceptions from
     * the task go to SilentExceptionHandler.
     */
    internal fun requestPermissions() {
        AppContext.getAppContext().let { context ->
            if (context is RmApplication) {
                context.setHasLaunched(true)
            }
        }
        // 异步执行权限请求
        lifecycleScope.launch(SilentExceptionHandler(CoroutineExceptionHandler.Key)) {
            withContext(Dispatchers.IO) {
                RequestPermissionsTokenTask(this@SplashActivity)()
            }
        }
    }

    /**
     * Fetches the certification state on IO. On success, an is_cert other than 1, including null
     * data, opens the check-name-and-ID page with argument 3; an is_cert of 1 opens the main page.
     * On failure, SplashRestartTask runs after one second.
     */
    internal fun realNameUserCert() {
        lifecycleScope.launch(SplashDelayedExceptionHandler(CoroutineExceptionHandler.Key, this@SplashActivity)) {
            val userCertResponse = withContext(Dispatchers.IO) {
                RealNameResultFetcher(this@SplashActivity)()
            }
            if (userCertResponse.isSuccess()) {
                val certDetail = userCertResponse.data
                if (certDetail?.is_cert != 1) {
                    // 去实名认证
                    getService().jumpToCheckNameAndId(this@SplashActivity, 3,
                        RealNameNoOpCallback)
                } else {
                    jumpToMain()
                }
            } else {
                // 1秒后重试
                RxExecutors.Computation.delay(
                    SplashRestartTask(this@SplashActivity), 1, TimeUnit.SECONDS
                )
            }
        }
    }

    private fun getService(): SGJumpService = serviceDelegate.value

    internal fun getFinanceApi(): FinanceApi = financeApiDelegate.value

    internal fun getUserApi(): GSUserApi = userApiDelegate.value
}
