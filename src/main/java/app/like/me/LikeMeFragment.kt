/*
 * Shows a paged list of users who liked the current user, with pull-to-refresh, load-more and a
 * per-row like toggle. initViews builds the adapter over the shared likeList, loads the first page
 * and wires the list and listeners. getData appends each page and uses the list size as the next
 * offset, while refreshData clears that state before reloading. addLike and unLike call the API
 * off the main thread, update the item's relation and repaint that row; the companion hands them
 * to LikeItemListener.
 */
package app.like.me

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.finance.GSUserApi
import app.jump.service.JumpService
import like.adapter.LikeMeAdapter
import app.ui.base.BaseFragment
import app.device.ToastUtils
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.garnevio.xiangyue.repository.source.api.AddAndRemoveFriend
import com.garnevio.xiangyue.repository.source.api.GetLikeListRequest
import com.garnevio.xiangyue.repository.source.api.LikeItem
import com.garnevio.xiangyue.torvaria.R
import kotlinx.android.synthetic.main.fragment_like.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.inject

class LikeMeFragment : BaseFragment() {

    lateinit var adapter: LikeMeAdapter

    val service: GSUserApi by inject(GSUserApi::class.java)
    private val viewModel: JumpService by inject(JumpService::class.java)

    /**
     * The adapter holds this same list, so rows change only through edits here followed by a
     * notify call.
     */
    var likeList = mutableListOf<LikeItem>()

    var pageSize = 40
    /**
     * Offset sent with each page request; after two full pages of 40 it is 80.
     */
    var totalCount = 0

    /**
     * Lazy so the stub is inflated once, since a ViewStub can be inflated only a single time.
     */
    private val emptyView by lazy {
        viewStub.inflate()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_like
    }

    override fun initViews() {

        // Reading emptyView here inflates it during setup; getData later decides whether it is
        // shown.
        emptyView.findViewById<TextView>(R.id.textView).text = "还没有人喜欢你哦"

        adapter = LikeMeAdapter(requireActivity(), likeList)

        getData()

        setupViews()
    }

    private fun addLike(pos: Int) {
        // The empty handler drops any exception, so a failed call leaves the row unchanged and
        // shows no toast.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {

            val response = withContext(Dispatchers.IO) {
                service.addFriend(AddAndRemoveFriend(likeList[pos].uid))
            }

            // A dm_error of 0 counts as success; relation becomes 2 after adding and 1 after
            // removing.
            if (response.dm_error == 0) {
                likeList[pos].relation = 2
            } else {
                ToastUtils.show(response.error_msg)
            }

            // Runs on success and failure alike; the "like me" payload lets the adapter rebind
            // just part of the row.
            adapter.notifyItemChanged(pos, "like me")
        }
    }


    private fun unLike(pos: Int) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {

            val response = withContext(Dispatchers.IO) {
                service.removeFriend(AddAndRemoveFriend(likeList[pos].uid))
            }

            if (response.dm_error == 0) {
                likeList[pos].relation = 1
            } else {
                ToastUtils.show(response.error_msg)
            }

            adapter.notifyItemChanged(pos, "like me")

        }
    }

    private fun getData() {

        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {

            val params = GetLikeListRequest(totalCount, pageSize)

            val response = withContext(Dispatchers.IO) {
                service.getLikeList(params)
            }

            // On an error code nothing is appended, but the empty view and spinners below are
            // still updated.
            if (response.dm_error == 0) {

                response.data?.user_list?.let {
                    likeList.addAll(it)
                    adapter.notifyDataSetChanged()
                    totalCount = likeList.size
                }

                // Only an explicit false turns off load-more; null data leaves it enabled.
                if (response.data?.has_more == false) {
                    smart.setNoMoreData(true)
                }
            }

            // Shows the placeholder only while no items have loaded.
            if (likeList.size == 0) {
                emptyView.isVisible = true
            } else {
                emptyView.isVisible = false
            }

            //关闭下拉刷新
            if (smart.isRefreshing) {
                // Closes whichever gesture, refresh or load-more, started this request.
                smart.finishRefresh()
            }

            if (smart.isLoading) {
                smart.finishLoadMore()
            }

        }
    }

    private fun setupViews() {

        recyclerView.adapter = adapter

        val manager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        recyclerView.layoutManager = manager

        //下拉刷新
        smart
            .setOnRefreshListener(OnRefreshListener {
                refreshData()
            })

        //上拉加载更多
        smart
            .setOnLoadMoreListener(OnLoadMoreListener {
                getData()
            })

        // Portrait taps open the profile, like taps add or take back the like (LikeItemListener).
        adapter.clickListener = LikeItemListener(this)
    }

    private fun refreshData() {
        // Resetting the offset and list first makes the next request fetch page one instead of
        // appending.
        totalCount = 0
        likeList.clear()
        adapter.notifyDataSetChanged()
        getData()
    }

    companion object {
        /**
         * These functions give LikeItemListener access to the fragment's private members.
         */
        fun getViewModel(fragment: LikeMeFragment): JumpService = fragment.viewModel

        fun addLikeAt(fragment: LikeMeFragment, position: Int) = fragment.addLike(position)

        fun unLikeAt(fragment: LikeMeFragment, position: Int) = fragment.unLike(position)
    }
}
