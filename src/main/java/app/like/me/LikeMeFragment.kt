package app.like.me

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.finance.GSUserApi
import app.jump.service.GlobalIndex
import app.jump.service.JumpParams
import app.jump.service.JumpService
import like.adapter.LikeMeAdapter
import app.ui.base.BaseFragment
import app.ui.base.OnItemClickListener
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

    var likeList = mutableListOf<LikeItem>()

    var pageSize = 40
    var totalCount = 0

    /**
     * A ViewStub can be inflated only once, and lazy makes sure that happens a single time.
     */
    private val emptyView by lazy {
        viewStub.inflate()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_like
    }

    override fun initViews() {

        emptyView.findViewById<TextView>(R.id.textView).text = "还没有人喜欢你哦"

        adapter = LikeMeAdapter(requireActivity(), likeList)

        getData()

        setupViews()
    }

    private fun addLike(pos: Int) {
        // The handler swallows any exception from the request. No toast is shown and the row keeps
        // its old relation.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {

            val response = withContext(Dispatchers.IO) {
                service.addFriend(AddAndRemoveFriend(likeList[pos].uid))
            }

            if (response.dm_error == 0) {
                // After adding, relation becomes 2. After removing, it becomes 1.
                likeList[pos].relation = 2
            } else {
                ToastUtils.show(response.error_msg)
            }

            // This also runs after an error response, which rebinds the row with its unchanged
            // relation.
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

            // The first argument is the number of items already loaded, not a page index. It
            // starts at 0 and is reset by refreshData.
            val params = GetLikeListRequest(totalCount, pageSize)

            val response = withContext(Dispatchers.IO) {
                service.getLikeList(params)
            }

            if (response.dm_error == 0) {

                response.data?.user_list?.let {
                    likeList.addAll(it)
                    adapter.notifyDataSetChanged()
                    // The loaded count doubles as the next request's offset, so after two full
                    // pages of 40 the next call asks from 80.
                    totalCount = likeList.size
                }

                // Only an explicit false is acted on. A missing data or a null has_more leaves the
                // load-more state alone.
                if (response.data?.has_more == false) {
                    smart.a(true)
                }
            }

            // This runs even when dm_error is non-zero, so a failed first load shows the empty
            // view.
            if (likeList.size == 0) {
                emptyView.isVisible = true
            } else {
                emptyView.isVisible = false
            }

            //关闭下拉刷新
            if (smart.h()) {
                smart.c()
            }

            if (smart.isLoading) {
                smart.f()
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

        /**
         * 点击事件监听
         */
        adapter.setClickListener(object : OnItemClickListener<LikeItem> {
            override fun onItemClick(
                item: LikeItem,
                itemView: View?,
                position: Int,
                viewType: Int
            ) {

                // Only viewType values 1, 10, 4 and 3 are handled. Any other click is ignored.
                when (viewType) {
                    1 -> {
                        viewModel.startService(
                            requireActivity(), JumpParams.obtain(
                                activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    requireActivity(),
                                    Pair(itemView?.findViewById(R.id.head), "ShareView")
                                ),
                                isElementTransition = true,
                                path = GlobalIndex.homePage,
                                extra = Bundle().also { it.putString("uid", item.uid) })
                        )

                    }

                    10 -> {

                        viewModel.startService(
                            requireActivity(), JumpParams.obtain(
                                path = GlobalIndex.relationshipFragment,
                                extra = bundleOf(
                                    "id" to item.uid,
                                    "name" to item.name,
                                    "image" to item.avatar
                                )
                            )
                        )

                    }

                    4 -> {
                        addLike(position)
                    }

                    3 -> {
                        unLike(position)
                    }

                }
            }


        })


    }

    /**
     * The offset and the list are reset together, so the next getData fetches from 0 and its items
     * replace the old ones instead of being appended.
     */
    private fun refreshData() {
        totalCount = 0
        likeList.clear()
        adapter.notifyDataSetChanged()
        getData()
    }

}
