/*
 * Shows the signed-in user's greeting texts in a list, lets them add new ones through a dialog up
 * to a fixed count, and deletes a text when its row is tapped. onCreate starts the server load
 * before initView builds the adapter over `list`. The network calls run on the IO dispatcher, and
 * their results are applied back on the main thread. Adding reloads the whole list from the
 * server, while deleting removes the row locally once the server confirms. The empty view and the
 * `tv_tip` label switch visibility together to mark empty and filled states.
 */
package com.garnevio.xiangyue.torvaria.view.msg

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.common.user.UserManager
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.repository.source.api.ChatDel
import com.garnevio.xiangyue.repository.source.api.ChatText
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.GetChatTextList
import com.garnevio.xiangyue.repository.source.api.UpLoadChatText
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import torvaria.view.dialog.GSAddChatTextDialog

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.java.KoinJavaComponent

@Route(path = "/user/commonmsg")
class CommonMsgListActivity : BaseActivity() {
    /**
     * Set while an upload is in flight so a second submit is refused. It is cleared on success, on
     * a server error and in the exception handler.
     */
    private var isUpload = false
    var adapter: CommonMsgAdpter? = null
    private var dialog: GSAddChatTextDialog? = null
    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    /**
     * A ViewStub can be inflated only once, so the lazy delegate keeps the single inflated view
     * for every later access.
     */
    private val emptyView by lazy {
        findViewById<ViewStub>(R.id.viewStub).inflate()
    }
    var list = mutableListOf<ChatText>()
    /**
     * A client-side cap, checked against the adapter's current item count before the add dialog
     * opens.
     */
    private var maxNum = 10
    /**
     * Read once when the activity is constructed and sent with every delete request.
     */
    var uid = UserManager.getInstance().uid

    private fun initView() {
        findViewById<View>(R.id.layout_title).findViewById<TextView>(R.id.include_tv_title).text = "打招呼设置"
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "点击下方添加按钮创建打招呼吧~"
        emptyView.findViewById<TextView>(R.id.tv_empty_title).text = "暂无打招呼"
        val hint: String = "    <img src='${R.drawable.icon_tishi}'>" +
                "<font color=\"#999999\" size = '24px' " +
                "font-weight ='400' line-height='39px'>" +
                "    温馨提示：请遵守文明公约进行添加，若有违规、无意义、低质量等文字将" +
                "视情节严重予以删除内容、封禁帐号等处理。</font>"
        // The <img> source in the hint is a drawable resource id
        emptyView.findViewById<TextView>(R.id.tv_hint_one).text = Html.fromHtml(hint, { source ->
            val drawable = resources.getDrawable(Integer.parseInt(source), null)
            // Html only draws an inline image once it has bounds, so they are set to the
            // drawable's own size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        }, null)
        adapter = CommonMsgAdpter(this, list)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator = DefaultItemAnimator()
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // A tap on any row goes straight to delText with that row's item and position.
        adapter?.setItemClickListener { item, position ->
            delText(item, position)
        }
        findViewById<View>(R.id.include_iv_back).clicks().subscribe {
            super.onBackPressed()
        }
        findViewById<TextView>(R.id.tv_add_common_msg).clicks().subscribe {
            // For example, with 9 items the dialog opens, and with 10 the limit toast is shown
            // instead. The dialog is given addText as its submit callback.
            if ((adapter?.data?.size ?: 0) < maxNum) {
                dialog = GSAddChatTextDialog(this, ::addText)
                dialog?.show()
                KeyboardUtils.hideKeyboard(findViewById<TextView>(R.id.tv_add_common_msg))
            } else {
                ToastUtils.show("最多只能添加${maxNum}条")
            }
        }
    }

    private fun queryTextList() {
        // Clearing first stops a reload after a successful add from duplicating rows.
        adapter?.data?.clear()
        // Any thrown failure, such as a network error, falls back to the empty state.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            emptyView.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        }) {
            val resp = withContext(Dispatchers.IO) {
                userApi.getChatTextList()
            }
            if (resp.isSuccess()) {
                // Null data, a null list and an empty list all lead to the empty state.
                val listVal = (resp.data as GetChatTextList?)?.textList
                if (listVal == null || listVal.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                    return@launch
                }
                emptyView.visibility = View.GONE
                findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                listVal.forEach {
                    adapter?.data?.add(it)
                }
                // One full refresh is done after all rows are appended.
                adapter?.notifyDataSetChanged()
            } else {
                ToastUtils.show(resp?.error_msg ?: "获取失败")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        // The load coroutine suspends at the IO call and resumes on the main thread only after
        // onCreate returns, so initView has set the adapter by the time rows are added.
        queryTextList()
        initView()
    }

    override fun getLayoutId(): Int = R.layout.activity_common_msg_text

    fun delText(item: ChatText, position: Int) {
        // The empty handler swallows thrown failures, so the list stays as it was.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
        }) {
            val resp = withContext(Dispatchers.IO) {
                userApi.deleteChatText(ChatDel(uid, item.id))
            }
            if (resp.isSuccess()) {
                ToastUtils.show("删除成功")
                // The row is dropped only after the server confirms the delete.
                adapter?.data?.removeAll { it.id == item.id }
                adapter?.notifyDataSetChanged()
                // Removing the last row switches the screen to the empty state.
                if ((adapter?.data?.size ?: 0) == 0) {
                    emptyView.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                }
            } else {
                ToastUtils.show(resp?.error_msg ?: "删除失败，请重试")
            }
        }
    }

    private fun addText(s: String) {
        // Only a zero-length string is rejected, so whitespace-only text still goes to the server.
        if (s.isEmpty()) {
            ToastUtils.show("请输入搭讪文字")
            return
        }
        if (isUpload) {
            ToastUtils.show("正在上传")
            return
        }
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            isUpload = false
            ToastUtils.show("添加失败，请重试")
        }) {
            isUpload = true
            val resp = withContext(Dispatchers.IO) {
                userApi.uploadChatText(UpLoadChatText(s))
            }
            if (resp.isSuccess()) {
                // On success the dialog closes and the list is fetched again. On a server error
                // the dialog stays open so the text can be resubmitted.
                ToastUtils.show("添加成功，请等待审核")
                isUpload = false
                dialog?.dismiss()
                queryTextList()
            } else {
                ToastUtils.show(resp.error_msg)
                isUpload = false
            }
        }
    }
}
