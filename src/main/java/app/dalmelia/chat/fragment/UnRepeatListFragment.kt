/*
 * Shows a paged list of unreplied conversations in a RecyclerView, with pull-to-refresh and
 * load-more handled by UnRepeatMsgCenterModel. registerListeners builds the adapter and wires the
 * views. It then observes two LiveData streams and starts the first load: the first page replaces
 * the items and later pages are appended. IM SDK listeners for new conversations and property
 * changes are added by subscribe in onAttach and onResume, and removed in onDestroyView and
 * onDetach. EventBus tags set shouldRefresh so the next onResume reloads the list.
 */
package app.dalmelia.chat.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ui.base.BaseViewModelFragment
import app.common.event.EventMessage
import app.videochat.state.VideoChatState
import app.im.paging.ConversationConverter
import app.chat.list.adapter.UnRepeatMsgAdapter
import chat.longlink.dispatch.LongLinkDispatcher as ImMessageModelImpl
import chat.longlink.api.LongLinkApi as ImMessageModel
import androidx.recyclerview.widget.DefaultItemAnimator
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garnevio.xiangyue.commoncomponent.widget.WrapContentLinearLayoutManager
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel.UnRepeatMsgCenterModel
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity
import com.garnevio.xiangyue.rmbasecomponent.view.EmptyRecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.im.core.ImSdk
import m.a.x.im.callback.ListOnlyCallback as ConversationPropertyUpdateListener
import m.a.x.im.callback.ChangeListCallback as OnNewConversationListener
import app.log.Logger

/**
 * - 用途: 未回复会话列表页面
 */
class UnRepeatListFragment : BaseViewModelFragment<UnRepeatMsgCenterModel>() {
    //消息适配器
    lateinit var msgAdapter: UnRepeatMsgAdapter

    lateinit var mContext: Context

    private var mModel: ImMessageModel? = null

    /**
     * Set to true by the EventBus tags "online_notice_finished" and "REMARK_CHANGE", and cleared
     * when a first page arrives; together with isNotFirstIn it decides whether onResume reloads.
     */
    private var shouldRefresh: Boolean = false
    /**
     * Becomes true once the first page has loaded and is never reset here, so every onResume after
     * that reloads the list.
     */
    private var isNotFirstIn: Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_un_repeat_list_layout

    override fun getViewModelClass(): Class<UnRepeatMsgCenterModel> = UnRepeatMsgCenterModel::class.java

    override fun initViews() {
        registerListeners()
    }

    override fun setupViews() {

    }

    /**
     * Updates rows whose targetId matches a changed conversation by copying name and portrait,
     * then notifies that row. It checks every adapter item against every change, so a duplicated
     * targetId in the changes is applied repeatedly and the last one wins. The early returns
     * matter because subscribe runs in onAttach, before initViews has created msgAdapter.
     */
    private var propertyListener = ConversationPropertyUpdateListener<ConversationItemEntity> { list ->
        if (list.isNullOrEmpty()) return@ConversationPropertyUpdateListener
        if (!this::msgAdapter.isInitialized) return@ConversationPropertyUpdateListener

        val imChatModels = ConversationConverter.convertDataFromDb(list, false)
        val itemCount = msgAdapter.getItems().size
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                val item = msgAdapter.getItems()[i] as BaseImChatModel
                for (user in imChatModels) {
                    if (item.targetId == user.targetId) {
                        Logger.cLog(
                            "KK",
                            StringBuilder()
                                .append("未回复备注:").append(item.name).append(", ")
                                .append(user.name).toString()
                        )
                        item.name = user.name
                        item.portrait = user.portrait
                        msgAdapter.notifyItemChanged(i)
                    }
                }
            }
        }
        Logger.cLog("KK", "未回复会话页面监听会话属性变化结束:" + System.currentTimeMillis())

    }

    /**
     * Passes each batch of new conversations to refreshMessages.
     */
    private val listener = OnNewConversationListener<ConversationItemEntity> { list ->
        refreshMessages(list)
    }


    /**
     * Does nothing when the layout has no emptyView or when the requested state already holds, so
     * repeated calls cause no redundant visibility changes. Otherwise it shows exactly one of
     * recyclerView and emptyView.
     */
    private fun showEmpty(boolean: Boolean) {
        if (view?.findViewById<View>(R.id.emptyView) == null) return
        if (isEmptyViewVisible() == boolean) return
        if (boolean) {
            view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.visibility = View.GONE
            view?.findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.emptyView)?.visibility = View.GONE
        }
    }

    /** The empty view for a list of at most one row (SingleChildStateUpdater). */
    fun onEmptyChanged(empty: Boolean) = showEmpty(empty)

    /**
     * The !! throws if the view or emptyView is missing; showEmpty checks for emptyView before
     * calling this.
     */
    private fun isEmptyViewVisible(): Boolean {
        return view?.findViewById<View>(R.id.emptyView)!!.visibility == View.VISIBLE
    }

    /**
     * Runs from initViews and needs the fragment view, since the !! on the refresh layout throws
     * without it. The adapter is created before the observers are attached so that LiveData
     * callbacks find msgAdapter initialized. The load is started last, once every receiver is in
     * place.
     */
    private fun registerListeners() {
        mModel = ImMessageModelImpl()
        // All four callbacks are empty lambdas, so the adapter's callback events trigger nothing
        // in this fragment.
        msgAdapter = UnRepeatMsgAdapter(requireActivity(), true, { }, { _, _, _ -> }, { _, _, _ -> }, { _, _, _ -> }
        )

        view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.adapter = msgAdapter
        view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.itemAnimator = DefaultItemAnimator()
        view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.layoutManager = WrapContentLinearLayoutManager(context)
        view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.updateEmptyState()
        view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.setPreLoadMoreListener {
            // 触底加载逻辑
            loadMoreMessages()
        }

        view?.findViewById<SmartRefreshLayout>(R.id.smart)!!.setEnableRefresh(true)
        view?.findViewById<SmartRefreshLayout>(R.id.smart)!!.setOnRefreshListener(OnRefreshListener {
            onRefresh(it)
        })

        mModel?.addHandler(ForwardingEventListener())

        msgAdapter.registerAdapterDataObserver(SingleChildStateUpdater(this))

        viewModel.conversationsLiveData.observe(viewLifecycleOwner) {
            onConversationsLoaded(it)
        }

        viewModel.firstPageLiveData.observe(viewLifecycleOwner) {
            onFirstPageLoaded(it)
        }

        view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.updateEmptyState()

        viewModel.loadConversations()

    }

    /**
     * 订阅事件
     */
    private fun subscribe() {
        // Reverses of these three registrations are done by unRegisterListeners.
        mModel?.subscribe()
        ImSdk.getInstance().addNewConversationListener(ConversationItemEntity::class.java, listener)
        ImSdk.getInstance().addPropertyUpdateListener(ConversationItemEntity::class.java, propertyListener)
    }

    /**
     * 取消订阅
     */
    private fun unRegisterListeners() {
        mModel?.unsubscribe()
        ImSdk.getInstance().unRegisterNewConversationListener(listener)
        ImSdk.getInstance().unRegisterPropertyUpdateListener(propertyListener)
    }

    /**
     * Removes the SDK listeners when the view goes away; onDetach repeats the same removal.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.cLog("KK", "未回复onDestroyView")

        unRegisterListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
        Logger.cLog("KK", "未回复onDetach")
        unRegisterListeners()
    }

    override fun onResume() {
        super.onResume()
        Logger.cLog("KK", "UnRepeatListFragment onResume")
        subscribe()
        // On the first resume, before any page has arrived, both flags are false and the initial
        // load from registerListeners stands alone. After a first page has loaded, every resume
        // reloads and resets the video chat parameters and mute state.
        if (this.shouldRefresh || this.isNotFirstIn) {
            view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.updateEmptyState()
            Logger.cLog("KK", "未回复打完视频或发送礼物或修改备注后回到消息页面调用getConversationList")
            viewModel.loadConversations()
            VideoChatState.setVideoChatParams(null)
            VideoChatState.setMuted(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        subscribe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**EventBus 注册 */
        EventBus.getDefault().register(this)
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; tags other than the two below are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun main(messageEvent: EventMessage) {
        if ("online_notice_finished" == messageEvent.tag) {
            this.shouldRefresh = true
        } else if ("REMARK_CHANGE" == messageEvent.tag) {
            this.shouldRefresh = true
        }
    }

    private fun loadMoreMessages() {
        viewModel.loadMore()
    }

    /**
     * The RefreshLayout argument is unused; the spinner is closed by finishRefresh in
     * onFirstPageLoaded.
     */
    private fun onRefresh(it: RefreshLayout) {
        view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.updateEmptyState()
        Logger.cLog("KK", "未回复下拉刷新getConversationList")
        viewModel.loadConversations()
    }

    /**
     * Replaces all items with the first page, which may be null, and clears shouldRefresh. With
     * fewer than 10 items it asks for more at once; for example, 4 items trigger loadMore. The
     * empty view is shown when applyPosition() returns 1 or less.
     */
    private fun onFirstPageLoaded(demoList: List<BaseImChatModel>?) {
        shouldRefresh = false
        isNotFirstIn = true

        view?.findViewById<SmartRefreshLayout>(R.id.smart)!!.finishRefresh()

        msgAdapter.setItems(demoList)
        Logger.cLog("KK", "未回复获取完首屏会话消息:" + demoList?.size)
        view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.updateEmptyState()
        if (msgAdapter.getItems().size < 10) {
            loadMoreMessages()
        }

        showEmpty(msgAdapter.applyPosition() <= 1)

    }

    /**
     * The Boolean flag marks whether more pages exist. When it is false, load-more stops and
     * no-more-data is shown. The list is appended only if it is non-empty. Loading continues while
     * there are fewer than 10 items and more data: with 6 items and the flag true, another page is
     * requested, and this repeats until 10 items are reached or the flag turns false.
     */
    private fun onConversationsLoaded(it: Pair<Boolean, List<BaseImChatModel>>) {
        view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.stopLoadMore()

        if (!it.first) {
            view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)?.showNoMore()
            view?.findViewById<SmartRefreshLayout>(R.id.smart)!!.setNoMoreData(true)
        }

        if (it.second.isNotEmpty()) msgAdapter.appendIm(it.second)

        if (msgAdapter.getItems().size < 10 && it.first) {
            loadMoreMessages()
        }

        if (!it.first) {
            Logger.cLog("KK", "未回复会话列表加载完毕数据量:${msgAdapter.getItems().size}")
        } else {
            Logger.cLog("KK", "未回复会话列表数据量:${msgAdapter.getItems().size}")
        }

    }

    companion object {
        fun newInstance(): UnRepeatListFragment {
            return UnRepeatListFragment()
        }
    }

    /**
     * Sorts the caller's list in place, oldest updateTime first, and the !! throws on a null
     * entry. It returns if the adapter is not built yet. Otherwise it tells the converter whether
     * the adapter is currently empty before handing the result to onUnRepeatNewMessages.
     */
    private fun refreshMessages(list: MutableList<ConversationItemEntity>) {
        // 按更新时间升序排序
        list.sortWith { o1, o2 ->
            o1!!.updateTime.compareTo(o2!!.updateTime)
        }
        if (!this::msgAdapter.isInitialized) return
        Logger.cLog("KK", "未回复新会话条数:${list.size},原始会话条数:${msgAdapter.getItems().size}")

        val originListIsEmpty:Boolean = msgAdapter.getItems().size == 0
        msgAdapter.onUnRepeatNewMessages(ConversationConverter.convertNewConversations(list, originListIsEmpty))
    }


}
