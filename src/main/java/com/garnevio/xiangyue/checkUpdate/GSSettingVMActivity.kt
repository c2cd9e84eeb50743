/*
 * Builds the settings screen: it fills a fixed set of rows and switches from saved preferences,
 * then fetches account data and reacts to the user. Clicks on rows and switches go to private
 * handlers, which open other pages, write preferences or start coroutines in lifecycleScope. The
 * view model is started in initActivity and pushes its results back through the LiveData observed
 * in subscribe. State shared across these paths lives in fields such as isCert, inviteInfo, the
 * three switch flags and rmTipsDialog. A listener for environment changes is added in onResume and
 * removed in onPause, and firing it logs the user out.
 */
package com.garnevio.xiangyue.checkUpdate

import android.view.View
import com.garnevio.xiangyue.checkUpdate.toggleCityVisible as toggleCityVisibleOnServer
import android.view.View.GONE
import android.view.View.VISIBLE
import android.graphics.Color
import android.text.Html
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import com.garnevio.xiangyue.checkUpdate.viewmodel.GSSettingViewModel
import com.garnevio.xiangyue.checkupdate.R
import app.dbcache.DbCache
import app.common.user.UserManager as UserInfoManager
import com.jakewharton.rxbinding3.view.clicks
import app.ui.dialog.ApkVersionUpdateDialog
import app.ui.dialog.RmTipsDialog as CommonTipsDialog
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import app.event.EventPoster
import com.garnevio.xiangyue.commoncomponent.event.entity.CityHiddenEvent
import app.common.util.AccountHelper
import com.garnevio.xiangyue.commoncomponent.helper.AppVersionChecker
import app.common.util.ImageLoadUtils
import app.jump.service.ServiceConfig.H5Urls
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.videochat.state.VideoChatState
import com.garnevio.xiangyue.commoncomponent.track.code.UpdateApkDialogShowTimeTrack
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUpdateModel
import com.garnevio.xiangyue.commoncomponent.widget.SwitchButton
import app.login.fenronia.PhoneInfoProvider
import app.storage.StoragePaths
import app.device.AppDirs
import app.device.AppInfoUtils
import app.device.MainHandler
import app.device.SharedPrefsHelper
import app.device.StringUtils
import app.device.ToastUtils
import app.device.VersionUtils
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.InviteInfo
import com.garnevio.xiangyue.repository.source.api.PairButtonInfo
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import app.update.UpdateManager
import kotlinx.android.synthetic.main.user_activity_setting.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import app.env.EnvironmentApi
import tech.fenmeria.obmemex.environment.IKEnvironment
import tech.fenmeria.obmemex.observer.ObmeMexChangedObserver
import app.log.Logger
import java.io.File
import java.lang.reflect.Type
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

@Route(path = "/setting/setting")
class GSSettingVMActivity : BaseMvvmActivity<GSSettingViewModel>() {

    /**
     * Loading dialog shown while logout runs; lazy, so it is built on first use by logout or
     * onDestroy.
     */
    private val dialog by lazy {
        ZuoBanLoadingDialog(this)
    }
    /**
     * Set by queryInviteInfo only when the server returns a non-empty nick; read by
     * onShareInviteClick, which falls back to an empty nick and uid 0 while it is still null.
     */
    private var inviteInfo: InviteInfo? = null
    /**
     * Resolved from Koin through KoinJavaComponent; the companion and instance helpers below
     * return this same instance to code outside the class.
     */
    val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    private val colorDefaultValue = Color.parseColor("#FC7D05")
    private val colorHaveValue = Color.parseColor("#0F0F0F")
    /**
     * Becomes true only when a cert status reply has all_cert_status equal to 2, and is never set
     * back to false here. Until that reply arrives, onChargeSettingClick sends the user to the
     * authentication page.
     */
    var isCert: Boolean = false
    private val service: SGJumpService by inject()
    /**
     * These three flags are read from preferences once, when the activity is constructed. From
     * then on the toggle handlers flip them in memory, so they follow the switches rather than the
     * stored values.
     */
    var isOpenFade = SharedPrefsHelper.getInstance().get(SharedPrefsHelper.PrefKeys.openFadeRecommendation, false)
    var pairReceived = SharedPrefsHelper.getInstance().get(SharedPrefsHelper.PrefKeys.pairReceived, false)
    var isOpenCity = SharedPrefsHelper.getInstance().get(SharedPrefsHelper.PrefKeys.openCityVisible, false)
    var rmTipsDialog: ApkVersionUpdateDialog? = null
    /**
     * Created again on every onResume and removed in onPause, so at most one instance is
     * registered while the page is in the foreground.
     */
    private var mObmeMexChangedObserver: ObmeMexChangedObserver? = null
    /**
     * Read only at construction; a change to the preference after the page opens has no effect
     * until the activity is created again.
     */
    private var isProhibitEditInformation = SharedPrefsHelper.getInstance().get(SharedPrefsHelper.PrefKeys.isProhibitEditInformation, false)

    /**
     * 初始化　ViewModel
     */
    override fun createViewModel(): Class<GSSettingViewModel> {
        return GSSettingViewModel::class.java
    }

    /**
     * 为布局起个名字
     */
    override fun getLayoutId() = R.layout.user_activity_setting

    /**
     * Passes the new state to the package-level toggleCityVisible, imported under the alias
     * toggleCityVisibleOnServer. The call runs in lifecycleScope, so it is cancelled if the
     * activity is destroyed first.
     */
    private fun toggleCityVisible(isOpen: Boolean) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            //exception 全局处理，不被crash
        }) {
            toggleCityVisibleOnServer(isOpen)
        }
    }

    /**
     * Saves the fate recommendation flag to preferences on the IO dispatcher, keeping the
     * preference write off the main thread.
     */
    private fun toggleFateCommendation(isOpen: Boolean) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            //exception 全局处理，不被crash
        }) {
            withContext(Dispatchers.IO) {
                SharedPrefsHelper.getInstance().put(SharedPrefsHelper.PrefKeys.openFadeRecommendation, value = isOpen)
            }
        }
    }

    /**
     * Calls the package-level togglePairReceived with this activity, which is a different function
     * from this one-argument private method.
     */
    private fun togglePairReceived(isOpen: Boolean) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            //exception 全局处理，不被crash
        }) {
            togglePairReceived(this@GSSettingVMActivity, isOpen)
        }
    }

    /**
     * Deletes the same six cache locations that showSize adds up, so a location added to one
     * method has to be added to the other to keep the shown size accurate.
     */
    private fun deleteFiles() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            //exception 全局处理，不被crash
        }) {
            withContext(Dispatchers.IO) {
                ImageLoadUtils.clearCache(this@GSSettingVMActivity)
                // Both rooted paths use StoragePaths.getRootPath(), and deleteRecursively removes
                // the folder itself as well as its contents.
                File(StoragePaths.getRootPath() + "/audio/" + AppDirs.recordDir).deleteRecursively()
                File(StoragePaths.getRootPath() + "/xiangyue/").deleteRecursively()
                cacheDir.deleteRecursively()
                externalCacheDir?.deleteRecursively()
                getExternalFilesDir("Cache")?.deleteRecursively()
            }
            // Runs after the IO block returns, so the label is reset only once every delete has
            // finished.
            MainHandler.getMainHandler().postAtTime({
                user_2.findViewById<TextView>(R.id.tv_content).text = "0.00B"
            }, 500)
        }

    }

    /**
     * Clears the account locally first, then asks PhoneInfoProvider for phone data to prefill the
     * login page. Each path opens the login page and finishes this activity in the callback.
     */
    private fun goToLogin() {
        AccountHelper.logout(this)
        PhoneInfoProvider.getPhoneInfo()
            .catch {
                Logger.error("FenroNiaUntils", it.message)
                service.jumpToLogin(this@GSSettingVMActivity) {
                    finish()
                }
            }.onEach {
                service.jumpToLogin(
                    this@GSSettingVMActivity,
                    PhoneInfoProvider.toFenroniaModel(it)
                ) {
                    finish()
                }
            }.launchIn(lifecycleScope)
    }


    /**
     * Every resume refreshes the invite info and the cert status, so changes made on pages opened
     * from here appear on return.
     */
    override fun onResume() {
        super.onResume()
        queryInviteInfo()
        requestGetUserCertStatus()
        // Any environment change seen while the page is visible logs the user out through
        // logout().
        mObmeMexChangedObserver = ObmeMexChangedObserver {
            logout()
        }
        EnvironmentApi.addListener(mObmeMexChangedObserver as ObmeMexChangedObserver)
    }

    /**
     * Fetches the invite info on IO and ignores a null result.
     */
    private fun queryInviteInfo() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            //exception 全局处理，不被crash
        }) {
            val result = withContext(Dispatchers.IO) {
                userApi.queryInviteInfo()
            }
            result?.let {
                // A dm_error of 0 counts as success; any other value shows error_msg as a toast,
                // or an empty toast when error_msg is null.
                if (it.dm_error == 0) {
                    setInvite()
                    // setInvite runs on every success, but the data is kept only when its nick is
                    // not empty, so an entry with a blank nick leaves the earlier inviteInfo
                    // unchanged.
                    it.data?.let { data ->
                        if (!StringUtils.isEmpty(data.nick)) {
                            inviteInfo = data
                        }
                    }
                } else {
                    ToastUtils.show(it.error_msg ?: "")
                }
            }
        }
    }


    /**
     * Polls the cert status. A non-zero dm_error or any thrown exception schedules another call 2
     * seconds later on RxExecutors.Computation, with no limit on the number of attempts. A null
     * result stops the polling.
     */
    private fun requestGetUserCertStatus() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            RxExecutors.Computation.delay({
                requestGetUserCertStatus()
            }, 2, TimeUnit.SECONDS)
        }) {
            val result = withContext(Dispatchers.IO) {
                userApi.getUserCertStatus()
            }
            result?.let {
                // The retry path calls this same method, so every new attempt gets the same
                // exception handler and the same retry rule.
                if (it.dm_error != 0) {
                    RxExecutors.Computation.delay({
                        requestGetUserCertStatus()
                    }, 2, TimeUnit.SECONDS)
                } else {
                    // The entry whose cert_key is 3 gives VideoChatState.callStatus its
                    // cert_status. When no such entry exists, or data.cert has none, the value is
                    // 0.
                    it.data?.let { data ->
                        val oppoStatus =
                            data.cert.find { letCert -> letCert.cert_key == 3 }?.cert_status ?: 0
                        VideoChatState.callStatus = oppoStatus
                        // Becomes true if any cert entry has cert_status 1 or 4. It picks the
                        // label only when all_cert_status is not 2.
                        var isAuthing = false
                        data.cert.forEach { userInfoModel ->
                            if (userInfoModel.cert_status == 1 || userInfoModel.cert_status == 4) {
                                isAuthing = true
                            }
                        }
                        // Three branches set the text and color of the user_8 row: all_cert_status
                        // 2 first, then isAuthing, then every other case.
                        if (data.all_cert_status == 2) {
                            isCert = true
                            user_8.findViewById<TextView>(R.id.tv_content).text = "已认证"
                            user_8.findViewById<TextView>(R.id.tv_content)
                                .setTextColor(Color.parseColor("#61B254"))
                        } else if (isAuthing) {
                            user_8.findViewById<TextView>(R.id.tv_content).text = "未认证"
                            user_8.findViewById<TextView>(R.id.tv_content)
                                .setTextColor(resources.getColor(R.color.color_main))
                        } else {
                            user_8.findViewById<TextView>(R.id.tv_content).text = "审核中"
                            user_8.findViewById<TextView>(R.id.tv_content)
                                .setTextColor(resources.getColor(R.color.color_ff999999))
                        }
                    }
                }
            }

        }

    }


    /**
     * initView must run before viewModel.init(), so the views and switch listeners exist before
     * any view model results arrive.
     */
    override fun initActivity() {
        initView()
        viewModel.init()
    }

    /**
     * Each LiveData result from the view model is routed to one handler: giftWall to a toast,
     * fateRecommend to the switch, pairButton to the match row, and updateModel to the update
     * dialog.
     */
    override fun subscribe() {
        viewModel.giftWall.observe(this) {
            showToast(it)
        }
        viewModel.fateRecommend.observe(this) {
            onFateRecommendChanged(this, it)
        }
        viewModel.pairButton.observe(this) {
            onPairButtonInfoChanged(this, it)
        }

        // Gets the reply that viewModel.checkUpdate() produces after a click on the update row.
        viewModel.updateModel.observe(this) {
            onUpdateModelChanged(this, it)
        }
    }

    /**
     * Titles, visibility and listeners are set once here. The rows are generic included layouts,
     * so each one is reached through its tv_title and tv_content children.
     */
    fun initView() {
        ARouter.getInstance().inject(this)
        include_title.findViewById<TextView>(R.id.include_tv_title).text = "设置"
        // The switch row appears only when the default environment is not Production. currentEnv
        // is read once here, and the click handler keeps using that value.
        val defaultEnv: IKEnvironment = EnvironmentApi.geDefaultEnv()
        var currentEnv: IKEnvironment = EnvironmentApi.getCurrentEnv()
        if (defaultEnv == IKEnvironment.Production) {
            user_change_env.visibility = GONE
        } else {
            user_change_env.visibility = VISIBLE
            user_change_env.findViewById<TextView>(R.id.tv_title).text =
                "当前环境:${currentEnv.getName()}，点击切换环境"
            user_change_env.findViewById<TextView>(R.id.tv_title).clicks().subscribe {
                switchEnvironment(currentEnv)
            }
        }
        include_title.findViewById<View>(R.id.include_iv_back).clicks().subscribe {
            onBackClick(this)
        }

        // Female users get the user_1, user_9 and city rows hidden. Other users load the city from
        // the view model and see user_9 only when isMaleOpenSelectAge is true; user_1 is hidden in
        // both branches.
        if (UserInfoManager.getInstance().isFemale()) {
            user_1.findViewById<TextView>(R.id.tv_title).text = "美颜设置"
            user_1.visibility = GONE
            user_9.visibility = GONE
            city_group.visibility = GONE
        } else {
            viewModel.getCity()
            city_group.visibility = VISIBLE
            user_1.visibility = GONE
            val isMaleOpenSelectAge = SharedPrefsHelper.getInstance().get(SharedPrefsHelper.PrefKeys.isMaleOpenSelectAge, false)
            if (!isMaleOpenSelectAge) {
                user_9.visibility = GONE
            } else {
                user_9.visibility = VISIBLE
            }
        }
        user_10.findViewById<TextView>(R.id.tv_title).text = "账号管理"
        user_2.findViewById<TextView>(R.id.tv_title).text = "清理缓存"
        user_5.findViewById<TextView>(R.id.tv_title).text = "黑名单"
        user_3.findViewById<TextView>(R.id.tv_title).text = "检测新版本"
        val tv_content = user_3.findViewById<TextView>(R.id.tv_content)
        // The stored update type defaults to -1. Any value above 0 shows the new-version text in
        // the main color, and anything else shows the installed version name, for example
        // "v1.2.0".
        val updateTypePref = SharedPrefsHelper.getInstance().get(SharedPrefsHelper.PrefKeys.updateType, -1)
        if (updateTypePref > 0) {
            tv_content.setTextColor(resources.getColor(R.color.color_main))
            tv_content.setText("检测到有新版本")
        } else {
            tv_content.setTextColor(resources.getColor(R.color.color_666666))
            tv_content.text = "v${AppInfoUtils.getVersionName(this)}"
        }
        user_6.findViewById<TextView>(R.id.tv_title).text = "营造绿色网络生态"
        user_7.findViewById<TextView>(R.id.tv_title).text = "平台禁止条例"
        user_6.visibility = GONE
        user_7.visibility = GONE
        user_8.findViewById<TextView>(R.id.tv_title).text = "实名认证"
        user_8.findViewById<TextView>(R.id.tv_content).textSize = 13f
        user_9.findViewById<TextView>(R.id.tv_title).text = "打招呼设置"
        user_charge_setting.findViewById<TextView>(R.id.tv_title).text = "收费设置"
        // Each switch gets its starting state through setCheckedSkipCallback before its listener
        // is attached, so setting the initial state never reaches the toggle handlers.
        sb_fate_recommendation.setCheckedSkipCallback(isOpenFade, true)
        sb_fate_recommendation.isChecked = isOpenFade
        sb_fate_recommendation.setOnCheckedChangeListener { buttonView, isChecked ->
            onFateRecommendToggled(
                this,
                buttonView,
                isChecked
            )
        }
        match_barSwitch.setCheckedSkipCallback(pairReceived, true)
        match_barSwitch.isChecked = pairReceived
        match_barSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onMatchBarToggled(
                this,
                buttonView,
                isChecked
            )
        }
        sb_city.setCheckedSkipCallback(isOpenCity, true)
        sb_city.isChecked = isOpenCity
        sb_city.setOnCheckedChangeListener { buttonView, isChecked ->
            onCityToggled(
                this,
                buttonView,
                isChecked
            )
        }
        // The notification and vibration switches default to on when no preference is stored, and
        // their handlers write the new value straight back.
        val isOpenSysMessage = SharedPrefsHelper.getInstance().get(SharedPrefsHelper.PrefKeys.openSysMessage, true)
        notificationSwitch.setCheckedSkipCallback(
            isOpenSysMessage,
            true
        )
        notificationSwitch.isChecked = isOpenSysMessage
        notificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onNotificationToggled(
                buttonView,
                isChecked
            )
        }
        val isOpenVibrator = SharedPrefsHelper.getInstance().get(SharedPrefsHelper.PrefKeys.openImVibrator, true)
        sb_vibrator.setCheckedSkipCallback(
            isOpenVibrator,
            true
        )
        sb_vibrator.isChecked = isOpenVibrator
        sb_vibrator.setOnCheckedChangeListener { buttonView, isChecked ->
            onVibratorToggled(
                buttonView,
                isChecked
            )
        }
        // The top bar flag is stored in DbCache as JSON. It stays true when the entry is missing
        // or empty, or when Gson fails to parse it.
        var value = true
        val dbValue = DbCache.get("notification_top_bar_key")
        if (!dbValue.isNullOrEmpty()) {
            try {
                val typeToken: Type = object : TypeToken<Boolean>() {}.type
                value = Gson().fromJson(dbValue, typeToken)
            } catch (ex: Exception) {
            }
        }
        notification_tab_barSwitch.setCheckedSkipCallback(value, true)
        notification_tab_barSwitch.isChecked = value
        notification_tab_barSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onTopBarToggled(
                buttonView,
                isChecked
            )
        }
        // Computes the starting cache size label before the clear-cache click is wired.
        showSize()
        user_charge_setting.clicks().subscribe {
            onChargeSettingClick(this)
        }
        user_10.clicks().subscribe {
            onAccountBindClick()
        }
        user_1.clicks().subscribe {
            onBeautySettingClick(this)
        }
        user_2.clicks().subscribe {
            onClearCacheClick(this)
        }
        user_8.clicks().subscribe {
            onCertClick(this)
        }
        tv_open_sys_message_des.clicks().subscribe {
            onOpenSysMessageClick(this)
        }
        user_9.clicks().subscribe {
            onGreetSettingClick(this)
        }
        user_invite.clicks().subscribe {
            onShareInviteClick(this)
        }
        user_3.clicks().subscribe {
            onCheckUpdateClick(this)
        }
        user_5.clicks().subscribe {
            onBlacklistClick(this)
        }
        // Html.fromHtml with <u> underlines both agreement links; their clicks open the H5 pages
        // returned by H5Urls.Urls.
        tv_user_agreement.text = Html.fromHtml("<u>用户协议</u>")
        tv_privacy_agreement.text = Html.fromHtml("<u>隐私政策</u>")
        tv_user_agreement.clicks().subscribe {
            onUserAgreementClick(this)
        }
        tv_privacy_agreement.clicks().subscribe {
            onPrivacyPolicyClick(this)
        }
        user_6.clicks().subscribe {
            onGreenNetworkClick(this)
        }
        user_7.clicks().subscribe {
            onPlatformRuleClick(this)
        }
        tv_logout.clicks().subscribe {
            onLogoutClick(this)
        }
        tv_release_time.text = "1.1.6_202309111819"
    }

    /**
     * Shows the invite row for female users when hasNewTask is set, and for all other users when
     * femaleInviteCodeEntrance is set.
     */
    private fun setInvite() {
        val hasNewTask = SharedPrefsHelper.getInstance().get(SharedPrefsHelper.PrefKeys.hasNewTask, false)
        val isOpenFemaleCost = SharedPrefsHelper.getInstance().get(SharedPrefsHelper.PrefKeys.femaleInviteCodeEntrance, false)
        if (UserInfoManager.getInstance().isFemale()) {
            if (!hasNewTask) {
                user_invite.visibility = View.GONE
            } else {
                user_invite.visibility = View.VISIBLE
            }
        } else {
            if (!isOpenFemaleCost) {
                user_invite.visibility = View.GONE
            } else {
                user_invite.visibility = View.VISIBLE
            }
        }
        user_invite.findViewById<TextView>(R.id.tv_title).text = "邀请码"
    }

    /**
     * Adds up the image cache and five folders measured by AppDirs.getSize, then formats the total
     * for the clear-cache row.
     */
    fun showSize() {
        val glideSize = ImageLoadUtils.getCacheSize(this)
        val folderPath =
            StoragePaths.getRootPath() + "/audio/" + AppDirs.recordDir
        val recordSize =
            AppDirs.getSize(File(folderPath))
        val bannersSize = AppDirs.getSize(File(StoragePaths.getRootPath() + "/xiangyue/"))
        val internalSize = AppDirs.getSize(cacheDir)
        val externalSize = AppDirs.getSize(externalCacheDir)
        val cacheSize = AppDirs.getSize(this.getExternalFilesDir("Cache"))
        val totalCacheSize =
            glideSize + recordSize + bannersSize + internalSize + externalSize + cacheSize
        var cacheTotalSize = ""
        // A total of zero or below is shown as "0.00B", a form the formatter below never produces.
        if (totalCacheSize <= 0) {
            cacheTotalSize = "0.00B"
        } else {
            // The number format rounds up to at most one decimal and uses the locale's grouping.
            // For example, 1100 bytes gives 1.074 KB and shows "1.1KB", while 500 bytes shows
            // "500B".
            val df = DecimalFormat.getNumberInstance()
            df.maximumFractionDigits = 1
            df.roundingMode = RoundingMode.CEILING
            // The unit is chosen by size. Below 1024 bytes the count is shown in bytes. From 1024
            // bytes up to 1 MB it is shown in KB, and from 1 MB up in MB; 1536 bytes, for example,
            // gives kiloBytes 1.5 and "1.5KB".
            val kiloBytes = totalCacheSize / 1024f
            val megaBytes = totalCacheSize / 1024 / 1024f
            cacheTotalSize =
                if (kiloBytes < 1) df.format(totalCacheSize) + "B" else if (kiloBytes >= 1 && megaBytes < 1) df.format(
                    kiloBytes
                ) + "KB" else if (megaBytes >= 1) df.format(megaBytes) + "MB" else ""
        }
        user_2.findViewById<TextView>(R.id.tv_content).text = cacheTotalSize
    }

    /**
     * Shows the loading dialog, marks the account as logged out, and calls the server logout on
     * IO. goToLogin runs both after a normal reply and when the call throws.
     */
    fun logout() {
        dialog.show()
        AccountHelper.isLoggedIn = false
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            goToLogin()
        }) {
            val result = withContext(Dispatchers.IO) {
                userApi.logout()
            }
            // A reply with a non-zero dm_error only shows a toast; the local logout still goes
            // ahead.
            if (result != null && result.dm_error != 0) {
                ToastUtils.show(result.error_msg)
            }
            goToLogin()
        }
    }

    private fun showToast(arg: String) {
        ToastUtils.show(arg)
    }

    /**
     * Switches only between Production and QA; for any other current environment a click does
     * nothing.
     */
    private fun switchEnvironment(currentEnv: IKEnvironment) {
        if (currentEnv == IKEnvironment.Production) {
            EnvironmentApi.switchEnv(IKEnvironment.QA)
        } else if (currentEnv == IKEnvironment.QA) {
            EnvironmentApi.switchEnv(IKEnvironment.Production)
        }
    }

    private fun onBackClick(activity: GSSettingVMActivity) {
        activity.finishWithCleanup()
        activity.finish()
    }

    /**
     * Uses isCert to choose between the crystal account page and the authentication page.
     */
    private fun onChargeSettingClick(activity: GSSettingVMActivity) {
        if (activity.isCert) {
            activity.service.jumpToCrystalAccount(activity) {
            }
        } else {
            activity.service.jumpToAuthentication(activity) {
            }
        }
    }

    private fun onAccountBindClick() {
        ARouter.getInstance().build("/setting/account_bind").navigation()
    }

    private fun onBeautySettingClick(activity: GSSettingVMActivity) {
        activity.service.jumpToEditUserInfoPage(activity)
    }

    private fun onClearCacheClick(activity: GSSettingVMActivity) {
        activity.deleteFiles()
    }

    private fun onCertClick(activity: GSSettingVMActivity) {
        activity.service.jumpToAuthentication(activity) {
        }
    }

    private fun onOpenSysMessageClick(activity: GSSettingVMActivity) {
        activity.service.jumpToPhotoView(activity, "https://activity.example/2074")
    }

    /**
     * Blocked with a toast when isProhibitEditInformation was true at construction; otherwise
     * opens the video call page.
     */
    private fun onGreetSettingClick(activity: GSSettingVMActivity) {
        if (activity.isProhibitEditInformation) {
            ToastUtils.show("该账号存在异常，暂时无法进行操作，如有疑问请联系客服")
            return
        }
        activity.service.jumpToVideoCallPage(activity)
    }

    /**
     * Passes the stored invite nick and uid, or an empty string and 0 when no invite info has
     * loaded.
     */
    private fun onShareInviteClick(activity: GSSettingVMActivity) {
        activity.service.jumpToInviteCode(
            activity.inviteInfo?.nick ?: "",
            activity.inviteInfo?.uid ?: 0L
        )
    }


    /**
     * While UpdateManager reports a download progress above 0, a new check is refused with a
     * toast; otherwise the check result comes back through updateModel.
     */
    private fun onCheckUpdateClick(activity: GSSettingVMActivity) {
        if (UpdateManager.downLoadProgress > 0) {
            ToastUtils.show(activity.getString(R.string.server_downloading))
        } else {
            activity.viewModel.checkUpdate()
        }
    }

    private fun onBlacklistClick(activity: GSSettingVMActivity) {
        activity.service.jumpToBlacklist()
    }

    private fun onUserAgreementClick(activity: GSSettingVMActivity) {
        activity.service.jumpToPhotoView(activity, H5Urls.Urls.getUserAgreementUrl())
    }

    private fun onPrivacyPolicyClick(activity: GSSettingVMActivity){
        activity.service.jumpToPhotoView(activity, H5Urls.Urls.getPrivacyUrl())
    }

    private fun onGreenNetworkClick(activity: GSSettingVMActivity){
        activity.service.jumpToPhotoView(activity, H5Urls.Urls.getGreenH5Url())
    }

    private fun onPlatformRuleClick(activity: GSSettingVMActivity){
        activity.service.jumpToPhotoView(activity, H5Urls.Urls.getForbidRuleUrl())
    }

    /**
     * Logout happens only after the user confirms in the tips dialog; cancel does nothing.
     */
    private fun onLogoutClick(activity: GSSettingVMActivity){
        CommonTipsDialog.show(
            activity,
            content = "确定退出登录?",
            cancelText = "取消",
            onCancel = {},
            confirmText = "退出",
            onConfirm = { activity.logout() }
        )
    }

    /**
     * Saves the switch state straight to preferences; buttonView is not used.
     */
    private fun onNotificationToggled(buttonView: CompoundButton, isOpen: Boolean){
        SharedPrefsHelper.getInstance().put(SharedPrefsHelper.PrefKeys.openSysMessage, value = isOpen)
    }

    private fun onVibratorToggled(buttonView: CompoundButton, isOpen: Boolean){
        SharedPrefsHelper.getInstance().put(SharedPrefsHelper.PrefKeys.openImVibrator, value = isOpen)
    }

    /**
     * Saves the state as JSON that expires 12 months after now. A failed save is only logged, and
     * the switch keeps its new position.
     */
    private fun onTopBarToggled(buttonView: CompoundButton, onOrOff: Boolean){
        val expireMillis: Long = DbCache.month2TimeMillis(12)
        try {
            DbCache.save(1, "notification_top_bar_key",Gson().toJson(onOrOff),
                System.currentTimeMillis() + expireMillis, null
            )
        } catch (ex: Exception) {
            Logger.error("DbSave","DbSave save the value:notification_top_bar_key:$onOrOff")
        }
    }

    /**
     * The handler flips the stored flag instead of reading isChecked, then saves the new value.
     */
    private fun onFateRecommendToggled(activity: GSSettingVMActivity, buttonView: CompoundButton, isChecked: Boolean){
        activity.isOpenFade = !activity.isOpenFade
        activity.toggleFateCommendation(activity.isOpenFade)
    }

    private fun onMatchBarToggled(activity: GSSettingVMActivity, buttonView: CompoundButton, isChecked: Boolean){
        activity.pairReceived = !activity.pairReceived
        activity.togglePairReceived(activity.pairReceived)

    }

    /**
     * Flips the city flag and sends it to the server; turning it off also posts a CityHiddenEvent.
     */
    private fun onCityToggled(activity: GSSettingVMActivity, buttonView: CompoundButton, isChecked: Boolean){
        activity.isOpenCity = !activity.isOpenCity
        activity.toggleCityVisible(activity.isOpenCity)
        if (!activity.isOpenCity) {
            EventPoster.post(CityHiddenEvent())
        }
    }

    private fun onUpdateModelChanged(activity: GSSettingVMActivity, gsUpdateModel: GSUpdateModel){
        activity.dealUpdateInfo(gsUpdateModel)
    }

    /**
     * Takes the server value for fate recommendation and puts it on both the field and the switch.
     */
    private fun onFateRecommendChanged(activity: GSSettingVMActivity, isOpen: Boolean){
        activity.isOpenFade = isOpen
        activity.findViewById<SwitchButton>(
            R.id.sb_fate_recommendation
        ).setCheckedSkipCallback(activity.isOpenFade, true)
        activity.findViewById<SwitchButton>(
            R.id.sb_fate_recommendation
        ).isChecked = activity.isOpenFade

    }

    /**
     * The match row is shown only when show is true; a null info or any other value hides it.
     */
    private fun onPairButtonInfoChanged(activity: GSSettingVMActivity, pairButtonInfo: PairButtonInfo?){
        if (pairButtonInfo?.show == true) {
            activity.findViewById<ConstraintLayout>(
                R.id.cl_match
            ).visibility = View.VISIBLE
        } else {
            activity.findViewById<ConstraintLayout>(
                R.id.cl_match
            ).visibility = View.GONE
        }
    }

    private fun isCanUpdate(gsUpdateModel: GSUpdateModel?): Boolean {
        //是否可以更新
        return gsUpdateModel?.let {
            val canUpdate = AppVersionChecker.check(this, it.version)
            return@let canUpdate
        } ?: false
    }

    /**
     * Shows "latest version" and returns when the version is blank or, once parsed, is not newer
     * than the current one. Otherwise it builds a dialog that can't be dismissed by touch or back.
     */
    fun dealUpdateInfo(gsUpdateModel: GSUpdateModel) {
        if (gsUpdateModel.version.isNullOrBlank()) {
            ToastUtils.show("当前为最新版本")
            return
        } else {
            if (VersionUtils.parse(gsUpdateModel.version) <= VersionUtils.current()) {
                ToastUtils.show("当前为最新版本")
                return
            }
        }
        var updateTips: String
        // The dialog text is desc_html if present, then title, then a default prompt. The button
        // labels fall back to the string resources when canceldesc or confirmdesc is blank.
        if (gsUpdateModel.desc_html.isNullOrEmpty()) {
            if (!gsUpdateModel.title.isNullOrEmpty()) {
                updateTips = gsUpdateModel.title
            } else {
                updateTips = "发现新版本，是否升级？"
            }
        } else {
            updateTips = gsUpdateModel.desc_html
        }
        val cancel = if (gsUpdateModel.canceldesc.isNullOrBlank()) {
            resources.getString(R.string.dialog_cancel)
        } else {
            gsUpdateModel.canceldesc
        }
        val confirm = if (gsUpdateModel.confirmdesc.isNullOrBlank()) {
            resources.getString(R.string.dialog_down)
        } else {
            gsUpdateModel.confirmdesc
        }
        val tipsDialog = ApkVersionUpdateDialog.create(this,
            updateTips,
            cancel,
            confirm,
            { onCancelUpdate(gsUpdateModel) },
            { onConfirmUpdate(gsUpdateModel,this) })
        // Turning off both cancel paths leaves the two buttons as the only way to close the
        // dialog.
        tipsDialog.run {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
        // The tracking event records the offered version. The dialog is kept in rmTipsDialog so
        // that onCancelUpdate can dismiss it later.
        EventPoster.track(UpdateApkDialogShowTimeTrack(gsUpdateModel.version))
        rmTipsDialog = tipsDialog
    }

    /**
     * Dismisses the dialog stored by dealUpdateInfo; gsUpdateModel is not used.
     */
    private fun onCancelUpdate(gsUpdateModel: GSUpdateModel) {
        rmTipsDialog?.dismiss()
    }

    /**
     * Starts the APK download through UpdateManager with the model's url.
     */
    private fun onConfirmUpdate(gsUpdateModel: GSUpdateModel, activity: GSSettingVMActivity) {
        val version = gsUpdateModel.version
        UpdateManager.updateNewApk(activity, gsUpdateModel.url)
    }



    /**
     * Removes the observer added in onResume, so environment changes in the background don't
     * trigger a logout.
     */
    override fun onPause() {
        super.onPause()
        mObmeMexChangedObserver?.let { EnvironmentApi.removeListener(it) }
    }

    /**
     * Reading the lazy dialog here creates it if logout never ran, and dismisses it.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog.dismiss()
    }

    /** The members that the page's helpers (this package and app.account.logout) reach it by. */
    fun userApiOf(): GSUserApi = userApi

    /**
     * A suspending call that returns what toggleFateCommendationResult returns.
     */
    suspend fun fateRecommendResult() = toggleFateCommendationResult()

    /**
     * Public entry to the cert status polling, including its 2 second retries.
     */
    fun runRequestCertStatus() = requestGetUserCertStatus()

    fun runGoToLogin() = goToLogin()

    /**
     * Rebuilds the environment title from the current environment, while the click handler in
     * initView still uses the environment read at that time.
     */
    fun updateEnvironmentInfo() {
        user_change_env.findViewById<TextView>(R.id.tv_title).text =
            "当前环境:${EnvironmentApi.getCurrentEnv().getName()}，点击切换环境"
    }

    /**
     * Static forms of the instance helpers for callers that hold the activity; dialogOf creates
     * the lazy loading dialog if it doesn't exist yet.
     */
    companion object {
        fun userApiOf(activity: GSSettingVMActivity): GSUserApi = activity.userApi

        fun dialogOf(activity: GSSettingVMActivity): ZuoBanLoadingDialog? = activity.dialog

        fun runRequestCertStatus(activity: GSSettingVMActivity) = activity.requestGetUserCertStatus()
    }


}
