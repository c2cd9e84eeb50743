/*
 * Shows a paged list of records, fetched through userApi, in a pull-to-refresh list backed by
 * records, which the adapter and LookmeItemListener both read. Loading waits until setupViews has
 * marked the view ready and the fragment is visible; finishRefreshIfReady then calls autoRefresh.
 * The refresh listener resets the cursor and replaces the list, while load-more appends a page
 * from the last cursor. An event-bus message scrolls to the top and refreshes while the fragment
 * is visible.
 */
package app.dalmelia.chat.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.common.event.EventMessage
import app.jump.service.JumpService
import app.finance.GSUserApi
import app.gift.wall.RecordAdapter
import app.ui.base.BaseViewModelFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garnevio.xiangyue.commoncomponent.widget.WrapContentLinearLayoutManager
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel.LookmeListViewModel
import com.garnevio.xiangyue.repository.source.api.LookmeRecordItemModel
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.java.KoinJavaComponent.inject

class LookmeListFragment : BaseViewModelFragment<LookmeListViewModel>() {
    /**
     * Paging position taken from the last successful response; null and empty both send an empty
     * string.
     */
    private var cursor: String? = null
    private var lazyLoaded: Boolean = false
    private var recordAdapter: RecordAdapter? = null
    /**
     * The adapter is built on this same list object, so it is changed in place rather than
     * replaced.
     */
    var records: MutableList<LookmeRecordItemModel> = ArrayList<LookmeRecordItemModel>()
    private var refreshed: Boolean = false

    // empty-state view, inflated on first use in each view
    private val stubView: View
        get() = (view?.findViewById<View>(R.id.viewStub) as ViewStub?)?.inflate() ?: requireView().findViewById(R.id.tv_lookme_empty)
    private var userVisible: Boolean = false
    internal val jumpService: JumpService by inject(JumpService::class.java)
    val userApi: GSUserApi by inject(GSUserApi::class.java)

    /**
     * needClear true replaces the list with the fetched page; false appends the page after the
     * current rows.
     */
    private fun getData(needClear: Boolean) {
        (view?.findViewById<View>(R.id.smart) as SmartRefreshLayout).setNestedScrollingEnabled(false)
        // A failed request leaves records and cursor unchanged; NetworkErrorHandler shows the
        // failure and ends the spinner. The fetch goes with the view it was made for.
        viewLifecycleOwner.lifecycleScope.launch(NetworkErrorHandler(CoroutineExceptionHandler, this)) {
            val result = withContext(Dispatchers.IO) {
                userApi.fetchLookmeRecords(cursor ?: "")
            }
            // On a nonzero dm_error the list and cursor stay as they were, but the spinners below
            // are still finished.
            if (result.dm_error == 0) {
                if (needClear) {
                    records.clear()
                    result.data?.list?.let { list ->
                        records.addAll(list)
                        recordAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // Example: with 20 rows and 10 new ones, this notifies an insert of 10 items
                    // starting at position 20.
                    val size = records.size
                    result.data?.list?.let { list ->
                        records.addAll(list)
                        recordAdapter?.notifyItemRangeInserted(size, list.size)
                    }
                }
                // Stored even when null, so the next load-more sends an empty cursor.
                cursor = result.data?.cursor
                // A hasMore of 2 turns off further load-more until the layout is reset.
                if (result.data?.hasMore == 2) {
                    (view?.findViewById<View>(R.id.smart) as SmartRefreshLayout).setNoMoreData(true)
                }
            }
            (view?.findViewById<View>(R.id.smart) as SmartRefreshLayout).setNestedScrollingEnabled(true)
            // The empty-state view follows the list size after every fetch, including failed ones.
            if (records.size == 0) {
                stubView.visibility = View.VISIBLE
            } else {
                stubView.visibility = View.GONE
            }
            // Ends whichever gesture started this fetch, refresh or load-more.
            if ((view?.findViewById<View>(R.id.smart) as SmartRefreshLayout).isRefreshing) {
                (view?.findViewById<View>(R.id.smart) as SmartRefreshLayout).finishRefresh()
            }
            if ((view?.findViewById<View>(R.id.smart) as SmartRefreshLayout).isLoading) {
                (view?.findViewById<View>(R.id.smart) as SmartRefreshLayout).finishLoadMore()
            }
        }
    }

    /**
     * Used by pull-to-refresh so the new first page replaces the old rows.
     */
    private fun resetCursorAndLoad() {
        cursor = ""
        getData(true)
    }

    override fun getViewModelClass(): Class<LookmeListViewModel> {
        return LookmeListViewModel::class.java
    }

    /**
     * All three conditions must hold; force skips the refreshed check, which onResume uses.
     */
    private fun finishRefreshIfReady(force: Boolean) {
        if (lazyLoaded && userVisible && (!refreshed || force)) {
            (view?.findViewById<View>(R.id.smart) as SmartRefreshLayout?)?.autoRefresh()
        }
    }

    override fun initViews() {
        recordAdapter = RecordAdapter(requireContext(), records)
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager =
            WrapContentLinearLayoutManager(context)
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = recordAdapter
        (view?.findViewById<View>(R.id.smart) as SmartRefreshLayout).setOnRefreshListener(OnRefreshListener {
            resetCursorAndLoad()
        })
        (view?.findViewById<View>(R.id.smart) as SmartRefreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
            getData(false)
        })
        // The listener is given the fragment itself, so clicks read records and jumpService at tap
        // time.
        recordAdapter!!.setOnRecordClickListener(LookmeItemListener(this))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registered for the fragment's whole life; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun onDataHook() {
    }

    override fun onResume() {
        super.onResume()
        Logger2.c("KK", " 亲密好友 onResume")
        finishRefreshIfReady(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun main(messageEvent: EventMessage) {
        // Ignored while the fragment is not visible, so only the shown tab reacts.
        if (messageEvent.tag == "MSG_SCROLL_TO_TOP" && userVisible) {
            (view?.findViewById<View>(R.id.recyclerView) as RecyclerView?)?.scrollToPosition(0)
            (view?.findViewById<View>(R.id.smart) as SmartRefreshLayout).autoRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_look_me
    }

    override fun setupViews() {
        // Marks the view as ready; a load starts here only if the fragment is already visible.
        lazyLoaded = true
        finishRefreshIfReady(false)
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // Becoming visible after setupViews triggers the first load.
        userVisible = visible
        finishRefreshIfReady(false)
    }
}
