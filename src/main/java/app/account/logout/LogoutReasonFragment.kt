/*
 * Screen where the user picks reasons for closing the account and then confirms. Checking items in
 * the adapter enables the button. Clicking it either opens phone verification for bound accounts
 * or submits the keys through LogoutViewModel. The view model's reason list fills the adapter, and
 * its toast and login events drive the UI. A true login event opens a confirmation dialog, which
 * fetches phone info and jumps to login before finishing every activity.
 */
package app.account.logout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.stack.ActivityStackManager
import app.common.support.ActivityUtils
import app.common.util.AccountHelper
import app.device.ToastUtils
import app.jump.service.JumpService
import app.login.fenronia.PhoneInfoProvider
import com.jakewharton.rxbinding3.view.clicks
import app.ui.base.BaseViewModelFragment
import app.ui.dialog.LogoutSureDialog
import checkupdate.logout.adapter.LogoutReasonAdapter
import com.garnevio.xiangyue.checkUpdate.viewmodel.LogoutViewModel
import com.garnevio.xiangyue.checkupdate.R
import com.garnevio.xiangyue.repository.source.api.LogoutReasonListEntity
import kotlinx.android.synthetic.main.user_fragment_logout_reason.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.log.Logger2
import org.koin.android.ext.android.inject

/**
 * @description 注销原因选择
 */

class LogoutReasonFragment : BaseViewModelFragment<LogoutViewModel>() {

    /**
     * Assigned in initViews, and read by the reason observer and the selection callback.
     */
    private lateinit var adapter: LogoutReasonAdapter

    /**
     * The button is enabled and selected only with at least one selected key: zero keys disable
     * it, one or more enable it.
     */
    private fun updateLogoutButtons() {
        val list = adapter.getSelectedKeys()
        tv_logout.isEnabled = list.isNotEmpty()
        tv_logout.isSelected = list.isNotEmpty()
    }

    /**
     * Resolved from Koin on first use; navigator only forwards to it.
     */
    private val navigatorLazy: JumpService by inject()

    private val navigator: JumpService
        get() = navigatorLazy

    override fun getViewModelClass(): Class<LogoutViewModel> {
        return LogoutViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_logout_reason
    }

    override fun setupViews() {
    }

    override fun initViews() {
        tv_logout.clicks().subscribe {
            onLogoutClick()
        }
        // The observers below call adapter methods, so adapter must be assigned before any of them
        // delivers a value.
        viewModel.loadReasons()
        viewModel.getReasonList().observe(this) {
            onReasonsLoaded(it)
        }
        viewModel.getToastMessage().observe(this) {
            showToast(it)
        }
        viewModel.getLoginEvent().observe(this) {
            onGoToLoginChanged(it)
        }
        rv_reason.layoutManager = LinearLayoutManager(requireActivity())
        adapter = LogoutReasonAdapter(requireActivity())
        rv_reason.adapter = adapter
        adapter.setItemClick {
            updateLogoutButtons()
        }
    }

    override fun onHideHook() {

    }

    companion object {
        /** A reason was checked or unchecked (the adapter's item click). */
        fun onSelectionChanged(fragment: LogoutReasonFragment) = fragment.updateLogoutButtons()
    }

    /**
     * Bound accounts go to phone verification carrying an ArrayList copy of the keys; unbound
     * accounts submit the keys straight away.
     */
    private fun onLogoutClick() {
        if (AccountHelper.getInstance().isBound()) {
            val selectedKeys = ArrayList<String>()
            selectedKeys.addAll(adapter.getSelectedKeys())
            navigator.jumpToLogoutPhone(requireActivity(), selectedKeys)
        } else {
            viewModel.submitLogout(adapter.getSelectedKeys())
        }
    }

    /**
     * A null entity leaves the list as it is; otherwise its reasons are appended, not swapped in.
     */
    private fun onReasonsLoaded(entity: LogoutReasonListEntity?) {
        entity?.let {
            adapter.addAll(it.reasons)
        }
    }

    /**
     * Only a true event opens the dialog; false does nothing.
     */
    private fun onGoToLoginChanged(isAllowClick: Boolean) {
        if (isAllowClick) {
            ActivityUtils.prepare(requireActivity())
            val dialog = LogoutSureDialog(requireActivity())
            dialog.clickListener = LogoutSureDialog.ConfirmListener {
                goToLogin(dialog)
            }
            dialog.show()
        }

    }

    /**
     * A null message is shown as an empty string.
     */
    private fun showToast(str: String?) {
        ToastUtils.show(str.orEmpty())
    }

    /**
     * On a flow error, the login jump is made without a phone model. Each emitted value causes a
     * jump with the converted model. In both paths, the dialog is dismissed and all activities are
     * finished in the jump callback. The collection runs in lifecycleScope, so it stops with the
     * fragment's lifecycle.
     */
    private fun goToLogin(dialog: LogoutSureDialog) {
        PhoneInfoProvider.getPhoneInfo().catch {
            Logger2.error("FenroNiaUntils", it.message)
            navigator.jumpToLogin(requireActivity()) {
                dialog.dismiss()
                ActivityStackManager.getInstance().finishAll()
            }
        }.onEach {
            navigator.jumpToLogin(requireActivity(), PhoneInfoProvider.toFenroniaModel(it)) {
                dialog.dismiss()
                ActivityStackManager.getInstance().finishAll()
            }
        }.launchIn(lifecycleScope)
    }
}
