/*
 * Builds the black-list screen and pages it in. onCreate wires the list, sets the adapter's remove
 * callback and asks for the first page through loadNextPage. load then fetches the page numbered
 * by page, appends the users to the adapter and updates page, hasMore and loading. Code outside
 * the class can read hasMore and loading through hasMoreData and isLoadingData. remove asks the
 * server to drop one user and takes the row out only after it agrees.
 */
package com.garnevio.xiangyue.torvaria.view.black

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.ToastUtils
import app.finance.GSUserApi
import app.rmuser.blacklist.BlackListScrollListener
import app.rmuser.blacklist.adapter.BlackListAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.repository.source.api.PullBlack
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * The black list (settings' "黑名单"): the users the user black-listed, a page at a time as the list
 * scrolls ([BlackListScrollListener]); removing one takes them off the list on the server.
 */
@Route(path = "/user/black_list")
class BlackListActivity : BaseActivity() {

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    private val listAdapter by lazy { BlackListAdapter(this) }
    /**
     * Index of the next page to request. It moves on only after a successful page, so a failed
     * request asks for the same page again.
     */
    private var page = 0
    private var hasMore = true
    /**
     * True from the start of a request until it ends, whether it succeeds, fails or throws. The
     * exception handler clears it too.
     */
    private var loading = false

    override fun getLayoutId() = R.layout.activity_black_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = findViewById<View>(R.id.include_title)
        title.findViewById<TextView>(R.id.include_tv_title).text = "黑名单"
        title.findViewById<View>(R.id.include_iv_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rv_black_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = listAdapter
        list.addOnScrollListener(BlackListScrollListener(this))
        listAdapter.onRemoveClick = { index -> remove(index) }
        loadNextPage(this)
    }

    fun hasMoreData(): Boolean = hasMore

    fun isLoadingData(): Boolean = loading

    fun getBlackListAdapter(): BlackListAdapter = listAdapter

    private fun load() {
        loading = true
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            loading = false
            ToastUtils.show("网络异常")
        }) {
            val result = userApi.getBlackList(page)
            val users = result.data
            // A failed result, or a successful one with null data, shows the server's message and
            // leaves page and hasMore as they were.
            if (result.isSuccess() && users != null) {
                page++
                hasMore = users.size >= PAGE_SIZE
                listAdapter.addAll(users)
            } else {
                ToastUtils.show(result.error_msg)
            }
            loading = false
        }
    }

    private fun remove(index: Int) {
        // An index outside the list returns at once, with no request.
        val user = listAdapter.getItems().getOrNull(index) ?: return
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> ToastUtils.show("网络异常") }) {
            val result = userApi.pullBlack(PullBlack(user.uid, 2))
            if (result.isSuccess()) {
                // The row is found again by user once the server answers, because rows may have
                // moved while the request ran.
                listAdapter.removeItem(listAdapter.getItems().indexOf(user))
            } else {
                ToastUtils.show(result.error_msg)
            }
        }
    }

    companion object {
        /** The server's page size: a shorter page is the last. */
        private const val PAGE_SIZE = 20

        /**
         * Gives outside callers a way into the private load.
         */
        fun loadNextPage(activity: BlackListActivity) = activity.load()
    }
}
