/*
 * Shows a two-column grid of user cards from HallVMViewModel, whose pages all arrive through one
 * LiveData and go into HallAdapter. A load starts when the view is created, on pull-to-refresh or
 * load-more, on the parent's hall-refresh signal, and when a filter map is posted through
 * EventBus. Each load passes the popularity switch and the last filters. Subclasses swap the feed,
 * the scroll listener and the item listener by overriding the open members.
 */
package app.config.hall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.event.EventMessage
import app.device.ToastUtils
import app.hall.adapter.HallAdapter
import app.hall.adapter.HallItemListener
import com.garnevio.xiangyue.privetix.HallHomeViewModel
import com.garnevio.xiangyue.privetix.HallVMViewModel
import com.garnevio.xiangyue.repository.MainViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The items the hall's adapter holds (its data), as BannerSpanLookup reads them. */
val HallAdapter.items: List<Any>
    get() = data

/**
 * The hall's recommend page: the users of the other gender, two a row, pulled to refresh and paged; the filters chosen
 * on the hall tab load it again, and a say-hello marks the user's row.
 */
open class HallFragment : Fragment() {

    /**
     * Scoped to this fragment, so each hall page keeps its own feed, while mainModel and tabModel
     * are shared with the activity's other pages.
     */
    private val feedViewModel: HallVMViewModel by viewModels()
    private val mainModel: MainViewModel by activityViewModels()
    private val tabModel: HallHomeDataModel by activityViewModels()
    private lateinit var adapter: HallAdapter
    /**
     * These are the filters last posted by the hall tab. The map is empty until one arrives, so
     * the first load asks with none.
     */
    private var condition: Map<String, List<String>> = emptyMap()

    /** The popularity page loads the popularity feed instead. */
    protected open val popularity = false

    protected open fun scrollListener(): RecyclerView.OnScrollListener = HallScrollListener(this)

    protected open fun itemListener(): HallItemListener = HallItemUserListener(this)

    fun getAdapterOf(): HallAdapter = adapter

    fun getMainViewModel(): MainViewModel = mainModel

    fun getTabViewModel(): HallHomeDataModel = tabModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_hall, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is made anew for each view, because the grid and its item listener are
        // rebuilt with the view.
        adapter = HallAdapter(lifecycle, itemListener())
        val list = view.findViewById<RecyclerView>(R.id.rv_hall)
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = BannerSpanLookup(this, 2)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(scrollListener())
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refresh_hall)
        refresh.setOnRefreshListener { load(true) }
        refresh.setOnLoadMoreListener { load(false) }
        // A failed page (items null) shows its error and leaves the list as it is. A first page
        // goes to addItems and later pages go to addData. Both spinners stop either way, and
        // load-more follows the page's hasMore even after a failure.
        feedViewModel.getPage().observe(viewLifecycleOwner) { page ->
            refresh.finishRefresh()
            refresh.finishLoadMore()
            val items = page.items
            if (items == null) {
                ToastUtils.show(page.error)
            } else if (page.first) {
                adapter.addItems(items)
            } else {
                adapter.addData(items)
            }
            refresh.setEnableLoadMore(page.hasMore)
        }
        // A say-hello sent elsewhere marks the card with that uid.
        mainModel.sayHelloUid.observe(viewLifecycleOwner) { adapter.applyUidFilter(it) }
        // Without a parent fragment there is no hall-refresh signal to follow.
        parentFragment?.let { parent ->
            ViewModelProvider(parent).get(HallHomeViewModel::class.java).getHallRefresh().observe(viewLifecycleOwner) {
                list.scrollToPosition(0)
                load(true)
            }
        }
        // EventBus refuses a second registration of the same object, so onDestroyView must
        // unregister before the next view registers again.
        EventBus.getDefault().register(this)
        load(true)
    }

    private fun load(first: Boolean) = feedViewModel.loadFeed(popularity, first, condition)

    /** The filters chosen on the hall tab (HallTagsCallback): the list loads again with them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConditionChanged(chosen: Map<String, List<String>>) {
        // The map is copied so later changes to the posted map don't reach the next page loads.
        condition = HashMap(chosen)
        load(true)
    }

    /** A tap on the hall's tab while it shows: back to the top. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        if (event.tag == "HALL_SCROLL_TO_TOP") {
            view?.findViewById<RecyclerView>(R.id.rv_hall)?.scrollToPosition(0)
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Stops whatever the cards were playing before the view goes away.
        adapter.releasePlayer()
        super.onDestroyView()
    }
}
