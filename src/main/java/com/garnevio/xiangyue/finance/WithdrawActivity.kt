/*
 * Route extras are injected first, then the amount is shown. The form is pre-filled from this
 * user's saved, Base64-encoded name and account when saving is allowed. Loading begins either at
 * once or after the phone-info flow, which runs for users without a bound phone. fetchData shows
 * the balance and then checks certification. Submitting goes through confirmWithdraw, which
 * validates the form and shows a confirm dialog whose action is given the built request, and then
 * submitWithdraw. The `requesting` flag, set by submitWithdraw, blocks confirmWithdraw, and the
 * loading dialog stays reachable through the companion accessors.
 */
package com.garnevio.xiangyue.finance

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.common.user.UserManager
import app.constants.WithdrawErrorHandler
import app.device.Base64Utils
import app.device.PrefStore
import app.device.ToastUtils
import app.event.model.WithdrawSuccessEvent
import app.finance.FinanceApi
import app.jump.service.JumpService
import app.login.fenronia.PhoneInfoProvider
import app.ui.dialog.LoadingDialog
import app.ui.dialog.RmTipsDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.repository.source.api.RqWithdrawRequest
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent.inject

/**
 * Withdrawing points to an Alipay account ("/finance/withdraw", "isForInvite", "money"). A user without a bound phone
 * is sent to bind one first; the page then shows the points the withdrawal draws on, asks for the account's real-name
 * certification (else the certification opens), and submits the amount with the account once it is confirmed.
 */
@Route(path = "/finance/withdraw")
class WithdrawActivity : BaseActivity() {

    /** Injected (WithdrawActivity$$ARouter$$Autowired): invite points rather than the ordinary ones, and the amount. */
    var isForInvite = false
    var money: String = ""

    val financeApi: FinanceApi by inject(FinanceApi::class.java)
    val jumpService: JumpService by inject(JumpService::class.java)

    private var loadingDialog: Dialog? = null
    private var requesting = false

    override fun getLayoutId(): Int = R.layout.activity_withdraw

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the next line, or `money` is still "" when it is shown.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_withdraw_money).text = money
        val uid = UserManager.getInstance().uid
        // the account last confirmed by this user, when it was allowed to be kept
        if (PrefStore.getCommon().get(PrefStore.PrefKeys.userAllowSave + uid, false)) {
            findViewById<EditText>(R.id.et_withdraw_name).setText(saved(PrefStore.PrefKeys.userAlipayName + uid))
            findViewById<EditText>(R.id.et_withdraw_account).setText(saved(PrefStore.PrefKeys.userAlipayAccount + uid))
        }
        findViewById<View>(R.id.tv_withdraw_commit).setOnClickListener { confirmWithdraw() }
        if (UserManager.getInstance().isBindPhone()) {
            fetchData()
        } else {
            PhoneInfoProvider.getPhoneInfo()
                .catch { fetchDataCatch(this@WithdrawActivity, it) }
                .onEach { fetchDataPhoneSuccess(this@WithdrawActivity, it) }
                .launchIn(lifecycleScope)
        }
    }

    /**
     * An unset or empty value gives "" without decoding; any other value is Base64-decoded bytes
     * read as a UTF-8 string.
     */
    private fun saved(key: String): String =
        PrefStore.getCommon().get(key, "").takeIf { it.isNotEmpty() }?.let { String(Base64Utils.decode(it)) } ?: ""

    /** The points the withdrawal draws on, then the real-name check. */
    private fun fetchData() {
        lifecycleScope.launch(WithdrawErrorHandler(CoroutineExceptionHandler, this)) {
            val prepare = fetchWithdrawPrepare(this@WithdrawActivity)
            // A null or failed result shows the server's error_msg, or the network message when
            // there is none, then runs the finish action.
            if (prepare == null || !prepare.isSuccess) {
                ToastUtils.show(prepare?.error_msg ?: getString(R.string.net_exception))
                FetchDataFinishAction(this@WithdrawActivity).invoke()
                return@launch
            }
            findViewById<TextView>(R.id.tv_withdraw_balance).text =
                getString(R.string.finance_withdraw_balance, prepare.data?.balance ?: 0)
            val cert = withdrawUserCertResult()
            // A failed check shows nothing. A successful one with is_cert missing or anything but
            // 1 opens the certification dialog.
            if (cert.isSuccess && cert.data?.is_cert != 1) {
                RmTipsDialog.CommonDialogBuilder.show(this@WithdrawActivity, getString(R.string.finance_withdraw_cert),
                    getString(R.string.finance_withdraw_close), CloseAction(this@WithdrawActivity),
                    getString(R.string.finance_withdraw_go_cert), AuthenticationAction(this@WithdrawActivity))
            }
        }
    }

    private fun confirmWithdraw() {
        // Ignores presses while a submission is in flight.
        if (requesting) return
        val name = findViewById<EditText>(R.id.et_withdraw_name).text.toString().trim()
        val account = findViewById<EditText>(R.id.et_withdraw_account).text.toString().trim()
        // Parsed as a double and truncated: "12.9" gives 12, while "" or "abc" gives 0 and is
        // rejected below.
        val amount = money.toDoubleOrNull()?.toLong() ?: 0
        if (name.isEmpty() || account.isEmpty() || amount <= 0) {
            ToastUtils.show(getString(R.string.finance_withdraw_incomplete))
            return
        }
        // The points type depends on isForInvite: "invite_point" or "point".
        val request = RqWithdrawRequest(amount, account, name, if (isForInvite) "invite_point" else "point")
        RmTipsDialog.CommonDialogBuilder.show(this, getString(R.string.finance_withdraw_confirm, amount, account, name),
            getString(R.string.finance_withdraw_close), DismissDialog,
            getString(R.string.finance_withdraw_submit), WithdrawRequestDialogAction(name, account, this, request))
    }

    fun setRequesting(requesting: Boolean) {
        this.requesting = requesting
    }

    /** Submits the confirmed withdrawal; once it went through, the points pages reload and this page closes. */
    fun submitWithdraw(request: RqWithdrawRequest) {
        setRequesting(true)
        // The dialog is kept so it can be dismissed when the response arrives.
        loadingDialog = LoadingDialog(this).also { it.show() }
        lifecycleScope.launch(WithdrawErrorHandler(CoroutineExceptionHandler, this)) {
            // The request body is the request serialized to JSON with Gson.
            val result = withdrawGoRequestResult(Gson().toJson(request))
            loadingDialog?.dismiss()
            // Cleared on both success and error responses, so the button works again.
            setRequesting(false)
            if (result.isSuccess) {
                ToastUtils.show(getString(R.string.finance_withdraw_done))
                EventBus.getDefault().post(WithdrawSuccessEvent())
                GoRequestFinishAction(this@WithdrawActivity).invoke()
            } else {
                ToastUtils.show(result.error_msg ?: getString(R.string.net_exception))
            }
        }
    }

    companion object {
        @JvmStatic
        fun jumpServiceOf(activity: WithdrawActivity): JumpService = activity.jumpService

        @JvmStatic
        fun financeApiOf(activity: WithdrawActivity): FinanceApi = activity.financeApi

        @JvmStatic
        fun loadingDialogOf(activity: WithdrawActivity): Dialog? = activity.loadingDialog
    }
}
