/*
 * Shows the user's certification items in a list and sends the user to the screen that completes
 * the next item. Each onResume runs queryData, which fetches the status on the IO dispatcher,
 * rebuilds the adapter's items, stores the cert-key-3 status in VideoChatState and puts the
 * confirm button in one of three states. The confirm button and the public pageSkip open a
 * certification screen for items with status 1 or 4. needJump is shared between queryData and
 * pageSkip and limits how often the cert guide opens.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.videochat.state.VideoChatState
import app.common.user.UserManager
import com.jakewharton.rxbinding3.view.clicks
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.UserCertStatusItem
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import user.cert.adapter.AuthenticationDelegate as AuthenticationItemAdapter

import kotlinx.android.synthetic.main.activity_authentication.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

import kotlin.LazyThreadSafetyMode

/**
 * authentication page
 */
@Route(path = "/user/authentication")
class ActivityAuthentication : BaseActivity() {

    /**
     * queryData clears this when it opens the cert guide, and pageSkip sets it again, so the guide
     * opens at most once between two visits to a certification screen.
     */
    private var needJump: Boolean = true

    /**
     * Filled from the intent extra by the ARouter injection in initView; when true, queryData
     * never opens the cert guide.
     */
    @JvmField
    @Autowired(name = "fromWithdraw")
    var fromWithdraw = false

    /**
     * Lazy without synchronization; this class reads it on the main thread, including in queryData
     * after the IO call has returned.
     */
    private val jumpServiceDelegate: Lazy<SGJumpService> = inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Uses the default lazy mode; its first read can happen on the IO dispatcher inside queryData.
     */
    private val userApiDelegate: Lazy<GSUserApi> = KoinJavaComponent.inject(GSUserApi::class.java)
    private val adapterDelegate: Lazy<AuthenticationItemAdapter> = lazy { AuthenticationItemAdapter(this) }

    private val adapter: AuthenticationItemAdapter
        get() = adapterDelegate.value

    private val jumpService: SGJumpService
        get() = jumpServiceDelegate.value
    private val userApi: GSUserApi
        get() = userApiDelegate.value

    override fun getLayoutId(): Int {
        return R.layout.activity_authentication;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Injection must come before onResume, so fromWithdraw is set before queryData reads it.
     */
    private fun initView() {
        ARouter.getInstance().inject(this)
        recyclerView.adapter = adapter
        recyclerView?.itemAnimator = DefaultItemAnimator()
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        iv_back.clicks().subscribe {
            onBackClicked(it)
        }

        btn_confirm.clicks().subscribe {
            onConfirmClicked(it)
        }

        tv_zhuxiao.clicks().subscribe {
            onLogoutClicked(it)
        }
    }

    override fun onResume() {
        super.onResume()
        queryData()
    }

    private fun queryData() {
        // The empty handler catches any exception in the block, so a failed request leaves the
        // list and the button as they were.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val userCert = withContext(Dispatchers.IO) {
                userApi.getUserCertStatus()
            }
            val data = userCert.data
            val certList = data?.cert
            // A missing or empty list returns before anything is changed.
            if (data == null || certList == null || certList.size == 0) {
                return@launch
            }
            // status of the face verification item (cert key 3)
            val status = certList.firstOrNull { it.cert_key == 3 }?.cert_status ?: 0
            // Defaults to 0 when no item has cert key 3, so a list with keys 1 and 2 only stores
            // 0.
            VideoChatState.callStatus = status
            adapter.items.clear()
            var hasNotCertify = false
            // The list is rebuilt on each resume, and any item with status 1 or 4 counts as
            // pending.
            for (it in certList) {
                adapter.items.add(it)
                if (it.cert_status == 1 || it.cert_status == 4)
                    hasNotCertify = true;
            }
            // For example, with statuses [2, 2], all_cert_status 1, the tip not yet shown and
            // fromWithdraw false, the guide opens and needJump becomes false.
            if (!hasNotCertify && needJump && data.all_cert_status == 1 && !UserManager.getInstance().isAuthTipShown && !fromWithdraw) {
                needJump = false
                jumpService.jumpToCertGuide(this@ActivityAuthentication) {

                }
            }
            adapter.notifyDataSetChanged()
            if (data.tips.isNotEmpty()) {
                tv_authentication_des.text = data.tips
            }
            // A status of 2 hides the button, and any pending item makes it an active go button.
            // Otherwise it is disabled with a fixed label.
            if (data.all_cert_status == 2) {
                btn_confirm.visibility = View.GONE
            } else if (hasNotCertify) {
                btn_confirm.visibility = View.VISIBLE
                btn_confirm.isClickable = true
                btn_confirm.text = getString(R.string.authentication_go)
                btn_confirm.setBackgroundResource(R.drawable.shape_gradient_25dp_colorff86ee_df6bfb)
                btn_confirm.setTextColor(resources.getColor(R.color.white))
            } else {
                btn_confirm.visibility = View.VISIBLE
                btn_confirm.text = "审核中"
                btn_confirm.isClickable = false
                btn_confirm.setBackgroundResource(R.drawable.bg_login_btn_default)
                btn_confirm.setTextColor(resources.getColor(R.color.color_666666))
            }
        }
    }

    /**
     * Only status 1 or 4 navigates. Cert keys 1 to 4 open real name, bind, face verify and user
     * info editing in that order, and other keys do nothing.
     */
    fun pageSkip(item: UserCertStatusItem, position: Int) {
        when (item.cert_status) {
            1, 4 -> {
                needJump = true
                when (item.cert_key) {
                    1 -> {
                        jumpService.jumpToRealName(this) {
                        }
                    }
                    2 -> {
                        jumpService.jumpToBind(this, 0) {

                        }
                    }
                    3 -> {
                        jumpService.jumpToFaceVerify(this) {

                        }
                    }
                    4 -> {
                        jumpService.jumpToEditUserInfoPage(this, true)
                    }
                }
            }
        }
    }

    private fun onBackClicked(unit: Unit) = super.onBackPressed()

    private fun onConfirmClicked(unit: Unit) {
        // Takes the first pending item in list order. For statuses [2, 4, 1], the second item
        // opens, and null items return at once.
        for(it in adapter.items ?: return){
            if ((it as UserCertStatusItem).cert_status == 1 || (it as UserCertStatusItem).cert_status == 4) {
                pageSkip(it, 0)
                return
            }

        }
    }

    private fun onLogoutClicked(unit: Unit) {
        ARouter.getInstance().build("/setting/logout").navigation()
    }
}
