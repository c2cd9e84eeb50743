package com.garnevio.xiangyue.imbizcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.device.ToastUtils
import app.finance.GSUserApi
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

/**
 * The chat peer's card at the top of the chat screen (missing from the first commit; written from its callers: the
 * UserCardWidget* loaders beside it, ImChatFragment and its UserCardCallback): it loads the peer's user info
 * ([UserCardWidgetInitDataResult]) and shows the nick and the remark, which [upRemark] changes.
 */
class UserCardWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface Callback {
        fun onCountChanged(count: Int)
        fun onUserInfoLoaded(userInfo: GSUserInfo)
    }

    var uid: Long = 0
    @set:JvmName("setInvisibleFlag")
    var isInvisible = false
    private var callback: Callback? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val nickView = TextView(context)
    private val remarkView = TextView(context)

    init {
        orientation = VERTICAL
        addView(nickView)
        addView(remarkView)
    }

    fun userApi(): GSUserApi = KoinJavaComponent.get(GSUserApi::class.java)

    fun setInvisible(invisible: Boolean) {
        isInvisible = invisible
    }

    /** Shows the card of [uid], telling [callback] once the user info is in. */
    fun init(uid: Long, callback: Callback) {
        this.uid = uid
        this.callback = callback
        scope.launch {
            val result = runCatching { withContext(Dispatchers.IO) { UserCardWidgetInitDataResult(this@UserCardWidget, uid).load() } }.getOrNull()
            val user = result?.data ?: return@launch
            nickView.text = user.profile?.nick
            callback.onUserInfoLoaded(user)
        }
    }

    fun upRemark(remark: String) {
        scope.launch {
            val result = runCatching { withContext(Dispatchers.IO) { UserCardWidgetUpRemarkResult(this@UserCardWidget, remark).load() } }.getOrNull()
            if (result?.dm_error == 0) remarkView.text = remark else if (isActive) ToastUtils.show(result?.error_msg ?: context.getString(R.string.net_exception))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancel()
    }
}
