/*
 * Shows a paged list of users who liked the current user, in a RecyclerView inside a
 * pull-to-refresh layout. `initViews` builds the adapter over the shared `likeList`, starts the
 * first page load, then wires the list, refresh and load-more listeners. Pull-to-refresh clears
 * the list and offset before reloading, while load-more appends the next page. Tapping a row
 * clears its message count and opens a chat with that user.
 */
package app.like.me

import android.view.View
import android.view.ViewStub
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.repository.source.api.GetLikeListRequest
import com.garnevio.xiangyue.repository.source.api.GetLikeListResult
import com.garnevio.xiangyue.repository.source.api.LikeItem
import com.garnevio.xiangyue.torvaria.R
import app.finance.GSUserApi
import app.jump.service.JumpService
import app.device.ToastUtils
import app.ui.base.BaseFragment
import api.response.ApiResponse
import like.adapter.LikeAdapter
import org.koin.java.KoinJavaComponent.inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeLikeFragment : BaseFragment() {

    /**
     * The stub is inflated on first access only, since a `ViewStub` can be inflated once and
     * `lazy` keeps the inflated view afterwards.
     */
    private val stubView by lazy {
        val viewStub = requireView().findViewById<ViewStub>(R.id.viewStub)
        return@lazy viewStub.inflate()
    }
    val repository: GSUserApi by inject(GSUserApi::class.java)
    private val chatRouter: JumpService by inject(JumpService::class.java)
    lateinit var adapter: LikeAdapter
    var likeList = mutableListOf<LikeItem>()
    /**
     * Offset sent with the next page request; after each successful append it equals
     * `likeList.size`, so after two full pages of 40 the next request starts at 80.
     */
    var total = 0
    var pageSize = 40

    override fun getLayoutId() = R.layout.fragment_like

    override fun initViews() {
        // The adapter is given `likeList` itself, so every later change to the list followed by a
        // notify call updates the rows.
        adapter = LikeAdapter(requireActivity(), likeList)
        loadData()
        setupViews()
    }

    private fun openChat(position: Int) {
        // Click positions come from the adapter, so this guard only covers a list emptied by a
        // refresh.
        if (likeList.isEmpty()) return
        val user = likeList[position]
        user.msg_num = 0
        adapter.notifyItemChanged(position)
        val params = ChatComeParams(user.uid!!, 1, user.nick, user.portrait)
        chatRouter.jumpToImChat(requireActivity(), params)
    }

    private fun loadData() {
        // The empty handler drops any exception, so a failed request skips the steps below,
        // including finishing the refresh indicators.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val request = GetLikeListRequest(total, pageSize)
            val result: ApiResponse<GetLikeListResult> = withContext(Dispatchers.IO) { repository.getLikeList(request) }
            if (result.dm_error == 0) {
                val data: GetLikeListResult? = result.data
                if (data != null) {
                    val newList = data.getUser_list()
                    if(newList!=null) {
                        likeList.addAll(newList)
                        // For example, 40 items already loaded plus a page of 25 gives 65.
                        total = likeList.size
                    }
                }
                adapter.notifyDataSetChanged()
                // A null `has_more` or null data leaves load-more enabled.
                if (result.data?.has_more == false) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart).setNoMoreData(true)
                }
            } else ToastUtils.show(result.error_msg)

            // The placeholder shows only when nothing has been loaded, whether the request
            // succeeded or not.
            if(likeList.size==0)stubView.visibility=View.VISIBLE else stubView.visibility=View.GONE
            //要调用这两个方法状态才能恢复
            if (requireView().findViewById<SmartRefreshLayout>(R.id.smart).isRefreshing)
                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
            if (requireView().findViewById<SmartRefreshLayout>(R.id.smart).isLoading)
                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore()
        }
    }

    private fun setupViews() {

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val linearLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager

        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener { refreshData() }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnLoadMoreListener { loadData() }
        adapter.setOnItemClickListener { _, _, position -> openChat(position) }
    }

    private fun refreshData() {
        // Both resets happen before `loadData`, so the request asks for offset 0 and the results
        // replace the old rows rather than joining them.
        total = 0
        likeList.clear()
        adapter.notifyDataSetChanged()
        loadData()
    }

    companion object {
        /**
         * Lets callers outside the class reach the private `openChat`.
         */
        fun onItemClick(fragment: MeLikeFragment, position: Int) = fragment.openChat(position)
    }
}
