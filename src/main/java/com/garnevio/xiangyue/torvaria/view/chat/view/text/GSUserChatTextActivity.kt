package com.garnevio.xiangyue.torvaria.view.chat.view.text

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.text.AddErrorHandler
import app.chat.text.ChatTextErrorHandler
import app.chat.text.DeleteErrorHandler
import app.chat.voice.adapter.ChatTextPresenter
import app.chat.voice.model.ChatTextItem
import app.common.user.UserManager
import app.device.ToastUtils
import app.finance.GSUserApi
import app.rx.view.RxViews
import com.garnevio.xiangyue.repository.source.api.ChatDel
import com.garnevio.xiangyue.repository.source.api.ChatText
import com.garnevio.xiangyue.repository.source.api.UpLoadChatText
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import torvaria.view.dialog.GSAddChatTextDialog

/**
 * The user's greeting texts as a list of ChatTextPresenter rows: loaded (a failure shows the error view,
 * ChatTextErrorHandler), added through GSAddChatTextDialog and deleted by a long press. Missing from the first commit;
 * written from its callers (ChatTextPresenter, ChatTextErrorHandler) and the handlers beside them (app.chat.text).
 * No path or screen of the first commit opens it (the greeting texts' screen it opens is /user/commonmsg).
 */
class GSUserChatTextActivity : BaseActivity() {

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    private lateinit var presenter: ChatTextPresenter

    private var dialog: GSAddChatTextDialog? = null

    private val errorView by lazy { findViewById<ViewStub>(R.id.viewStub).inflate() }

    override fun getLayoutId(): Int = R.layout.activity_common_msg_text

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.layout_title).findViewById<TextView>(R.id.include_tv_title).text = getString(R.string.chat_text_title)
        presenter = ChatTextPresenter(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = presenter
        RxViews.clicks(findViewById<View>(R.id.include_iv_back)).subscribe { onBackPressed() }
        RxViews.clicks(findViewById<View>(R.id.tv_add_common_msg)).subscribe {
            dialog = GSAddChatTextDialog(this, ::addText).also { it.show() }
        }
        getTextList()
    }

    private fun getTextList() {
        lifecycleScope.launch(ChatTextErrorHandler(CoroutineExceptionHandler, this)) {
            val result = withContext(Dispatchers.IO) { userApi.getChatTexts() }
            val texts = result.data?.textList.orEmpty()
            presenter.setItems(texts.map { ChatTextItem(it) })
            errorView.visibility = if (texts.isEmpty()) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_tip).visibility = if (texts.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun addText(text: String) {
        lifecycleScope.launch(AddErrorHandler(CoroutineExceptionHandler)) {
            val result = withContext(Dispatchers.IO) { userApi.uploadChatText(UpLoadChatText(text)) }
            if (result.isSuccess()) {
                dialog?.dismiss()
                getTextList()
            } else {
                ToastUtils.show(result.error_msg ?: getString(R.string.upload_fail))
            }
        }
    }

    /** Deletes [chatText], the row at [position] (ChatTextPresenter), once the server has deleted it. */
    fun deleteMsg(chatText: ChatText, position: Int) {
        lifecycleScope.launch(DeleteErrorHandler(CoroutineExceptionHandler)) {
            val result = withContext(Dispatchers.IO) { userApi.deleteChatText(ChatDel(UserManager.getInstance().uid, chatText.id)) }
            if (result.isSuccess()) {
                presenter.removeItem(presenter.items.indexOfFirst { it.chatText.id == chatText.id })
                if (presenter.items.isEmpty()) errorView.visibility = View.VISIBLE
            } else {
                ToastUtils.show(result.error_msg ?: getString(R.string.delete_fail))
            }
        }
    }

    companion object {
        /** The screen's empty/error view (the list's ViewStub, inflated on first use). */
        fun getErrorView(activity: GSUserChatTextActivity): View = activity.errorView
    }
}
