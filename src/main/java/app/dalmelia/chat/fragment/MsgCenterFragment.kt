package app.dalmelia.chat.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.list.adapter.ChatListAdapter
import app.device.PrefStore
import app.device.ToastUtils
import app.finance.GSUserApi
import app.im.core.ImSdk
import app.ui.base.BaseViewModelFragment
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.MainActivity
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel.MsgCenterModel
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import m.a.x.im.callback.ChangeListCallback
import org.koin.java.KoinJavaComponent.inject
import kotlin.jvm.internal.Ref

/**
 * The message tab's conversation list (MsgHomeFragment's first page): the conversations of MsgCenterModel, the pinned
 * ones first, with their unread counts (their sum also on MainActivity's message tab); a row opens its chat; read-all,
 * pinning and hiding from a peer come from a row's menu (ChatListAdapter); the missed calls show above the list. A new
 * or changed conversation reloads the list while the page shows.
 */
class MsgCenterFragment : BaseViewModelFragment<MsgCenterModel>() {

    val userApi: GSUserApi by inject(GSUserApi::class.java)

    lateinit var msgAdapter: ChatListAdapter

    val adapter: ChatListAdapter get() = msgAdapter

    private var pinned: List<BaseImChatModel>? = null

    private var rows: List<BaseImChatModel>? = null

    private val conversationListener = ChangeListCallback<ConversationItemEntity> { view?.post { reload() } }

    override fun getLayoutId(): Int = R.layout.fragment_msg_center

    override fun getViewModelClass(): Class<MsgCenterModel> = MsgCenterModel::class.java

    override fun initViews() {
        msgAdapter = ChatListAdapter(requireContext(), { readAll() }, { _, _, _ -> reload() }, { _, _, _ -> reload() },
            { targetId, _, position -> becomeInvisible(targetId, position) })
        msgAdapter.registerAdapterDataObserver(EmptyStateUpdater(this))
        val list = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = msgAdapter
        val smart = rootView.findViewById<SmartRefreshLayout>(R.id.smart)
        smart.setOnRefreshListener { reload() }
        smart.setOnLoadMoreListener { viewModel.loadMore() }
    }

    override fun setupViews() {
        viewModel.topConversationListLiveData.observe(viewLifecycleOwner) { pinned = it; showConversations() }
        viewModel.conversationHistory.observe(viewLifecycleOwner) {
            rows = merged(rows, it)
            showConversations()
            rootView.findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
        }
        viewModel.conversationLiveData.observe(viewLifecycleOwner) {
            msgAdapter.appendIm(it.second)
            showUnreadCount()
            rootView.findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore(0, true, !it.first)
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { rootView.findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh(false) }
    }

    override fun onResume() {
        super.onResume()
        ImSdk.getInstance().addNewConversationListener(ConversationItemEntity::class.java, conversationListener)
        reload()
        showMissedCalls()
    }

    override fun onPause() {
        super.onPause()
        ImSdk.getInstance().unRegisterNewConversationListener(conversationListener)
    }

    /** The pinned list and the first page again. */
    fun reload() {
        rows = null
        viewModel.getTopConversationList()
        viewModel.getConversationList()
    }

    /**
     * The list loads its first screen in parts, each posted to conversationHistory as it comes, in no fixed order: the
     * stored page, the server's first page and, while the stored page is short, the server's older conversations that
     * the store lacked (often none). The rows are their union: a later part's row replaces the same peer's, newest first.
     */
    private fun merged(shown: List<BaseImChatModel>?, part: List<BaseImChatModel>): List<BaseImChatModel> =
        (part + shown.orEmpty().filter { row -> part.none { it.targetId == row.targetId } }).sortedByDescending { it.time }

    private fun showConversations() {
        msgAdapter.setConversations(pinned, rows)
        showUnreadCount()
    }

    private fun showUnreadCount() {
        (activity as? MainActivity)?.let { MainActivity.updateUnreadCount(it, msgAdapter.unreadCount()) }
    }

    fun showEmptyView(empty: Boolean) {
        view?.findViewById<View>(R.id.emptyView)?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    fun getHostContext(): Context? = context

    /** All conversations read at the server, then the list again. */
    private fun readAll() {
        lifecycleScope.launch(ErrorToastHandler(CoroutineExceptionHandler, this)) {
            val result = withContext(Dispatchers.IO) { readAllResult(this@MsgCenterFragment)(this) }
            if (result.isSuccess()) reload() else ToastUtils.show(result.error_msg)
        }
    }

    private fun showMissedCalls() {
        lifecycleScope.launch(SystemErrorHandler2(CoroutineExceptionHandler, this)) {
            val result = withContext(Dispatchers.IO) { MissedCallsResult(this@MsgCenterFragment)() }
            val num = if (result.isSuccess()) result.data?.num ?: 0 else 0
            val missed = view?.findViewById<TextView>(R.id.tv_missed_calls) ?: return@launch
            missed.visibility = if (num > 0) View.VISIBLE else View.GONE
            missed.text = getString(R.string.chat_list_missed_calls, num)
        }
    }

    /** The first time, a dialog asks before the user is hidden from the peer. */
    private fun becomeInvisible(targetId: Long, position: Int) {
        if (!PrefStore.getCommon().get(PrefStore.PrefKeys.haveShowHideDialog, true)) {
            setHideToCurrent(targetId, position)
            return
        }
        RmTipsDialog.showDialog(requireContext(), getString(R.string.chat_list_invisible), getString(R.string.chat_list_invisible_tip),
            cancelText = getString(R.string.dialog_cancel), onCancel = { it.dismiss() },
            confirmText = getString(R.string.dialog_confirm), onConfirm = { SetInvisibleConfirm(this, targetId, position)(it); it.dismiss() })
    }

    /** The user is hidden from the peer of the row at [newPos]. */
    fun setHideToCurrent(targetId: Long, newPos: Int) {
        lifecycleScope.launch(SystemErrorHandler(CoroutineExceptionHandler, this)) {
            val state = Ref.IntRef().apply { element = 1 }
            val result = withContext(Dispatchers.IO) { SetInvisibleResult(this@MsgCenterFragment, targetId, state)() }
            ToastUtils.show(if (result.isSuccess()) getString(R.string.chat_list_invisible_done) else result.error_msg)
        }
    }
}
