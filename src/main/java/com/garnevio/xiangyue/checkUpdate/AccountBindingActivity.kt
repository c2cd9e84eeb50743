package com.garnevio.xiangyue.checkUpdate

import tech.fenmeria.user.api.BindInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.checkupdate.R
import app.event.EventPoster
import com.garnevio.xiangyue.commoncomponent.event.model.OpenCityChangedEvent
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.common.user.UserManager
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.commoncomponent.user.ext.bindUIEvents
import app.login.fenronia.PhoneInfoProvider
import app.device.PrefStore
import app.device.put
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.ToggleCityVisibleRequest
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import kotlinx.android.synthetic.main.account_binding_activity.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import app.log.Logger

@Route(path = "/setting/account_bind")
class AccountBindingActivity : BaseActivity() {

    /**
     * Starts false and becomes true only once refresh() gets a user-info callback, or when the
     * companion's setClickAble sets it; until then a tap on the phone row does nothing.
     */
    private var clickAble = false
    private lateinit var tvLogout: TextView // 注销按钮

    private val jumpService: SGJumpService by inject()

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    /**
     * Read once from preferences when the activity is built; the switch listener flips it before
     * each request, and the failure handler in toggleCityVisible flips it back.
     */
    var isOpenCity: Boolean = PrefStore.getCommon().get(PrefStore.PrefKeys.openCityVisible, false)

    override fun getLayoutId() = R.layout.account_binding_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        include_title.findViewById<TextView>(R.id.include_tv_title).text = "账号管理"
        tvLogout = include_title.findViewById<TextView>(R.id.include_tv_right)
        tvLogout.text = "注销"
        tvLogout.setTextColor(resources.getColor(R.color.color_0F0F0F))
        tvLogout.textSize = 14f
        
        // 设置城市可见开关的初始状态和监听器
        sb_city.setCheckedSkipCallback(isOpenCity, true)
        // Both calls run before the listener is attached on the next line, so setting the initial
        // state here cannot start a toggle request.
        sb_city.isChecked = isOpenCity
        // The listener ignores the checked value it is given and flips isOpenCity itself, so the
        // flag, not the switch, decides what toggleCityVisible sends. The event is posted only
        // when turning visibility on, and before the request has answered.
        sb_city.setOnCheckedChangeListener { _, _ ->
            isOpenCity = !isOpenCity
            toggleCityVisible(isOpenCity)
            if (isOpenCity) {
                EventPoster.post(OpenCityChangedEvent())
            }
        }
        
        tvLogout.bindUIEvents().subscribe {
            ARouter.getInstance().build("/setting/logout").navigation()
        }
        // The logout entry stays hidden unless the showLogout preference is set; the default is
        // false.
        if (PrefStore.getCommon().get(PrefStore.PrefKeys.showLogout, false)) {
            tvLogout.visibility = View.VISIBLE
        } else {
            tvLogout.visibility = View.GONE
        }
        include_title.findViewById<View>(R.id.include_iv_back).bindUIEvents().subscribe {
            onBackPressed()
        }

        cl_item.bindUIEvents().subscribe {
            if (clickAble) {
                goToBindPhone()
            }
        }
        
        // 显示城市可见区域
        city_group.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so a binding made on the bind screen shows
        // when the user comes back.
        refresh()
    }

    /**
     * 隐藏手机号中间四位
     * @param orginalPhoneNum     String 手机号
     * @return String
     */
    fun maskPhoneNumber(orginalPhoneNum: String): String? {
        // Keeps characters 0 to 4 and 9 to the end and puts four stars in place of 5 to 8, e.g.
        // "13812345678" becomes "13812****78". Non-empty input shorter than nine characters makes
        // substring throw StringIndexOutOfBoundsException.
        return if (TextUtils.isEmpty(orginalPhoneNum)) "" else orginalPhoneNum.substring(
            0,
            5
        ) + "****" + orginalPhoneNum.substring(9, orginalPhoneNum.length)
    }

    fun showPhoneNumber(userInfo: GSUserInfo?) {
        val bindInfo = userInfo?.bindInfo
        if (bindInfo != null) {
            // The text is cleared first so a list with no "phone" entry shows nothing. The loop
            // does not stop at a match, so the last "phone" entry wins.
            tv_content.text = ""
            for (bindInfoBean in bindInfo) {
                if (TextUtils.equals(bindInfoBean.plat, "phone")) {
                    tv_content.text = maskPhoneNumber(bindInfoBean.unionid)
                }
            }
        } else {
            tv_content.text = ""
        }
    }

    private fun goToBindPhone() {
        // On success each emitted phone info opens the bind screen with the converted model. If
        // the flow fails, the error is logged and the bind screen opens with 0 instead. launchIn
        // ties the collection to lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        PhoneInfoProvider.getPhoneInfo()
            .catch {
                Logger.e("FenroNiaUntils", it.message)
                jumpService.jumpToBind(this@AccountBindingActivity, 0) {}
            }
            .onEach {
                jumpService.jumpToBind(this@AccountBindingActivity, fenroniaModel = PhoneInfoProvider.toFenroniaModel(it)) {}
            }
            .launchIn(lifecycleScope)
    }

    /** Shows a bound phone (half hidden); any other binding leaves the row empty. */
    fun updateBindInfo(bindInfo: BindInfo?) {
        tv_content.text = if (TextUtils.equals(bindInfo?.plat, "phone")) maskPhoneNumber(bindInfo?.unionid.orEmpty()) else ""
    }

    companion object {
        /** Whether a tap on the phone row goes on to binding (app.account.logout.AccountBindingCallback). */
        fun setClickAble(activity: AccountBindingActivity, clickAble: Boolean) {
            activity.clickAble = clickAble
        }
    }

    fun refresh() {
        // clickAble becomes true even when the callback brings a null user, which leaves the phone
        // text empty.
        UserManager.getInstance().getUserInfo { userInfo ->
            clickAble = true
            showPhoneNumber(userInfo)
        }
    }

    /**
     * 切换城市可见状态
     * @param isOpen Boolean 是否可见
     */
    private fun toggleCityVisible(isOpen: Boolean) {
        // Any exception in the request lands here on the main dispatcher and puts the flag and
        // switch back to the state before the tap, then shows a toast.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            isOpenCity = !isOpen
            sb_city.setCheckedSkipCallback(!isOpen, true)
            sb_city.isChecked = !isOpen
            Toast.makeText(this@AccountBindingActivity, "设置失败，请稍后重试", Toast.LENGTH_SHORT).show()
        }) {
            val result = withContext(Dispatchers.IO) {
                // Sends 1 for visible and 2 for hidden, and reads isOpenCity when the IO block
                // runs rather than the isOpen argument.
                userApi.toggleCityVisible(ToggleCityVisibleRequest(if (isOpenCity) 1 else 2))
            }
            // The preference and switch are updated only on success. If the request throws, the handler
            // restores the switch and flag, and the stored value stays as it was.
            if (result.isSuccess()) {
                PrefStore.getCommon().put(PrefStore.PrefKeys.openCityVisible, value = isOpen)
                // 更新UI状态
                sb_city.setCheckedSkipCallback(isOpen, true)
                sb_city.isChecked = isOpen
            }
        }
    }
}
