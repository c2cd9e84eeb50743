/*
 * Shows the user's video call records in a pull-to-refresh list, loaded page by page, and opens a
 * video call with a record's peer when its row is tapped. A refresh resets the cursor and replaces
 * the list. Load-more sends the cursor returned by the previous response and appends the new rows.
 * The list is handed to the adapter once, and each change to it is followed by a notify call.
 * Tapping a row first asks the server about the peer's invisible status, then opens the call page.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.videochat.state.VideoChatState
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import app.common.user.UserManager
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.adapter.VideoRecordAdapter
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.VideoRecordItemModel
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_video_record_list.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.inject

@Route(path = "/im/chatVideoRecord")
class VideoRecordListActivity : BaseActivity() {


    /**
     * Null before the first load. Both null and "" are sent as "", so the first page and a refresh
     * request the same thing. After each successful response it holds the server's cursor.
     */
    private var cursor: String? = null
    private lateinit var videoRecordAdapter: VideoRecordAdapter
    val userApi: GSUserApi by inject(GSUserApi::class.java)
    private val jumpService: SGJumpService by inject(SGJumpService::class.java)
    /**
     * Inflated from the stub on first access, which happens when the first request finishes, so
     * the stub is inflated only once.
     */
    private val emptyView by lazy {
        viewStub.inflate()
    }
    /**
     * Only changed in place here (clear and addAll), never reassigned.
     */
    var list: MutableList<VideoRecordItemModel> = ArrayList()


    override fun getLayoutId(): Int = R.layout.activity_video_record_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout_title.findViewById<TextView>(R.id.include_tv_title).text = getString(R.string.call_log)
        initView()

    }

    override fun onResume() {
        super.onResume()
        // The list only reloads on resume when VideoChatState has been flagged. The flag is then
        // cleared, so later resumes don't reload again until it is set anew.
        if (VideoChatState.isAvailable()) {
            refresh()
            VideoChatState.setAvailable(false)
        }

    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        rv_video_record.layoutManager = layoutManager
        videoRecordAdapter = VideoRecordAdapter(this, list)
        rv_video_record.adapter = videoRecordAdapter
        // Starts the first load. The refresh listener set next calls refresh(), which resets the
        // cursor.
        smart.autoRefresh()
        smart.setOnRefreshListener(OnRefreshListener { refresh() })
        smart.setOnLoadMoreListener(OnLoadMoreListener { getData(false) })
        videoRecordAdapter.setOnItemClickListener { getIsInvisible(it) }
        layout_title.findViewById<View>(R.id.include_iv_back).clicks().subscribe { super.onBackPressed() }
    }

    private fun refresh() {
        cursor = ""
        getData(true)
    }


    private fun getData(needClear: Boolean) {
        // Disabled while a request is in flight, and turned back on after it completes, whether or
        // not it succeeded.
        smart.setNestedScrollingEnabled(false)
        // request failures are ignored
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val response = try {
                withContext(Dispatchers.IO) {
                    userApi.getVideoRecordList(cursor ?: "")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // On failure or a nonzero dm_error, the list and cursor stay as they were. The empty
            // view and the indicators below are still updated.
            if (response != null && response.dm_error == 0) {
                if (needClear) {
                    list.clear()
                    response.data?.cardList?.let {
                        list.addAll(it)
                    }
                    videoRecordAdapter.notifyDataSetChanged()
                } else {
                    // Captured before addAll so that the insert starts at the first new row. For
                    // example, with 20 rows and 10 new ones, it inserts at 20 with a count of 10.
                    val start = list.size
                    response.data?.cardList?.let {
                        list.addAll(it)
                        videoRecordAdapter.notifyItemRangeInserted(start, it.size)
                    }
                }
                cursor = response.data?.cursor
                // A hasMore of 2 marks the end, so load-more stops offering pages.
                if (response.data?.hasMore == 2) {
                    smart.setNoMoreData(true)
                }
            }
            smart.setNestedScrollingEnabled(true)
            if (list.size == 0) {
                emptyView.visibility = View.VISIBLE
            }else{
                emptyView.visibility = View.GONE
            }
            // Both checks run, so whichever indicator started this request gets closed.
            if (smart.isRefreshing) {
                smart.finishRefresh()
            }
            if (smart.isLoading) {
                smart.finishLoadMore()
            }
        }
    }

    private fun getIsInvisible(item: VideoRecordItemModel) {
        // request failures are ignored
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val isInvisibleResponse =
                withContext(Dispatchers.IO) {
                    // Without peer_info, no query is made and the result is null. The call page
                    // then opens with a uid 0 profile.
                    val peerInfo = item.peer_info ?: return@withContext null
                    userApi.queryIsInvisible(UserManager.getCurrentUser().uid, peerInfo.uid)
                }
            val profile = GSProfile().apply {
                uid = item.peer_info?.uid?:0
                nick = item.peer_info?.nick
                video_recharge = item.peer_info?.video_recharge?:0
                portrait = item.peer_info?.portrait
                video = item.peer_info?.voice_video_url
                location = item.peer_info?.location
            }
            // On any failure, the call page opens without the isInvisible argument. Otherwise it
            // passes status == true, so a null status counts as false.
            if (isInvisibleResponse == null||isInvisibleResponse.dm_error != 0) {
                jumpService.jumpToVideoCallPage(
                    this@VideoRecordListActivity,
                    profile,
                    3
                )
            } else {
                jumpService.jumpToVideoCallPage(
                    this@VideoRecordListActivity,
                    profile,
                    3,
                    isInvisible = isInvisibleResponse.data?.status == true
                )
            }

        }

    }


}
