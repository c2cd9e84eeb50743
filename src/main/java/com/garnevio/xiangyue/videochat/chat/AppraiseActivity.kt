/*
 * Runs a full-screen screen after a video call where the user picks at most one appraisal reason
 * and submits it for the call. The reason list is fetched off the main thread into a mutable list
 * that a two-column grid adapter shows, and item taps toggle one selection held in selectId.
 * Confirm submits the call id with that selection, or closes when nothing is picked. Each of the
 * three exits posts an AppraiseEvent with its own type code before finishing, and the back key
 * does nothing.
 */
package com.garnevio.xiangyue.videochat.chat

import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.event.EventPoster
import com.garnevio.xiangyue.common.event.model.AppraiseEvent
import com.jakewharton.rxbinding3.view.clicks
import app.common.util.ImageLoadUtils
import app.device.ToastUtils
import com.garnevio.xiangyue.repository.source.api.AppraiseCommitRequest
import com.garnevio.xiangyue.repository.source.api.AppraiseItem
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.chat.adapter.AppriaseAdapter
import org.koin.java.KoinJavaComponent
import kotlinx.android.synthetic.main.dialog_appraise.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/video_chat/video_appraise")
class AppraiseActivity : BaseActivity() {
    @Autowired(name = "url")
    @JvmField
    var url: String = ""

    @Autowired(name = "nick")
    @JvmField
    var nick: String = ""

    @Autowired(name = "call_id")
    @JvmField
    var callId: String = ""

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    private val NICK_NAME_NUM: Int = 100
    private var temp: String = ""
    /**
     * Holds -1 while no reason is selected, and commit relies on that value to skip the request.
     */
    private var selectId: Int = -1
    private var appraiseList: MutableList<AppraiseItem> = ArrayList()
    private val adapter by lazy {
        AppriaseAdapter(this, ::onItemClick)
    }

    override fun getLayoutId(): Int = R.layout.dialog_appraise

    override fun onBackPressed() {
        //这里屏蔽返回键
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
        // The fetch suspends at its IO switch, so initView still runs and wires the adapter before
        // any result comes back.
        getAppraise()
        initView()
        setFinishOnTouchOutside(false)
    }

    private fun getAppraise() {
        // The empty handler ends a failed fetch with no message, while a non-success response
        // shows its error text.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val appraise = withContext(Dispatchers.IO) {
                userApi.fetchAppraiseList()
            }
            if (appraise.isSuccess) {
                // The list is cleared and refilled in place rather than replaced, so it stays the
                // same object that initView handed to the adapter.
                appraiseList.clear()
                appraise.data?.run {
                    appraiseList.addAll(this)
                }
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.show(appraise.dm_error)
            }
        }
    }

    private fun initView() {
        // Injection must come before url, nick and callId are read, because until then they keep
        // their empty defaults.
        ARouter.getInstance().inject(this)
        ImageLoadUtils.loadImage(this, url, iv_portrait)
        tv_name.text = nick
        iv_close.clicks().subscribe {
            sendTrack(0)
            finishThisActivity()
        }

        tv_confirm.clicks().subscribe {
            callId?.let { commit(it) }
        }
        adapter.setNewData(appraiseList)
        rv_reason.adapter = adapter
        rv_reason.layoutManager = GridLayoutManager(this, 2)

    }

    /**
     * Example with ids 3 and 5 and 3 selected: tapping 5 deselects 3 and sets selectId to 5, and
     * tapping 5 again sets it back to -1.
     */
    private fun onItemClick(item: AppraiseItem) {
        appraiseList.forEach {
            if (item.id == it.id) {
                it.isSelect = !it.isSelect
                selectId = if (it.isSelect) it.id else -1
            } else {
                it.isSelect = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun commit(callId: String) {
        // A thrown exception shows the retry toast and leaves the screen open, the same as a
        // non-success response.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> ToastUtils.show("提交失败，请重试") }) {
            if (selectId == -1) { //没有选中状态直接关闭
                sendTrack(1)
                finishThisActivity()
            } else {
                val request = AppraiseCommitRequest(callId, selectId)
                val commitAppraise = withContext(Dispatchers.IO) {
                    userApi.commitAppraise(request)
                }
                if (commitAppraise.isSuccess) {
                    sendTrack(2, selectId)
                    ToastUtils.show("感谢反馈")
                    finishThisActivity()
                } else {
                    ToastUtils.show(commitAppraise.dm_error)
                }

            }
        }
    }


    /**
     * Type 0 means closed, 1 means confirmed with no choice and 2 means submitted, and id stays -1
     * unless a reason was sent.
     */
    private fun sendTrack(type: Int, id: Int = -1) {
        val appraiseEvent = AppraiseEvent()
        appraiseEvent.type = type
        appraiseEvent.id = id
        appraiseEvent.callId = callId
        EventPoster.post(appraiseEvent)
    }

    override fun finishThisActivity() {
        removeFromStack()
        finish()
    }
}
