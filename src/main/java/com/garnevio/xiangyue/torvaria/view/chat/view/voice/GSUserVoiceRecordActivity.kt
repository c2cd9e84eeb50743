/*
 * Drives the greeting-voice screen. The list lives in the ViewModel's voiceList. getVoiceList
 * writes each server list into it, and its observer passes the list to showVoices, which fills the
 * adapter and swaps the empty view and the tip. Renames and deletes change the adapter directly,
 * with no reload. An uploaded voice does reload the whole list. Each request runs on
 * Dispatchers.IO and is handled back on the main thread, and each action has its own exception
 * handler.
 */
package com.garnevio.xiangyue.torvaria.view.chat.view.voice

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.voice.adapter.ChatVoiceAdapter
import app.chat.voice.animation.AudioBean
import app.chat.voice.animation.DeleteErrorHandler
import app.chat.voice.animation.UpdateErrorHandler
import app.chat.voice.animation.UploadErrorHandler
import app.chat.voice.model.ChatVoiceItem
import app.chat.voice.model.ChatVoiceListViewModel
import app.common.user.UserManager
import app.common.util.createExceptionHandler
import app.device.ToastUtils
import app.finance.GSUserApi
import app.rx.view.RxViews
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnevio.xiangyue.repository.source.api.ChatDel
import com.garnevio.xiangyue.repository.source.api.ChatVoice
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

/**
 * The user's greeting voices ("/user/chat/voice", opened from the first-voice widget's "create" link): the list
 * (ChatVoiceAdapter; a tap on a title renames a voice, a long press deletes it) and the voices the record dialog
 * uploads (onVoiceUploaded). Missing from the first commit; written from its callers (ChatVoiceAdapter, the record
 * dialog's VoiceUploadCallback) and the error handlers beside them (app.chat.voice.animation).
 */
@Route(path = "/user/chat/voice")
class GSUserVoiceRecordActivity : BaseActivity() {

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    /**
     * ViewModelProvider keeps this ViewModel across configuration changes, and observing voiceList
     * hands a recreated screen the last list.
     */
    private val viewModel: ChatVoiceListViewModel by lazy { ViewModelProvider(this).get(ChatVoiceListViewModel::class.java) }

    private lateinit var adapter: ChatVoiceAdapter

    /**
     * Lazy, so the ViewStub is inflated only once; a second inflate would throw. Reading it in
     * onCreate inflates it at once.
     */
    private val emptyView by lazy { findViewById<ViewStub>(R.id.viewStub).inflate() }

    override fun getLayoutId(): Int = R.layout.activity_chat_voice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.layout_title).findViewById<TextView>(R.id.include_tv_title).text = getString(R.string.chat_voice_title)
        emptyView.findViewById<TextView>(R.id.tv_empty_title).text = getString(R.string.chat_voice_none)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = getString(R.string.chat_voice_add)
        adapter = ChatVoiceAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Bound to this activity's lifecycle, so lists arrive only while the screen is started.
        viewModel.voiceList.observe(this) { showVoices(it) }
        RxViews.clicks(findViewById<View>(R.id.include_iv_back)).subscribe { onBackPressed() }
        RxViews.clicks(findViewById<View>(R.id.tv_add_chat_voice)).subscribe { torvaria.view.dialog.RecordVoiceDialog(this).show() }
        getVoiceList()
    }

    private fun showVoices(voices: List<ChatVoiceItem>) {
        adapter.setItems(voices)
        // The empty view and the tip always show opposite states: an empty list shows the empty
        // view and hides the tip.
        emptyView.visibility = if (voices.isEmpty()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_tip).visibility = if (voices.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun getVoiceList() {
        lifecycleScope.launch(createExceptionHandler()) {
            val result = withContext(Dispatchers.IO) { userApi.getChatVoiceList() }
            if (result.isSuccess()) {
                // A null data or cardList becomes an empty list, which shows the empty view.
                // Setting value is allowed here because withContext has returned to the main
                // thread.
                viewModel.voiceList.value = result.data?.cardList.orEmpty().map { ChatVoiceItem(it) }
            } else {
                // A failed fetch keeps the list already shown.
                ToastUtils.show(result.error_msg ?: getString(R.string.obtain_fail))
            }
        }
    }

    /** Renames [voice] (ChatVoiceAdapter's edit dialog): the new remark shows once the server has it. */
    fun renameVoice(voice: ChatVoice, remark: String) {
        lifecycleScope.launch(UpdateErrorHandler(CoroutineExceptionHandler)) {
            // The server gets a copy with the new remark, so the shown voice keeps its old title
            // if the request fails.
            val result = withContext(Dispatchers.IO) { userApi.updateChatVoice(voice.copy(remark = remark)) }
            if (result.isSuccess()) {
                // The shown object changes in place, and then the whole list redraws.
                voice.remark = remark
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.show(result.error_msg ?: getString(R.string.chat_voice_rename_fail))
            }
        }
    }

    /** Deletes [voice], the row at [position], once the server has deleted it. */
    fun deleteVoice(voice: ChatVoice, position: Int) {
        lifecycleScope.launch(DeleteErrorHandler(CoroutineExceptionHandler)) {
            val result = withContext(Dispatchers.IO) { userApi.deleteChatVoice(ChatDel(UserManager.getInstance().uid, voice.id)) }
            if (result.isSuccess()) {
                adapter.removeVoice(position)
                // When the last row goes, showVoices(emptyList()) brings back the empty view and
                // hides the tip.
                if (adapter.items.isEmpty()) showVoices(emptyList())
            } else {
                ToastUtils.show(result.error_msg ?: getString(R.string.delete_fail))
            }
        }
    }

    /** A voice the record dialog uploaded: added as a greeting (its remark in [AudioBean.localPath]), then the list reloads. */
    fun onVoiceUploaded(bean: AudioBean) {
        lifecycleScope.launch(UploadErrorHandler(CoroutineExceptionHandler)) {
            // The duration text is parsed as an integer: "12" gives 12, while null or "12.5" gives
            // 0. A missing audioUrl is sent as an empty string.
            val voice = ChatVoice(0, bean.audioUrl ?: "", bean.duration?.toIntOrNull() ?: 0, bean.localPath, 0, null)
            val result = withContext(Dispatchers.IO) { userApi.uploadChatVoice(voice) }
            if (result.isSuccess()) {
                ToastUtils.show(getString(R.string.chat_voice_added))
                // The list is fetched again rather than the voice being inserted, so the new row
                // shows what the server stored.
                getVoiceList()
            } else {
                ToastUtils.show(result.error_msg ?: getString(R.string.upload_fail))
            }
        }
    }
}
