/*
 * Shows a paged list of records fetched from userApi in a RecyclerView, with pull-to-refresh and
 * load-more. A refresh resets the cursor to empty and replaces the list, while load-more sends the
 * stored cursor and appends to it. Both paths go through getData, which runs the request on the IO
 * dispatcher and updates the list the adapter shares. It then stores the next cursor, closes the
 * refresh or load-more indicator, and shows or hides the empty view.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.adapter.LookmeRecordAdapter
import app.finance.GSUserApi
import app.chat.ui.callback.LookmeItemCallback
import com.garnevio.xiangyue.repository.source.api.LookmeRecordItemModel
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity

import org.koin.java.KoinJavaComponent

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 看过我的列表
 */
@Route(path = "/im/lookmeRecord")
class LookmeListActivity : BaseActivity() {
    /**
     * Paging cursor sent with each request. It is null until the first response or refresh, and
     * null is sent as an empty string.
     */
    private var cursor: String? = null
    val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned.
     */
    var list: MutableList<LookmeRecordItemModel> = mutableListOf()
    val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)
    override fun getLayoutId(): Int =  R.layout.activity_video_record_list

    /**
     * Inflated on first access, which happens when the first request completes.
     */
    private val emptyView by lazy {
        findViewById<ViewStub>(R.id.viewStub).inflate()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.layout_title).findViewById<TextView>(R.id.include_tv_title).text = getString(R.string.who_look_me)
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_video_record).run {
            layoutManager = LinearLayoutManager(this@LookmeListActivity)
            // Assigned before the refresh and load-more listeners and setListener below, all of
            // which use this lateinit field.
            lookmeRecordAdapter  = LookmeRecordAdapter(this@LookmeListActivity,list)
            adapter =lookmeRecordAdapter
        }
        findViewById<SmartRefreshLayout>(R.id.smart).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener { refresh() }
        findViewById<SmartRefreshLayout>(R.id.smart).setOnLoadMoreListener {
            getData(false)
        }
        lookmeRecordAdapter.setListener(LookmeItemCallback(this))
        RxViews.clicks(findViewById<View>(R.id.layout_title).findViewById<View>(R.id.include_iv_back))
            .subscribe { onBackPressed() }
    }
    private fun refresh(){
        cursor = ""
        getData(true)
    }
    /**
     * When needClear is true, the contents are replaced and the whole adapter is refreshed. When
     * it is false, new items are appended and only the new range is notified: with 20 existing
     * items and 10 new ones, positions 20 to 29 are inserted.
     */
    private fun getData(needClear: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.smart).isNestedScrollingEnabled = false
        // On any exception, the handler turns nested scrolling back on and ends whichever
        // indicator is active as failed. The list and cursor stay as they were.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            findViewById<SmartRefreshLayout>(R.id.smart).run {
                isNestedScrollingEnabled = true
                if (isRefreshing) finishRefresh(false)
                if (isLoading) finishLoadMore(false)
            }
        }) {
            val response = withContext(Dispatchers.IO) {
                userApi.getLookmeRecordList(cursor = cursor ?: "")
            }
            // A nonzero dm_error skips the list and cursor updates, but the code after this block
            // still ends the indicators as successful.
            if (response.dm_error == 0) {
                if (needClear) {
                    list.clear()
                    response.data?.list?.let {
                        list.addAll(it)
                    }
                    lookmeRecordAdapter.notifyDataSetChanged()
                } else {
                    val start = list.size
                    response.data?.list?.let {
                        list.addAll(it)
                        lookmeRecordAdapter.notifyItemRangeInserted(start, it.size)
                    }
                }
                cursor = response.data?.cursor
                // When hasMore equals 2, the refresh layout is marked as having no more data.
                if (response.data?.hasMore == 2) {
                    findViewById<SmartRefreshLayout>(R.id.smart).setNoMoreData(true)
                }

            }
            findViewById<SmartRefreshLayout>(R.id.smart).isNestedScrollingEnabled = true
            // Checked after every completed request, so the empty view appears whenever the list
            // is still empty, including after a nonzero dm_error.
            emptyView.visibility = if (list.size == 0) View.VISIBLE else View.GONE
            if (findViewById<SmartRefreshLayout>(R.id.smart).isRefreshing) {
                findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
            }
            if (findViewById<SmartRefreshLayout>(R.id.smart).isLoading) {
                findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore()
            }
        }
    }

    private lateinit var lookmeRecordAdapter: LookmeRecordAdapter
}
