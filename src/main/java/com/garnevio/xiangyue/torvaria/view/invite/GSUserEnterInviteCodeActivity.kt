/*
 * Lets the user bind an invite code, or shows who invited them when that is already known. ARouter
 * fills nick and uid in onCreate before any view is set up. A non-empty nick shows the inviter
 * panel; otherwise the entry panel is shown. Typing keeps inviteCode in sync and switches the
 * confirm button on or off. A click sends the code through userApi on the IO dispatcher, and on
 * success the screen switches to the inviter panel. The keyboard is hidden on pause.
 */
package com.garnevio.xiangyue.torvaria.view.invite

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.repository.source.api.BindInviteCodeRequestBody
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import app.device.KeyboardUtils
import app.device.StringUtils
import app.device.ToastUtils
import kotlinx.android.synthetic.main.activity_enter_invite_code.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.inject

@Route(path = "/user/enter_invite_code")
class GSUserEnterInviteCodeActivity : BaseActivity() {

    /**
     * Filled from the "invite_uid" extra. It stays 0 when that extra is absent and is only used in
     * the inviter panel text.
     */
    @Autowired(name = "invite_uid")
    @JvmField
    var uid: Long = 0
    /**
     * A non-empty value makes onCreate show the inviter panel instead of the entry panel.
     */
    @Autowired(name = "invite_nick")
    @JvmField
    var nick: String = ""
    /**
     * Holds the latest text of et_content. The click handler reads it, and it is sent as the code
     * in the bind request.
     */
    private var inviteCode: String = ""

    /**
     * Resolved lazily from Koin on first access, which happens inside the IO block of a request.
     */
    val userApi: GSUserApi by inject(GSUserApi::class.java)

    override fun getLayoutId(): Int = R.layout.activity_enter_invite_code

    fun initView() {
        // Each text change updates inviteCode first, so a later click sees the current text. Empty
        // text disables tvPositive and gives it the grey background; any other text enables it
        // with the gradient background.
        et_content.textChanges().subscribe {
            inviteCode = it.toString()
            if (it.isNullOrEmpty()) {
                tvPositive.isEnabled = false
                tvPositive.setBackgroundResource(R.drawable.shape_corner32_colore5e5e5)
            } else {
                tvPositive.isEnabled = true
                tvPositive.setBackgroundResource(R.drawable.shape_gradient_25dp_colorff86ee_df6bfb)
            }
        }
        tvPositive.clicks().subscribe {
            // An empty code shows a prompt toast instead of sending a request.
            if (StringUtils.isEmpty(inviteCode)) {
                ToastUtils.show("请输入邀请码")
            } else {
               checkInviteCode()
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView and the nick check; otherwise nick and uid would still hold
        // their defaults "" and 0.
        ARouter.getInstance().inject(this)
        initView()
        if (StringUtils.isEmpty(nick)) {
            view_enter_code.visibility = View.VISIBLE
            view_invite_info.visibility = View.GONE
        } else {
            view_enter_code.visibility = View.GONE
            view_invite_info.visibility = View.VISIBLE
            tv_invite_name.text = "我的邀请人:$nick"
            tv_invite_uid.text = "UID:$uid"
        }

    }

    /**
     * 绑定邀请码
     */
    private fun checkInviteCode(){
        // Exceptions thrown by the request are printed instead of crashing the app. The coroutine
        // is tied to the activity's lifecycle.
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            // The network call runs on the IO dispatcher, and the result is handled back on the
            // main thread, where the views are changed.
            val bindInviteCodeResponse = withContext(Dispatchers.IO) {
                userApi.bindInviteCode(BindInviteCodeRequestBody(inviteCode))
            }
            // A null response is ignored without any message.
            bindInviteCodeResponse?.apply {
                // dm_error 0 means success: the entry panel is hidden and the inviter's nick and
                // uid from data are shown. Any other value shows error_msg as a toast, or an empty
                // toast when error_msg is null.
                if (dm_error == 0) {
                    ToastUtils.show("绑定成功")
                    view_enter_code.visibility = View.GONE
                    view_invite_info.visibility = View.VISIBLE
                    tv_invite_uid.setText("邀请人:${data!!.nick}(UID:${data!!.uid})")
                } else {
                    ToastUtils.show(error_msg ?: "")
                }
            }

        }
    }

    /**
     * 查询邀请人信息
     */
    private fun queryInviteInfo() {
        // Follows the same flow as checkInviteCode but fetches the current inviter. Null data
        // shows the entry panel; otherwise the inviter panel is filled from data.
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            val inviteInfoResponse = withContext(Dispatchers.IO) {
                userApi.getInviteInfo()
            }
            inviteInfoResponse?.apply {
                if (dm_error == 0) {
                    if (data == null) {
                        view_enter_code.visibility = View.VISIBLE
                        view_invite_info.visibility = View.GONE
                    } else {
                        view_enter_code.visibility = View.GONE
                        view_invite_info.visibility = View.VISIBLE
                        tv_invite_name.text = "我的邀请人:${data!!.nick}"
                        tv_invite_uid.setText("UID:${data!!.uid}")
                    }
                } else {
                    ToastUtils.show(error_msg ?: "")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes any soft keyboard left open from et_content when the screen pauses.
        KeyboardUtils.hide(this)
    }
}
