/*
 * The activity owns the paging state, which is the cursor, whether more pages exist and whether a
 * load is running. It exposes that state through public accessors, and GuardListScrollListener is
 * handed this activity. Each loadMore appends one server page to GuardListAdapter and then shows
 * or hides the empty view.
 */
package com.garnevio.xiangyue.torvaria.view.guard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.finance.GSUserApi
import app.guard.list.GuardListAdapter
import app.guard.list.GuardListScrollListener
import app.guard.list.SilentExceptionHandlerA
import app.jump.service.JumpService
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject

/**
 * The users who guard the user, paged as the list scrolls: a row opens the guard's home page, its button a chat.
 */
@Route(path = "/user/guard_list")
class GSGuardListActivity : BaseActivity() {

    private val userApi: GSUserApi by inject(GSUserApi::class.java)
    private val jumpService: JumpService by inject(JumpService::class.java)
    private lateinit var adapter: GuardListAdapter
    /**
     * Empty for the first request. After each successful page it holds the server's cursor, or
     * empty when the server sent none.
     */
    private var cursor = ""
    private var hasMore = true
    private var loading = false

    override fun getLayoutId(): Int = R.layout.activity_guard_list

    fun guardAdapter(): GuardListAdapter = adapter

    fun hasMore(): Boolean = hasMore

    fun isLoading(): Boolean = loading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.include_tv_title).setText(R.string.my_guard)
        findViewById<View>(R.id.include_iv_back).setOnClickListener { finish() }
        adapter = GuardListAdapter(this)
        // A row tap opens a chat built from the row's uid, nickname and avatar, while the remove
        // callback opens the row's home page.
        adapter.onItemClick = { position ->
            val item = adapter.items[position]
            jumpService.jumpToImChat(this, ChatComeParams(item.uid, 1, item.nickname, item.avatar))
        }
        adapter.onRemoveClick = { position -> jumpService.jumpToHomePage(adapter.items[position].uid) }
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(GuardListScrollListener(this))
        loadMore()
    }

    /** Loads the page after the last one loaded. */
    fun loadMore() {
        // loadMore itself checks neither hasMore nor loading, so its callers decide whether to
        // call it.
        loading = true
        lifecycleScope.launch(SilentExceptionHandlerA(CoroutineExceptionHandler)) {
            try {
                val response = userApi.getGuardList(cursor)
                val page = response.data
                // A failed response or a missing page leaves cursor and hasMore unchanged, so the
                // next call asks for the same page again.
                if (response.isSuccess() && page != null) {
                    page.list?.let { adapter.addAll(it) }
                    cursor = page.cursor ?: ""
                    hasMore = page.has_more
                }
                // This runs after failed responses too, but a thrown exception skips it and goes
                // straight to the finally block.
                findViewById<View>(R.id.tv_empty).visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
            } finally {
                // Reset here so that an exception or a cancellation cannot leave the list stuck in
                // the loading state.
                loading = false
            }
        }
    }
}
