/*
 * The page runs in three steps. The bound phone is fetched and shown, sendCode requests an SMS and
 * starts a countdown, and confirm checks the typed code before LogoutViewModel submits the
 * reasons. It reacts to the view model's LiveData: a message becomes a toast, and an accepted
 * deletion logs the user out locally and closes the page. countdownDisposable and countdownSeconds
 * decide, together with phone, whether the send button is usable. updateUserInfo, setLoginRequired
 * and the countdown setters are public and are not called from elsewhere in this class.
 */
package com.garnevio.xiangyue.checkUpdate

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.account.logout.CountdownSubscriber
import app.account.logout.LogoutPhoneCallback
import app.common.user.UserManager
import app.device.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.checkUpdate.viewmodel.LogoutViewModel
import com.garnevio.xiangyue.checkupdate.R
import com.garnevio.xiangyue.commoncomponent.status.LoginStatus
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import net.gardanex.ErrorInfo
import user.sdk.model.callback.RemoveBindingCallback
import user.sdk.model.callback.VerifyCallback
import java.util.concurrent.TimeUnit

/**
 * The last step of deleting an account that has a phone bound: an SMS code to that phone proves
 * the owner, then the deletion is sent with the reasons chosen before ("reasons").
 */
@Route(path = "/setting/logout/phone")
class GSLogoutPhoneVMActivity : BaseMvvmActivity<LogoutViewModel>() {

    /**
     * ARouter.inject in initActivity fills this from the extra named reasons. It stays null when
     * the caller passed none.
     */
    @JvmField
    @Autowired(name = "reasons")
    var reasons: ArrayList<String>? = null

    /**
     * Stays empty until updateUserInfo finds a phone binding. While it is empty, the send-code
     * button stays disabled.
     */
    private var phone: String = ""
    private var countdownDisposable: Disposable? = null
    /**
     * A countdown counts as running only while the disposable is live and this is above zero.
     */
    private var countdownSeconds: Long = 0

    override fun getLayoutId(): Int = R.layout.user_activity_logout_phone

    override fun createViewModel(): Class<LogoutViewModel> = LogoutViewModel::class.java

    override fun initActivity() {
        // This must run before anything reads reasons.
        ARouter.getInstance().inject(this)
        val title = findViewById<View>(R.id.include_title)
        title.findViewById<TextView>(R.id.include_tv_title).text = "注销账号"
        title.findViewById<View>(R.id.include_iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_sendcode).setOnClickListener { sendCode() }
        findViewById<TextView>(R.id.tv_logout_confirm).setOnClickListener { confirm() }
        findViewById<EditText>(R.id.edit_smscode).addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // Only the length is checked: four or more characters enable confirm, and fewer
                // disable it again.
                findViewById<TextView>(R.id.tv_logout_confirm).isEnabled = (s?.length ?: 0) >= 4
            }
        })
        // At this point phone is still empty, so the send button starts out disabled.
        updateSendCodeButton()
        UserManager.getList(LogoutPhoneCallback(this))
    }

    override fun subscribe() {
        viewModel.getToastMessage().observe(this) { ToastUtils.show(it.orEmpty()) }
        viewModel.getLoginEvent().observe(this) {
            // Only a true value acts; false leaves the page open.
            if (it) {
                ToastUtils.show("注销申请已提交")
                LoginStatus.logout(this)
                finish()
            }
        }
    }

    /** Shows the bound phone of the user, half hidden. */
    fun updateUserInfo(userInfo: GSUserInfo?) {
        // If several bindings have plat "phone", the last one is used. With no user, no bindings
        // or no phone binding, phone becomes empty.
        phone = userInfo?.bindInfo?.lastOrNull { TextUtils.equals(it.plat, "phone") }?.unionid.orEmpty()
        // Hides the middle four digits of an 11-digit number, so 13812345678 is shown as
        // 138****5678. Any other length is shown unchanged.
        findViewById<TextView>(R.id.tv_phone).text =
            if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone
        updateSendCodeButton()
    }

    /** Without a login there is no account to delete: the page closes. */
    fun setLoginRequired(required: Boolean) {
        if (required) {
            ToastUtils.show("请先登录")
            finish()
        }
    }

    fun setCountdownDisposable(disposable: Disposable) {
        countdownDisposable = disposable
    }

    fun setCountdownSeconds(seconds: Long) {
        countdownSeconds = seconds
    }

    fun getCountdownSeconds(): Long = countdownSeconds

    /** A code can be asked for once the phone is known and no countdown runs. */
    fun updateSendCodeButton() {
        // A null disposable makes null == false false, so there is no countdown. A disposed one,
        // or zero seconds left, also counts as stopped.
        val running = countdownDisposable?.isDisposed == false && countdownSeconds > 0
        findViewById<TextView>(R.id.tv_sendcode).isEnabled = phone.isNotEmpty() && !running
        findViewById<TextView>(R.id.tv_sendcode).isSelected = phone.isNotEmpty() && !running
    }

    private fun sendCode() {
        UserManager.getVerifyCodeWithPhone(AREA_CODE, phone, object : RemoveBindingCallback {
            override fun onSuccess() {
                // Emits 0 through 60, one value per second starting now. map turns them into 60,
                // 59 … 0, which are delivered to the subscriber on the main thread.
                Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(COUNTDOWN + 1)
                    .map { COUNTDOWN - it }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CountdownSubscriber(this@GSLogoutPhoneVMActivity))
            }

            override fun handleResult(errorInfo: ErrorInfo) {
                ToastUtils.show(errorInfo.errorMessage)
            }
        })
    }

    private fun confirm() {
        val code = findViewById<EditText>(R.id.edit_smscode).text.toString()
        // The server checks the code first. The deletion is submitted only when this check
        // succeeds.
        UserManager.verifyPhoneCodeWithPhone(AREA_CODE, phone, code, object : VerifyCallback {
            override fun onSuccess() {
                // If no reasons were passed in, an empty list is sent.
                viewModel.submitLogout(reasons ?: arrayListOf())
            }

            override fun handleResult(errorInfo: ErrorInfo) {
                ToastUtils.show(errorInfo.errorMessage)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a countdown that is still running, so it no longer updates this finished page.
        countdownDisposable?.dispose()
    }

    companion object {
        /**
         * Sent along with the phone number in both the send-code and the verify request.
         */
        private const val AREA_CODE = "86"
        /**
         * Length of the countdown in seconds. The stream emits COUNTDOWN + 1 values, from this
         * number down to zero.
         */
        private const val COUNTDOWN = 60L
    }
}
