/*
 * Hosts a two-page microblog feed (a friends page and a square page) under a sliding tab bar, plus
 * a task tip, a filter drop-down and a publish button. The layout is built in onFinishInflate, and
 * subscribe wires login-dependent styling, the saved filter list, the task-tip observer and the
 * publish flow. The chosen filter type is written into the view model's filterType value. The
 * companion object holds process-wide back-to-top flags for the two pages, shared across all
 * instances.
 */
package app.blog.picadapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.videochat.state.VideoChatState
import app.ui.dialog.AuthTipsDialog
import app.event.EventPoster
import app.event.model.MatchEnterEvent
import app.event.model.SayHiEvent
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.common.user.UserManager
import app.common.event.EventMessage as GSEventBusBean
import app.rx.view.RxViews
import com.garnevio.xiangyue.rmbasecomponent.fragment.BaseMvvmFragment
import com.garnevio.xiangyue.torvaria.view.blog.MicroblogEditVMActivity
import app.device.PrefStore
import app.device.ToastUtils
import app.flow.ext.clickWithScope
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import app.recycler.item.BaseViewHolder
import com.garnevio.xiangyue.repository.source.api.FilterOptionsItem
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.TaskTipModel
import com.garnevio.xiangyue.torvaria.R
import app.user.blog.filter.FilterOptionsAdapter
import com.garnevio.xiangyue.torvaria.view.homepage.fragment.MicroBlogVMViewModel
import io.reactivex.functions.Consumer
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import app.radar.util.toJsonString as toJsonStr

class MicroblogHomeFragment : BaseMvvmFragment<MicroBlogVMViewModel>() {
    /**
     * Indexed in step with mFragments by MyPagerAdapter, so both must keep the same length and
     * order.
     */
    private lateinit var mTitles: Array<String>
    private var mAdapter: MyPagerAdapter? = null
    private val mFragments = ArrayList<Fragment>()
    private val jumpService: SGJumpService by inject()
    private val userApi: GSUserApi by inject()

    /**
     * Both page fragments are created once with this fragment and reused, because the pager
     * adapter hands out these same instances instead of building new ones.
     */
    private val microblogSquare = MicroBlogSquareFragment()
    private val friendsMicroblogFragment = MicroBlogFriendFragment()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeToMsg(eventBus: GSEventBusBean) {
        // both tags are currently ignored
        if (eventBus.tag == "show_msg_center") {
        } else if (eventBus.tag == "show_msg_close_friends") {
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_microblog_home

    override fun onFinishInflate() {
        // Sizes the top spacer view to the status bar height so the content below starts under the
        // status bar.
        val topParams = view?.findViewById<View>(R.id.view_top)?.layoutParams
        topParams?.height = StatusBarUtil.getStatusBarHeight(requireContext())
        view?.findViewById<View>(R.id.view_top)?.layoutParams = topParams

        // Registered here and unregistered in onDestroy, so changeToMsg receives main-thread
        // events only between those two calls.
        EventBus.getDefault().register(this)

        // initialize the menu titles and fragments
        mFragments.clear()
        mTitles = arrayOf("最热", "最新")
        // Order decides page order: index 0 is the friends page under the first title, index 1 is
        // the square under the second.
        mFragments.add(friendsMicroblogFragment)
        mFragments.add(microblogSquare)

        mAdapter = MyPagerAdapter(childFragmentManager)
        view?.findViewById<ViewPager>(R.id.vp_mic_home)?.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()

        view?.findViewById<SlidingTabLayout>(R.id.tab_mic_top)
            ?.setViewPager(view?.findViewById<ViewPager>(R.id.vp_mic_home))
        view?.findViewById<SlidingTabLayout>(R.id.tab_mic_top)?.currentTab = 0
        mAdapter?.notifyDataSetChanged()

        // With a single title the tab indicator is flattened to zero height; with the two titles
        // set above it stays visible.
        if (mTitles.size == 1) {
            view?.findViewById<SlidingTabLayout>(R.id.tab_mic_top)?.setIndicatorHeight(0f)
        }
        view!!.findViewById<ViewPager>(R.id.vp_mic_home)
            .addOnPageChangeListener(TabPageChangeListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun subscribe() {
        // Login state picks the task-tip icon and text colour before the tip content arrives from
        // the view model.
        if (UserManager.getInstance().isLogin) {
            view!!.findViewById<ImageView>(R.id.iv_task_tip).setImageDrawable(resources.getDrawable(R.drawable.icon_sign_jinbi))
            view!!.findViewById<TextView>(R.id.tv_task_tip).setTextColor(Color.parseColor("#FF5C00"))
        } else {
            view!!.findViewById<ImageView>(R.id.iv_task_tip).setImageDrawable(resources.getDrawable(R.drawable.icon_crystal_small))
            view!!.findViewById<TextView>(R.id.tv_task_tip).setTextColor(Color.parseColor("#7E40DD"))
        }
        initFilterOptions()
        getViewModel().taskTip().observe(this, { updateTaskTip(it) })
        val gotoPublic = view!!.findViewById<View>(R.id.tv_goto_public_micblog)
        gotoPublic.clickWithScope {
            if (UserManager.getInstance().isLogin) {
                startActivity(Intent(requireActivity(), MicroblogEditVMActivity::class.java))
                return@clickWithScope
            }
            // Only reached when not logged in; callStatus 1 or 4 shows the uncertified dialog, 2
            // shows the under-review dialog, and any other value falls through to the server
            // permission check.
            when (VideoChatState.callStatus) {
                1, 4 -> {
                    AuthTipsDialog.showUncertified(requireContext()) {
                        // Runs only when the dialog's action is taken, then posts MatchEnterEvent.
                        jumpService.jumpToAuthentication(requireActivity(), false, null)
                        EventPoster.post(MatchEnterEvent())
                    }
                }
                2 -> {
                    AuthTipsDialog.showUnderReview(requireContext()) {
                        // Opens the say-hi settings route and then posts SayHiEvent.
                        ARouter.getInstance()
                            .build("/user/say_hi_setting")
                            .navigation(context)
                        EventPoster.post(SayHiEvent())
                    }
                }
                else -> {
                    jumpMicroblogEditLogic()
                }
            }
        }
    }

    override fun createViewModel(): Class<MicroBlogVMViewModel> = MicroBlogVMViewModel::class.java


    private fun initFilterOptions() {
        // The click subscription is made before the early return below, so it exists even when the
        // filter label is hidden.
        RxViews.clicks(view!!.findViewById<View>(R.id.tv_filter)).subscribe(Consumer<Unit> {
            toggleFilterOptions(it)
        })
        // An unset preference yields the empty default, which goes through the same parsing path.
        val optionStr = PrefStore.common.getString(PrefStore.PrefKeys.momentFilter, "")
        var items: ArrayList<FilterOptionsItem>
        val gson = Gson()
        try {
            val type: Type = object : TypeToken<ArrayList<FilterOptionsItem>>() {}.type
            items = gson.fromJson(optionStr.toJsonStr(), type)
        } catch (e: Exception) {
            // Any parse failure is treated as having no filter options.
            items = ArrayList()
        }
        // With no options the filter label is hidden and the list is never built, so filterType
        // keeps whatever value it already had.
        if (items.isEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_filter).visibility = View.GONE
            return
        }
        // The first saved option is the default: its type goes to the view model and its
        // description becomes the label text.
        mViewModel.filterType().value = items.first().type
        view!!.findViewById<TextView>(R.id.tv_filter).text = items.first().type_desc
        view!!.findViewById<RecyclerView>(R.id.rv_filter_options).layoutManager =
            LinearLayoutManager(requireContext())
        val adapter = FilterOptionsAdapter(requireContext())
        adapter.setOnItemClick { v: View, viewHolder: BaseViewHolder<*>?, position: Int ->
            onFilterItemClick(
                adapter,
                v,
                viewHolder,
                position
            )
        }
        adapter.setItems(items)
        view!!.findViewById<RecyclerView>(R.id.rv_filter_options).adapter = adapter
    }

    private fun jumpMicroblogEditLogic() {
        // A failure of the permission check shows a toast instead of opening the editor.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> ToastUtils.show("网络异常，请稍后重试") }) {
            // The permission request runs on the IO dispatcher, and the result is handled back on
            // the lifecycle scope's dispatcher.
            val result = withContext(context = Dispatchers.IO) {
                userApi.checkPublishPermission()
            }
            // A dm_error of 0 means publishing is allowed and opens the editor; any other code
            // shows the server's error_msg instead.
            if (result.dm_error != 0) {
                ToastUtils.show(result.error_msg)
            } else {
                startActivity(Intent(requireActivity(), MicroblogEditVMActivity::class.java))
            }
        }
    }


    private fun toggleFilterOptions(unit: Unit) {
        val cardView = view!!.findViewById<CardView>(R.id.cv_filter_options)
        // Any state other than VISIBLE, including INVISIBLE, is switched to VISIBLE.
        if (cardView.visibility == View.VISIBLE){
            cardView.visibility = View.GONE
        }else{
            cardView.visibility = View.VISIBLE
        }
    }

    private fun updateTaskTip(taskTipModel: TaskTipModel?) {
        // A null tip hides the whole tip block; otherwise it shows the name and the count with a
        // plus sign, so num 5 displays as "+5".
        if (taskTipModel != null) {
            view?.findViewById<ConstraintLayout>(R.id.cl_task_tip)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_task_tip)?.setText(taskTipModel.name)
            view?.findViewById<TextView>(R.id.tv_task_tip_num)
                ?.setText("+" + taskTipModel.num)
        } else {
            view?.findViewById<ConstraintLayout>(R.id.cl_task_tip)?.visibility = View.GONE
        }
    }

    /**
     * The view parameter shadows the fragment's view property, which is why the body uses
     * this.view.
     */
    private fun onFilterItemClick(
        adapter: FilterOptionsAdapter,
        view: View,
        vh: BaseViewHolder<*>?,
        position: Int
    ) {
        // Selecting an option closes the drop-down, updates the label and pushes the chosen type
        // to the view model, mirroring the default set in initFilterOptions.
        this.view!!.findViewById<CardView>(R.id.cv_filter_options).visibility = View.GONE
        this.view!!.findViewById<TextView>(R.id.tv_filter).text =
            (adapter.items[position] as FilterOptionsItem).type_desc
        mViewModel.filterType().value =
            (adapter.items[position] as FilterOptionsItem).type
    }

    /**
     * The fm!! assertion throws if no manager is passed; the only caller passes
     * childFragmentManager.
     */
    private inner class MyPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }

    companion object {
        /**
         * Backs firstPageShowsBackToTop and is written only by setScrollState.
         */
        var msgVisible = false
        /**
         * Backs secondPageShowsBackToTop and is written by both setBackToTopVisible and setFlag.
         */
        var filterVisible = false

        /** Whether the first page (friends) has scrolled away from the top, so the tab offers back-to-top. */
        fun firstPageShowsBackToTop() = msgVisible

        /** The same for the second page (the square). */
        fun secondPageShowsBackToTop() = filterVisible

        fun setBackToTopVisible(visible: Boolean) {
            filterVisible = visible
        }

        fun setScrollState(visible: Boolean) {
            msgVisible = visible
        }

        /**
         * Has the same effect as setBackToTopVisible.
         */
        fun setFlag(visible: Boolean) {
            filterVisible = visible
        }
    }
}
