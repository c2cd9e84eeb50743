/*
 * Shows one conversation in a RecyclerView: onCreate reads ChatComeParams from the arguments,
 * registers a new-message listener with ImSdk and builds the adapter, and onFinishInflate wires
 * the views, asks the view model for the first screen and starts observing its two LiveData
 * streams. First-screen results replace the adapter's items, history pages from load-more are
 * appended and close the footer, and live SDK batches are deduplicated by ids and inserted at the
 * top before a read receipt is reported. The companion functions take the fragment explicitly and
 * read its adapter and chatParams, so onCreate must have set both before any of them runs.
 * onDestroy stores the leave time and stops SDK sync and audio.
 */
package app.dalmelia.chat.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.AppGlobals
import app.chat.list.adapter.ImChatAdapter
import app.chat.list.adapter.SystemItemRegistry
import app.chat.viewmodel.ChatViewModel as ImNewChatModel
import app.common.user.UserManager
import app.common.event.EventMessage
import app.common.util.AudioPlayer
import app.device.PrefStore
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import app.device.put
import app.flow.ext.setPaddingTop
import app.im.core.ImSdk
import m.a.x.im.callback.PagedListCallback as OnNewChatMessageListener
import app.im.entity.ConversationBase as ChatMessageItemEntity
import app.log.Logger2
import app.im.paging.ConversationReadHelper
import app.im.paging.MessageConverter
import app.chat.list.message.model.system.SystemMsgModel
import app.ui.adapter.model.BaseRecyclerModel
import app.ui.base.BaseMvvmFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

open class ImNewChatFragment : BaseMvvmFragment<ImNewChatModel>() {

    companion object {
        const val CHAT_PARAMS_KEY = "chat_params"
        private fun release() {
            ImSdk.getInstance().stopSync()
        }


        /**
         * Converts the SDK batch, keeps only models whose ids match no BaseMessageModel already in
         * the adapter, and inserts those at the top. Models that are not BaseMessageModel never
         * match, so they always count as new. For example, an adapter holding ids A and B and a
         * batch converting to B and C inserts only C. The check is a nested scan, so it costs
         * batch size times adapter size.
         */
        private fun refreshNewMessages(fragment: ImNewChatFragment, list: MutableList<ChatMessageItemEntity>) {
            val converted = MessageConverter.convert(list, false)
            val newItems = ArrayList<BaseRecyclerModel>()
            Logger2.log("KK", "原始数据条数:" + fragment.adapter.items.size)
            for (it in converted) {
                var _fnd = false
                for (bas in fragment.adapter.items) {
                    if (bas is BaseMessageModel
                        && it is BaseMessageModel
                        && bas.ids==it.ids) {
                        _fnd=true
                    }
                }
                if (!_fnd) {
                    newItems.add(it)
                    if (it is BaseMessageModel) {
                    }
                }
            }
            // Trailing SystemMsgModel entries are removed one at a time until the last item is
            // something else or the list is empty, so [msg, sys, sys] becomes [msg].
            while (newItems.isNotEmpty() && newItems[newItems.size-1] is SystemMsgModel){//去掉最后一条系统消息
                newItems.removeAt(newItems.size-1)
            }
            Logger2.log("KK", "新消息刷新数据:${newItems.size}")
            // The new items land at the top, which is why the list then scrolls to position 0.
            fragment.adapter.insertTopNewMessage(newItems)
            (fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)as RecyclerView)
                .scrollToPosition(0)
            // The read index is queried with the unfiltered batch, not newItems, and only when
            // chatParams is set; its callback hands both to reportReadReceipt.
            val params = fragment.chatParams
            if (params != null) {
                ImSdk.getInstance()
                    .queryReadIndex(
                        params.targetId,
                        1
                    ) { l: Long? -> reportReadReceipt(list, l) }
            }
        }

        /**
         * Walks the batch backward and picks the newest entry that is not local and has a nonzero
         * messageId, then marks the conversation read up to it, passing 0 when the queried index
         * is null. If no entry qualifies, nothing is reported.
         */
        private fun reportReadReceipt(list: MutableList<ChatMessageItemEntity>, l: Long?) {
            // last message that has been stored remotely
            val last = list.listIterator(list.size).run {
                var result: ChatMessageItemEntity? = null
                while (hasPrevious()) {
                    val item = previous()
                    val sl = !item.isLocal && item.messageId  != 0L
                    if (sl) {
                        result = item
                        break
                    }
                }
                result
            }
            last?.run {
                ConversationReadHelper.markReadWithExtra(
                    targetId,
                    1,
                    messageId,
                    l?:0L,
                    null
                )
            }
        }

        /**
         * pair.first holds the fetched history models and pair.second is hasMore; without more the
         * refresh layout shows no more data. The models are added before the layout is updated.
         */
        private fun chatMoreModelObserve(
            fragment: ImNewChatFragment,
            pair: Pair<List<BaseRecyclerModel>, Boolean>
        ) {
            fragment.adapter.onFetchNewMore(pair.first)
            (fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smart_im) as SmartRefreshLayout).finishLoadMore()
            (fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smart_im) as SmartRefreshLayout).setNoMoreData(
                !pair.second
            )
            Logger2.log("KK", "加载更多消息条数:${pair.first.size}")
        }

        private fun firstScreenObserve(
            fragment: ImNewChatFragment,
            pair: Pair<List<BaseRecyclerModel>, Boolean>
        ) {
            // Replaces every adapter item with the first-screen models; unlike the live path, no
            // dedupe by ids happens here.
            fragment.adapter.setItems(pair.first)
            Logger2.log("KK", "加载首屏消息条数:${pair.first.size}")
        }

        /**
         * Load-more callback from the refresh layout; the event object is not used.
         */
        private fun onRefreshRequested(fragment: ImNewChatFragment, event: RefreshLayout) {
            fragment.getFetchMore()
        }
    }



    /**
     * Both observers use the fragment as lifecycle owner, so delivery stops once it is destroyed.
     */
    private fun ownerObserve() {
        viewModel.newMessageData.observe(this) { pair ->
            firstScreenObserve(this, pair)
        }
    }

    private fun chatModelObserve() {
        viewModel.historyMessageData.observe(this) { pair ->
            chatMoreModelObserve(this, pair)
        }
    }

    /**
     * 获取更多消息
     *
     */
    private fun getFetchMore() {
        Logger2.log("KK", "ImChatFragment getFetchMore")
        // Load-more is routed through the view model's unsubscribeMessages, while
        // chatMoreModelObserve consumes historyMessageData.
        viewModel.unsubscribeMessages()
    }

    private fun getFirstScreen() {
        Logger2.log("KK", "ImChatFragment getFirstScreen")
        // First-screen results are consumed through newMessageData in firstScreenObserve.
        viewModel.subscribeMessages()
    }

    var mLayoutManager: LinearLayoutManager? = null
    /**
     * Assigned only in onCreate when chatParams is present; onFinishInflate and the companion
     * functions read it.
     */
    private lateinit var adapter: ImChatAdapter

    /**
     * Conversation type passed to the adapter; subclasses can override the default of 1.
     */
    open fun mConversationType(): Int {
        return 1
    }

    var chatParams: ChatComeParams? = null
    /**
     * Kept as a field so one listener instance is handed to addNewMessageListener; each batch goes
     * to refreshNewMessages.
     */
    private val newMessageListener = OnNewChatMessageListener<ChatMessageItemEntity> { list ->
        refreshNewMessages(this, list)
    }

    /**
     * When the argument is missing or not a ChatComeParams, the activity is sent back and the
     * early return leaves chatParams unchanged. It runs from both onAttach and onCreate, so the
     * bundle is read twice.
     */
    private fun getIntent() {
        chatParams =
            arguments?.getSerializable(CHAT_PARAMS_KEY) as? ChatComeParams? ?: run {
                activity?.onBackPressed()
                return
            }
    }

    private fun registerListeners() {
        ownerObserve()
        chatModelObserve()
    }

    /**
     * Registers for this target with the params' own conversationType rather than
     * mConversationType(); it does nothing when chatParams is null.
     */
    private fun subscribe() {
        chatParams?.run {
            ImSdk.getInstance()
                .addNewMessageListener(
                    targetId,
                    conversationType,
                    ChatMessageItemEntity::class.java,
                    newMessageListener
                )
        }
    }
    /**
     * The leave time is written under lastEnterReminderTime plus the current user's uid, the key
     * onFinishInflate reads on the next entry.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppGlobals.lastEnterTime=System.currentTimeMillis()
        PrefStore.common.put(PrefStore.PrefKeys.lastEnterReminderTime+UserManager.currentUser().getUid(), value = AppGlobals.lastEnterTime)
        release()
        AudioPlayer.stop()
    }

    private fun setOnClick() {
        //返回
        view?.findViewById<ImageView>(R.id.icon_back)?.setOnClickListener(NewChatBackClickListener(
            this
        ))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getIntent()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // getIntent runs before super.onCreate so chatParams is ready for subscribe and for
        // building the adapter.
        getIntent()
        super.onCreate(savedInstanceState)
        subscribe()
        chatParams?.let {
            viewModel.chatParams = it

            // The adapter is picked by comparing targetId's string form with the literal "1028":
            // equal gives SystemItemRegistry, anything else ImChatAdapter; both get
            // mConversationType().
            adapter = if (it.targetId.toString() == "1028") {
                SystemItemRegistry(mConversationType())
            } else {
                ImChatAdapter(mConversationType())
            }
            adapter.nick = it.name
            adapter.uid = it.targetId
            adapter.otherNewPortrait = it.portrait
        }


    }

    override fun createViewModel(): Class<ImNewChatModel> {
        return ImNewChatModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_im_new_chat_layout
    }

    override fun onFinishInflate() {
        val targetActivity = activity
        if (targetActivity != null) {
            // With an immersive status bar, the root view is padded by the status bar height so
            // content starts below it.
            StatusBarUtil.setImmersive(targetActivity.window, true)
            val rootView = requireView().findViewById<View>(R.id.rootView)
            rootView.setPaddingTop(StatusBarUtil.getStatusBarHeight(targetActivity))
        }
        // Restores this user's stored enter time, falling back to now when nothing is stored.
        AppGlobals.lastEnterTime = PrefStore.common.get(PrefStore.PrefKeys.lastEnterReminderTime+UserManager.currentUser().getUid(), System.currentTimeMillis())
        (requireView().findViewById<SmartRefreshLayout>(R.id.smart_im) as SmartRefreshLayout).setOnLoadMoreListener(
                OnLoadMoreListener { event: RefreshLayout ->
                    onRefreshRequested(
                        this,
                        event
                    )
                })
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        getFirstScreen()
        mLayoutManager=LinearLayoutManager(activity)
        (requireView().findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView).layoutManager = mLayoutManager
        (requireView().findViewById<TextView>(R.id.titleTwo) as TextView).text = chatParams?.name
        (requireView().findViewById<ImageView>(R.id.img_menu) as ImageView).visibility =
           View.GONE
        setOnClick()
        // LiveData replays its latest value to a newly active observer, so registering after
        // getFirstScreen still receives a result set in between.
        registerListeners()

        // Posts SET_READ_NOREMOTE with the target id on EventBus's default bus; if chatParams is
        // null the payload is the text "null".
        org.greenrobot.eventbus.EventBus.getDefault().post(
            EventMessage(
                "SET_READ_NOREMOTE",
                "${chatParams?.targetId}"
            )
        )




    }
}
