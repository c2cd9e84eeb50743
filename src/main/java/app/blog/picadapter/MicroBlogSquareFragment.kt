/*
 * Shows a paged, pull-to-refresh list of microblog items in a RecyclerView inside a
 * SmartRefreshLayout. Loads are requested from a view model shared with the parent fragment, and
 * results come back through LiveData observers. Each result is appended to the one `items` list
 * that the adapter also holds, and the paging cursor advances. The adapter is built only when the
 * first result arrives. Pull-to-refresh clears the list and restarts from an empty cursor, while
 * load-more continues from the stored cursor. EventBus messages can trigger a scroll to the top
 * plus a refresh, and this fragment also posts its own messages.
 */
package app.blog.picadapter

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.EventPoster
import app.event.model.MatchEnterEvent
import app.event.model.SayHiEvent
import app.ui.dialog.AuthTipsDialog
import app.jump.service.JumpService
import app.common.user.UserManager
import app.common.event.EventMessage
import app.main.core.common.user.event.RefreshMomentsEvent
import app.videochat.state.VideoChatState
import app.ui.base.BaseFragment
import app.device.ToastUtils
import app.user.blog.filter.SquareMicroblogAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garnevio.xiangyue.repository.MainViewModel
import com.garnevio.xiangyue.repository.source.api.MicBlogItem
import com.garnevio.xiangyue.repository.source.api.MicBlogResult
import com.garnevio.xiangyue.repository.source.api.MicroBlog
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.homepage.fragment.MicroBlogVMViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.log.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class MicroBlogSquareFragment : BaseFragment() {

    /**
     * Paging cursor sent with each load; empty asks for the first page, and every result
     * overwrites it with the cursor that result returns.
     */
    private var cursor: String = ""
    private val dialogHelper: JumpService by inject()
    override fun getLayoutId(): Int {
        return R.layout.fragment_microblog_square
    }

    /**
     * ViewStub.inflate() may run only once per view, so later reads find the inflated view by its
     * inflatedId; first read in initViews, once the fragment view exists.
     */
    private val emptyView: View
        get() = requireView().findViewById<ViewStub>(R.id.viewStub)?.inflate() ?: requireView().findViewById(R.id.emptyView)
    /**
     * Read once when the fragment object is created, so it keeps the uid current at that moment.
     */
    private val userId = UserManager.getInstance().getUid()

    /**
     * Scoped to the parent fragment, so fragments under the same parent share this instance;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val microBlogViewModel: MicroBlogVMViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val mainViewModel: MainViewModel by activityViewModels()

    private var adapter: SquareMicroblogAdapter? = null

    /**
     * The adapter receives this same list object, so changes must be made in place on it and
     * followed by a notify call; assigning a new list would leave the adapter showing the old one.
     */
    var items: MutableList<MicBlogItem> = mutableListOf()
    /**
     * Set only by onPositionChanged and then sent with every later load until another position
     * change replaces it.
     */
    private var deletePosition: Int? = null

    /**
     * autoRefresh fires the refresh listener, so this ends in reloadMoments and a first-page load.
     */
    private fun scrollToTop() {
        MicroblogHomeFragment.setFlag(false)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
        view?.findViewById<SmartRefreshLayout>(R.id.smart)?.autoRefresh()
    }

    /**
     * Returns nothing; the loaded page arrives later through the getMicroBlogResult observer in
     * onMomentsLoaded.
     */
    private fun loadMoments() {
        val uid = userId
        microBlogViewModel.loadMicroBlogs(cursor, deletePosition)
    }

    /**
     * Called at most once per view, from the first result, with `items` already filled, so the
     * first page shows as soon as the adapter is set.
     */
    private fun initRecyclerView() {
        adapter = SquareMicroblogAdapter(
            requireActivity(), false,
            UserManager.getInstance().isFlagSet(), items
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        adapter?.microBlogClickListener = MomentItemActionHandler(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(MomentScrollListener())
    }

    /**
     * The list is cleared and the cursor reset before loading, so the next result fills an empty
     * list from the first page instead of appending to the old one. RefreshMomentsEvent is posted
     * only when callStatus is not 3 and the user flag is not set.
     */
    private fun reloadMoments() {
        items.clear()
        adapter?.notifyDataSetChanged()
        cursor = ""
        loadMoments()
        if (VideoChatState.callStatus != 3) {
            if (!UserManager.getInstance().isFlagSet()) {
                EventBus.getDefault().post(RefreshMomentsEvent())
            }
        }
    }

    private fun observeViewModels() {
        // Observers use the view's lifecycle as owner, so they go with the view and initViews on a
        // new view does not add them twice.
        microBlogViewModel.getMicroBlogResult().observe(
            viewLifecycleOwner,
            Observer { postValue -> onMomentsLoaded(postValue) })
        microBlogViewModel.getDeletedPosition().observe(
            viewLifecycleOwner,
            Observer { removeItemAt(it) })
        microBlogViewModel.getAgreedBlog().observe(
            viewLifecycleOwner,
            Observer { onMomentAdded(it) })
        microBlogViewModel.getUnagreedBlog().observe(
            viewLifecycleOwner,
            Observer { onMomentChanged(it) })
        microBlogViewModel.getErrorMessage().observe(
            viewLifecycleOwner,
            Observer { onLoadError(it) })
        microBlogViewModel.getSayHiRequest().observe(
            viewLifecycleOwner,
            Observer<String> { onSayHiClicked(it) })
        microBlogViewModel.getPositionChange().observe(
            viewLifecycleOwner,
            Observer { onPositionChanged(it) })
        mainViewModel.sayHelloUid.observe(viewLifecycleOwner, Observer { onSayHiSent(it) })
    }


    override fun initViews() {
        emptyView.findViewById<TextView>(R.id.textView).text = "还没有动态"
        // Load-more and pull-to-refresh both end in loadMoments; they differ only in whether the
        // list and cursor are reset first.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart)
            .setOnLoadMoreListener(OnLoadMoreListener { refresh -> onLoadMore(refresh) })
        requireView().findViewById<SmartRefreshLayout>(R.id.smart)
            .setOnRefreshListener(OnRefreshListener { refresh -> onRefresh(refresh) })
        observeViewModels()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMoments()
    }


    private fun onRefresh(refreshLayout: RefreshLayout) {
        reloadMoments()
    }

    /**
     * Status 1 or 4 shows the uncertified dialog, and status 2 shows the under-review dialog that
     * opens the say-hi settings route. Each of these returns after the dialog, and any other
     * status goes straight to authentication without a dialog.
     */
    private fun onSayHiClicked(s: String) {
        val status = VideoChatState.callStatus
        if (status == 1 || status == 4) {
            AuthTipsDialog.showUncertified(
                requireContext()
            ) { //认证
                dialogHelper.jumpToAuthentication(requireActivity(), false, null)
                EventPoster.post(MatchEnterEvent())
            }
            return
        } else if (status == 2) {
            AuthTipsDialog.showUnderReview(
                requireContext()
            ) { //去设置打招呼
                ARouter.getInstance()
                    .build("/user/say_hi_setting")
                    .navigation(context)
                EventPoster.post(SayHiEvent())
            }
            return
        }
        dialogHelper.jumpToAuthentication(requireActivity(), false, null)
    }

    /**
     * The uid is handed to the adapter, which uses it for its next rebind.
     */
    private fun onSayHiSent(s: String?) {
        ToastUtils.showTip("打招呼已发送")
        adapter?.shouldSayHelloSvgUid = s
    }

    /**
     * Uses view? so a late error after the view is gone only shows the toast; it stops whichever
     * spinner is running so the layout is not left stuck.
     */
    private fun onLoadError(s: String?) {
        ToastUtils.show(s)
        if (view?.findViewById<SmartRefreshLayout>(R.id.smart)?.isRefreshing == true) {
            view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh()
        }
        if (view?.findViewById<SmartRefreshLayout>(R.id.smart)?.isLoading == true) {
            view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore()
        }
    }

    private fun onMomentAdded(blog: MicroBlog) {
        adapter?.setAgreeAnimationPosition(blog, true)
    }

    private fun onMomentChanged(blog: MicroBlog) {
        adapter?.setAgreeAnimationPosition(blog, false)
    }

    /**
     * A null position is also stored and sent with the following loads. The refresh clears the
     * list and reloads from the first page.
     */
    private fun onPositionChanged(position: Int?) {
        deletePosition = position
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).autoRefresh()
    }

    /**
     * `integer` indexes into `items`, so it must be a current list position.
     */
    private fun removeItemAt(integer: Int) {
        items.removeAt(integer)
        adapter?.notifyDataSetChanged()
        ToastUtils.show("删除成功")
    }


    /**
     * For example, if a refresh returns 20 items with has_more true, the list holds 20, the empty
     * view is hidden, the returned cursor is stored and load-more stays enabled. An empty refresh
     * result shows the empty view instead.
     */
    private fun onMomentsLoaded(result: MicBlogResult?) {
        val list: List<MicBlogItem>? = result?.getList()
        if (list != null) {
            items.addAll(list)
        }
        // The adapter is built on the first result after the view is created, so the list has no
        // adapter until a load completes.
        if (adapter == null) {
            initRecyclerView()
        }
        // Both branches store the new cursor, so the next load-more continues after this page even
        // when nothing was added.
        if (items.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            cursor = result!!.getCursor()
        } else {
            emptyView.visibility = View.GONE
            cursor = result!!.getCursor()
        }
        adapter?.notifyDataSetChanged()
        // When has_more is false, the layout stops offering load-more until a later result reports
        // more data.
        if (result!!.getHas_more()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart).setNoMoreData(false)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart).setNoMoreData(true)
        }
        if (requireView().findViewById<SmartRefreshLayout>(R.id.smart).isRefreshing) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
        }
        if (requireView().findViewById<SmartRefreshLayout>(R.id.smart).isLoading) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore()
        }
    }

    fun onNoOp() {}


    /**
     * 刷新动态消息到置顶
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventScrollToTop(messageEvent: EventMessage) {
        // Only this tag is handled. The refresh check skips the request while a refresh is already
        // running, and with no view the check is null, so nothing happens.
        if (messageEvent.tag == "MOMENTS_SCROLL_TO_TOP") {
            Logger2.print("KK", "动态收到滚动到顶部的消息")
            //滚动到顶部刷新
            if (view?.findViewById<SmartRefreshLayout>(R.id.smart)?.isRefreshing == false) {
                scrollToTop()
            }
        }
    }

    /**
     * Registration lasts from onCreate to onDestroy, beyond the view's life, so event handlers
     * must tolerate a missing view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewDestroyed() {
        // The adapter belongs to the old list; the next result builds one for the new view.
        adapter = null
    }

    /**
     * Posts the back-to-top text only when the list is scrolled below its top and the fragment is
     * visible; with no view the offset counts as 0 and nothing is posted.
     */
    override fun onResume() {
        super.onResume()
        if ((view?.findViewById<RecyclerView>(R.id.recyclerView)?.computeVerticalScrollOffset() ?: 0) > 0
            && isVisible) {
            EventBus.getDefault()
                .post(EventMessage("CHANGE_MOMENTS_TEXT", getString(R.string.back_to_the_top)))
        }
        microBlogViewModel.onPageResumed()
    }

    /**
     * Give other classes read access to these private members of a given fragment.
     */
    companion object {
        fun microBlogViewModelOf(fragment: MicroBlogSquareFragment): MicroBlogVMViewModel = fragment.microBlogViewModel

        fun userIdOf(fragment: MicroBlogSquareFragment): Long = fragment.userId

        fun dialogHelperOf(fragment: MicroBlogSquareFragment): JumpService = fragment.dialogHelper

        fun mainViewModelOf(fragment: MicroBlogSquareFragment): MainViewModel = fragment.mainViewModel
    }
}
