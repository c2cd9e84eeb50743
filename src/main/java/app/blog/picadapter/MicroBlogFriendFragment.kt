/*
 * Shows a paged feed of microblog posts in a pull-to-refresh list and reacts to results, errors
 * and post actions published by view models. initViews wires refresh and load-more to the request
 * methods, then observeViewModels sends the first request and subscribes to the results. Each
 * result is appended to microBlogItems, the list given to the adapter, and its cursor is stored in
 * keyword for the next page. deletePosition is passed along with every request. The fragment is
 * registered on the default EventBus from onCreate until onDestroy so that scroll-to-top messages
 * reach it.
 */
package app.blog.picadapter

import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnevio.xiangyue.repository.MainViewModel
import com.garnevio.xiangyue.repository.source.api.MicBlogItem
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.homepage.fragment.MicroBlogVMViewModel
import app.common.user.UserManager
import app.common.event.EventMessage
import app.device.ToastUtils
import app.jump.service.JumpService
import app.ui.base.BaseFragment
import app.ui.dialog.TipsDialog
import app.user.blog.filter.SquareMicroblogAdapter
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_microblog_friend.*
import app.log.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * 密友动态
 */
class MicroBlogFriendFragment : BaseFragment() {

    var adapter: SquareMicroblogAdapter? = null

    override fun getLayoutId() = R.layout.fragment_microblog_friend

    fun onLazyLoad() {

    }

    /**
     * The owner is the parent fragment, so this view model instance is shared with anything else
     * scoped to that parent.
     */
    private val microBlogViewModel by viewModels<MicroBlogVMViewModel>({
        requireParentFragment()
    })

    private val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * Read once when the fragment is constructed, so a later change of user does not update it.
     */
    private val uid = UserManager.getInstance().getUid()


    private val momentsManager by inject<JumpService>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        emptyView.findViewById<TextView>(R.id.textView).text = "还没有动态"
        smart.setOnLoadMoreListener(OnLoadMoreListener {
            requestMicroBlogs()
        })
        smart.setOnRefreshListener(OnRefreshListener {
            reloadData()
        })
        observeViewModels()
    }

    private fun reloadData() {
        // Clearing the list first means the next result fills an empty list. Resetting keyword to
        // empty requests the first page again.
        microBlogItems.clear()
        adapter?.notifyDataSetChanged()
        keyword = ""
        requestMicroBlogs()
    }

    private fun observeViewModels() {
        //请求数据
        requestMicroBlogs()

        //密友动态加载成功
        microBlogViewModel.getMicBlogLiveData().observe(this) {
            // keyword still holds the cursor that was sent, so the official assistant entry is
            // only replaced on a first-page result.
            if (keyword.isNullOrEmpty()) {
                if (it?.official_assistant?.is_show == true) {
                    adapter?.officialAssistant = it?.official_assistant
                } else {
                    adapter?.officialAssistant = null
                }
            }
            it?.list?.let {
                microBlogItems.addAll(it)
            }

            // The adapter is built on the first result, after the first page has been added to
            // microBlogItems.
            if (adapter == null) {
                //设置adapter
                setupRecyclerView()
            }

            // True only when there are no posts and the assistant entry is hidden. Only then does
            // the empty view appear.
            val isNotEmpty = microBlogItems.isEmpty() && !it.official_assistant.is_show

            if (!isNotEmpty) {
                emptyView.isVisible = false
                keyword = it.cursor

            } else {
                emptyView.isVisible = true
                keyword = it.cursor
            }



            adapter?.notifyDataSetChanged()

            // A null result or a missing has_more flag leaves load-more enabled.
            if (it?.has_more == false) {
                smart.setNoMoreData(true)
            } else {
                smart.setNoMoreData(false)
            }

            // A result can answer either a refresh or a load-more, so whichever indicator is
            // active is stopped.
            if (smart.isRefreshing) {
                smart.finishRefresh()
            }

            if (smart.isLoading()) {
                smart.finishLoadMore()
            }

        }
        // The indicators are stopped on errors too, so a failed request does not leave the list
        // spinning.
        microBlogViewModel.errorLiveData().observe(this) {
            ToastUtils.show(it)

            if (smart?.isRefreshing == true) {
                smart?.finishRefresh()
            }

            if (smart?.isLoading() == true) {
                smart?.finishLoadMore()
            }
        }

        //点赞成功
        microBlogViewModel.getLikeMicBlog().observe(this) {
            adapter?.setAgreeAnimationPosition(it, true)
        }

        //取消点赞成功
        microBlogViewModel.getCancelLikeMicBlog().observe(this) {
            adapter?.setAgreeAnimationPosition(it, false)
        }

        //删除成功
        microBlogViewModel.getDeleteViewData().observe(this) {
            // Positions at or beyond the list size are ignored. No item is removed and no toast is
            // shown for them.
            if (it < microBlogItems.size) {
                microBlogItems.removeAt(it)
                adapter?.notifyDataSetChanged()

                ToastUtils.show("删除成功")
            }
        }

        //跳实人认证
        microBlogViewModel.jumpToAuthenticationLive.observe(this) { content ->
            val activity = requireActivity()
            TipsDialog.showDialog(activity, content, {
                momentsManager.jumpToAuthentication(requireActivity(), false, null)
            })
        }

        //删除item位置改变
        microBlogViewModel.getDeletePosition().observe(this) {
            // The position is kept and sent with the refresh request. autoRefresh triggers the
            // refresh listener, which reaches requestMicroBlogs through reloadData.
            deletePosition = it
            smart.autoRefresh()
        }

        mainViewModel.sayHelloUid.observe(this) {
            ToastUtils.showTip("打招呼已发送")

            adapter?.shouldSayHelloSvgUid = it
        }
    }

    /**
     * The stub is inflated on first access only, and the inflated view is reused afterwards.
     */
    private val emptyView by lazy {
        viewStub.inflate()
    }

    var keyword: String = ""
    private var deletePosition: Int? = null
    /**
     * This same list is mutated by refresh, paging and deletion, followed by notifyDataSetChanged.
     */
    var microBlogItems: MutableList<MicBlogItem> = mutableListOf()

    private fun setupRecyclerView() {
        adapter = SquareMicroblogAdapter(
            requireActivity(), false, UserManager.getInstance().isUserFlagEnabled(),
            microBlogItems
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // The handler and the scroll listener receive this fragment and can reach its private
        // members through the companion accessors.
        adapter?.microBlogClickListener = MicBlogActionHandler(this)
        recyclerView.addOnScrollListener(MomentsScrollListener(this))
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        //判断是否回到顶部
        if ((recyclerView?.computeVerticalScrollOffset() ?: 0) > 0 && isVisible) {
            EventBus.getDefault().post(EventMessage("CHANGE_MOMENTS_TEXT", getString(R.string.back_to_the_top)))
        }
    }

    /**
     * 加载数据
     */
    private fun requestMicroBlogs() {
        val uid = this.uid
        microBlogViewModel.obtainPersonalMicroblogs(keyword, deletePosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventScrollToTop(event: EventMessage) {
        // Every EventMessage reaches this subscriber, but only this tag is acted on.
        if (event.tag == "MOMENTS_SCROLL_TO_TOP") {
            Logger2.c("KK", "动态收到滚动到顶部的消息")
            // The message is skipped while a refresh is already running, so no second request is
            // sent.
            if (smart?.isRefreshing == false) {
                scrollToTopAndRefresh()
            }
        }
    }

    /**
     * 滚顶and刷新
     */
    private fun scrollToTopAndRefresh() {
        MicroblogHomeFragment.setScrollState(false)
        recyclerView?.scrollToPosition(0)//回顶部
        // autoRefresh triggers the refresh listener, so the list is cleared and the first page is
        // reloaded.
        smart?.autoRefresh()
    }

    companion object {
        /**
         * These accessors give code outside the class read access to the fragment's private
         * collaborators and user id.
         */
        fun getMomentsManager(fragment: MicroBlogFriendFragment): JumpService = fragment.momentsManager

        fun getMicroBlogViewModel(fragment: MicroBlogFriendFragment): MicroBlogVMViewModel = fragment.microBlogViewModel

        fun getUid(fragment: MicroBlogFriendFragment): Long = fragment.uid

        fun getMainViewModel(fragment: MicroBlogFriendFragment): MainViewModel = fragment.mainViewModel
    }
}
