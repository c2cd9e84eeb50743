/*
 * Builds the hall home screen: a status-bar spacer, a ViewPager with one or two tabs, a filter
 * button, a say-hi button with a countdown, and an animated quick-match icon. onFinishInflate
 * wires the views, the Rx click streams and the LiveData observers, while subscribe loads the
 * match button data and sets up the female-entry label. A say-hi goes from a click or an EventBus
 * tag to sayHi, which checks the auth status and then asks the view model to send. The greet data
 * opens a chat dialog, and handleSayHiResult reacts to the returned code. The condition map and
 * the EventBus registration, which lasts from onFinishInflate to onDestroy, are shared across
 * these paths, and the companion exposes fragment state to outside helper classes.
 */
package app.config.hall

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.garnevio.xiangyue.commoncomponent.dialog.DialogHelper
import app.ui.dialog.TipsDialog
import app.ui.dialog.AuthTipsDialog
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.videochat.state.VideoChatState
import app.event.EventPoster
import com.garnevio.xiangyue.commoncomponent.track.code.HomePageTaskCenter
import app.event.model.MatchEnterEvent
import app.event.model.SayHiEvent
import app.common.user.UserManager
import app.common.event.EventMessage as GSEventBusBean
import app.rx.view.RxViews
import d.app.core.base.utils.AppContext
import app.privetix.dialog.FemaleSelectDialog
import app.privetix.dialog.SayHiChatDialog
import com.garnevio.xiangyue.repository.source.api.GreetEntity
import com.garnevio.xiangyue.repository.source.api.PairButtonInfo
import com.garnevio.xiangyue.repository.source.api.SelectFemaleItem
import com.garnevio.xiangyue.repository.source.api.SelectFemaleListEntity
import app.base.AppGlobals
import com.garnevio.xiangyue.rmbasecomponent.fragment.BaseMvvmFragment
import app.login.fenronia.PhoneInfoProvider
import app.device.PrefStore
import app.device.PrefStore.PrefKeys
import app.device.ToastUtils
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.garnevio.xiangyue.privetix.HallHomeViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.log.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class HallHomeFragment : BaseMvvmFragment<HallHomeViewModel>() {
    /**
     * 最后一次选择的筛选条件
     */
    internal val condition = mutableMapOf<String, List<String>>()
    /**
     * Both flags are overwritten from PrefStore in onSelectFemaleListLoaded before they are read,
     * so these initial values never decide anything.
     */
    private var maleSelectAge = false   // 男生端 高级筛选 开关
    private var femaleSelectAge = true  // 女生端 高级筛选 开关
    /**
     * Set in onFinishInflate before the adapter is created. getPageTitle indexes it in step with
     * mFragments, so the two must keep the same length.
     */
    private lateinit var mTitles: Array<String>
    /**
     * Read from prefs once, when the fragment is constructed, with false as the default. Only
     * onFinishInflate consults it, so a later change does not rebuild the tabs.
     */
    public var isShowPopularityHallFragment = PrefStore.common.get(PrefKeys.popularityTabIsShow, false)
    private var popularityHallFragment: PopularityHallFragment? = null
    private var hallFragment: HallFragment? = null //大厅
    private var mAdapter: MyPagerAdapter? = null

    /**
     * Stays null until a non-empty list arrives while the filter switch is on. Until then
     * showSelectFemaleDialog does nothing.
     */
    private var selectFemaleList : MutableList<SelectFemaleItem>? = null //打招呼筛选
    /**
     * Kept so that a successful send can dismiss it, and so that showGreetDialog does not open a
     * second dialog while one is showing.
     */
    private var sayhiDialog : SayHiChatDialog ? = null

    /**
     * Assigned from outside through the companion's setDisposable, and disposed in onDestroy.
     */
    internal var disposable : Disposable ? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_hall_home
    }

    /**
     * The order sets the tab order: index 0 is always the hall page and index 1, when present, is
     * the popularity page. changeToMsg switches pages by these indices.
     */
    private val mFragments = ArrayList<Fragment>()
    private val jumpService: SGJumpService by inject()
    /**
     * activityViewModels scopes this model to the host activity, so it is shared with other
     * fragments of that activity.
     */
    private val hallHomeDataModel: HallHomeDataModel by activityViewModels()

    /**
     * Sets the tv_choose icon and text from isSelected. Both branches use the same text colour and
     * differ only in drawable and string. It runs during setup and again through the companion's
     * changeSelectStateFor.
     */
    internal fun changeSelectState(){
        val flag = isSelected()
        if (!flag){
            // 未选择
            val unSelectDrawable : android.graphics.drawable.Drawable? = ContextCompat.getDrawable(AppContext.application, R.drawable.unselected_female)
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // icon would have zero size.
            unSelectDrawable?.setBounds(0, 0, unSelectDrawable.minimumWidth, unSelectDrawable.minimumHeight)
            view?.findViewById<TextView>(R.id.tv_choose)?.setCompoundDrawables(unSelectDrawable, null, null, null)
            view?.findViewById<TextView>(R.id.tv_choose)?.setTextColor(ContextCompat.getColor(AppContext.application, R.color.color_333333))
            view?.findViewById<TextView>(R.id.tv_choose)?.text = AppContext.getString(R.string.unselect)
        }else{
            // 已经选择过
            val selectDrawable : Drawable? = ContextCompat.getDrawable(AppContext.application, R.drawable.selected_female)
            selectDrawable?.setBounds(0, 0, selectDrawable.minimumWidth, selectDrawable.minimumHeight)
            view?.findViewById<TextView>(R.id.tv_choose)!!.setCompoundDrawables(selectDrawable, null, null, null)
            view?.findViewById<TextView>(R.id.tv_choose)!!.setTextColor(ContextCompat.getColor(AppContext.application, R.color.color_333333))
            view?.findViewById<TextView>(R.id.tv_choose)!!.text = AppContext.getString(R.string.have_select)
        }
    }

    /**
     * Every view lookup here goes through view, so this must run after the layout exists. The
     * EventBus registration here is matched by the unregister in onDestroy.
     */
    override fun onFinishInflate() {
        EventBus.getDefault().register(this)

        val topLayoutParams = view?.findViewById<View>(R.id.view_top)?.layoutParams
        // Sizes the top spacer to the status bar height, so that the content starts below it.
        topLayoutParams?.height = StatusBarUtil.getStatusBarHeight(context)
        view?.findViewById<View>(R.id.view_top)?.layoutParams = topLayoutParams
        hallFragment = HallFragment()
        Logger2.c("devtag",hallFragment.toString())
        mFragments.clear()
        // The popularity tab is added only when the user is female and the pref enabled it.
        // Otherwise there is a single recommend tab.
        if (UserManager.getInstance().getIsFemale() && isShowPopularityHallFragment){ // 女性端 可以看到 人气大厅 ，男性端看不到人气大厅
            popularityHallFragment = PopularityHallFragment()
            mFragments.add(hallFragment!!)
            mFragments.add(popularityHallFragment!!)
            mTitles = arrayOf(getString(R.string.recommend), getString(R.string.popularity))
        }else{
            mFragments.add(hallFragment!!)
            mTitles = arrayOf(getString(R.string.recommend))
        }
        // childFragmentManager makes the pages child fragments of this one.
        mAdapter = MyPagerAdapter(childFragmentManager)
        view?.findViewById<ViewPager>(R.id.vp_hall_home)?.adapter =  mAdapter
        view?.findViewById<SlidingTabLayout>(R.id.tab_hall_top)?.setViewPager(view?.findViewById<ViewPager>(R.id.vp_hall_home))
        view?.findViewById<SlidingTabLayout>(R.id.tab_hall_top)?.currentTab = 0
        mAdapter?.notifyDataSetChanged()

        // With a single title the tab indicator is hidden by giving it zero height.
        if (mTitles.size == 1){
            view?.findViewById<SlidingTabLayout>(R.id.tab_hall_top)?.setIndicatorHeight(0f)
        }
        view?.findViewById<ViewPager>(R.id.vp_hall_home)!!.addOnPageChangeListener(HallPageChangeListener(this))
        // Each click stream emits Unit, so every handler takes an unused Unit parameter.
        RxViews.clicks(view?.findViewById<View>(R.id.tv_choose)).subscribe(){
            showSelectFemaleDialog(it)
        }

        RxViews.clicks(view?.findViewById<View>(R.id.tv_female_enter)).subscribe(::openHomeTaskCenter)

        RxViews.clicks(view?.findViewById<View>(R.id.btn_say_hi)).subscribe(::onSayHiClick)

        RxViews.clicks(view?.findViewById<View>(R.id.tv_say_hi)).subscribe(::onCountDownClick)

        RxViews.clicks(view?.findViewById<View>(R.id.iv_match)).subscribe(::startQuickMatch)

        // Each observer uses the fragment itself as its lifecycle owner.
        getViewModel().getGreetData().observe(this, ::showGreetDialog)

        getViewModel().getSayHiResult().observe(this , ::handleSayHiResult)

        getViewModel().getToastMessage().observe(this, ::showToast)

        getViewModel().getCountDown().observe(this, ::startSayHiCountDown)

        // Sets the initial filter label from the current condition map, which is empty at first,
        // so the label starts as unselected.
        changeSelectState()

        getViewModel().loadSelectFemaleList()

        hallHomeDataModel.getMatchIconState().observe(this, ::animateMatchIcon)

        // Registered after loadSelectFemaleList is called. A LiveData observer still receives the
        // latest value once it is attached, so a result that is already set is not missed.
        getViewModel().getSelectFemaleList().observe(this, ::onSelectFemaleListLoaded)
    }

    /**
     * A quick match is blocked with an error toast while AppGlobals reports an active video call.
     */
    private fun startQuickMatch(unit: Unit) {
        if (AppGlobals.isInVideoCall) {
            ToastUtils.showError("正在视频中，无法发起速配")
        } else {
            activity?.let { jumpService.toQuickMatch(it) }
        }
    }

    /**
     * State 0 slides the icon back to its resting place. State 1 shifts it sideways by 76 dp, with
     * the sign reversed in RTL layouts so that it moves toward the end edge. For example, at
     * density 2 the shift is 152 px, or −152 px in RTL. Null and any other value do nothing.
     */
    private fun animateMatchIcon(t: Int?) {
        when (t) {
            0 -> ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.iv_match), "translationX", 0f).apply {
                duration = 300
                start()
                }
            1 -> {
                val isRtl = ViewCompat.getLayoutDirection(view?.findViewById<View>(R.id.iv_match)!!) == ViewCompat.LAYOUT_DIRECTION_RTL
                val addDistance = if (isRtl) {
                    -SmartUtil.dp2px(76f).toFloat()
                } else {
                    SmartUtil.dp2px(76f).toFloat()
                }
                ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.iv_match), "translationX", addDistance).apply {
                    duration = 300
                    start()
                }
            }
        }
    }

    private fun showSelectFemaleDialog(unit: Unit) {
        //展示 筛选 弹窗
        selectFemaleList?.let { FemaleSelectDialog.show(requireActivity(), FemaleSelectCallback(this), it, condition) }
    }

    /**
     * Opens the task center and posts a tracking event carrying the current uid as a string.
     */
    private fun openHomeTaskCenter(unit: Unit) {
        jumpService.toTaskCenter()
        EventPoster.post(HomePageTaskCenter(UserManager.getInstance().getUid().toString()))
    }

    private fun onSayHiClick(unit: Unit) {
        sayHi()
    }

    /**
     * Shows the same report and toast as the click_say_hi event does when the say-hi button is
     * hidden.
     */
    private fun onCountDownClick(unit: Unit) {
        getViewModel().report(0, 1, "倒计时结束后开启")
        ToastUtils.show("倒计时结束后开启")
    }

    private fun startSayHiCountDown(seconds: Int?) {
        sayHiCountDownTime(seconds!!)
    }

    /**
     * Worked example: with count 3, interval emits 0 to 3 over three seconds, take keeps those
     * four ticks, and map turns them into 3, 2, 1, 0. observeOn moves delivery to the main thread,
     * so the observer can update views.
     */
    private fun sayHiCountDownTime(count: Int) {
        // 每秒发出剩余秒数，从 count 倒数到 0
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(count + 1L)
            .map { count - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SayHiCountDownObserver(this))
    }

    /**
     * Dispatches on the event tag, with delivery on the main thread because every branch touches
     * views or dialogs. Tags that match no branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun changeToMsg(eventBus: GSEventBusBean) {
        if ("show_recommend" == eventBus.tag) {
            view?.findViewById<ViewPager>(R.id.vp_hall_home)!!.currentItem = 0
        } else if ("show_popular" == eventBus.tag) {
            // Index 1 exists only when the popularity tab was added in onFinishInflate.
            view?.findViewById<ViewPager>(R.id.vp_hall_home)!!.currentItem = 1
        } else if ("show_say_hi" == eventBus.tag) {
            // The say-hi button is shown only to male users whose openSayHi pref is on. Otherwise
            // it is gone.
            val isOpenSayHi = PrefStore.common.get(PrefKeys.openSayHi, false)
            if (!UserManager.getInstance().getIsFemale() && isOpenSayHi) {
                Logger2.c("KK", "显示女性打招呼按钮")
                view?.findViewById<ImageView>(R.id.btn_say_hi)!!.visibility = View.VISIBLE
            } else {
                Logger2.c("KK", "隐藏女性打招呼按钮")
                view?.findViewById<ImageView>(R.id.btn_say_hi)!!.visibility = View.GONE
            }
        } else if ("click_say_hi" == eventBus.tag) {
            //通知打开打招呼 弹窗
            val isShowBtn = view?.findViewById<ImageView>(R.id.btn_say_hi)!!.visibility == View.VISIBLE
            // The button's current visibility is the gate: a visible button leads to sayHi, and a
            // hidden one gets the countdown report and toast.
            if (isShowBtn){
                sayHi()
            } else {
                getViewModel().report(0, 1, "倒计时结束后开启")
                ToastUtils.show("倒计时结束后开启")
            }
        } else if (eventBus.tag == "HALL_SCROLL_TO_TOP") {
            // Only female users get the hall refresh, the same rule that subscribe applies.
            if (UserManager.getInstance().getIsFemale()) {
                getViewModel().refreshHall()
            }
        }
    }

    /**
     * Code 30006 asks for user authentication, 30005 asks for a bound phone number, and 0 means
     * the send succeeded. Null and any other code do nothing.
     */
    private fun handleSayHiResult(resultCode: Int?) {
        if (resultCode == 30006){
            TipsDialog.showDialog(requireActivity(),"请先完成用户认证",onCompleted = {dialog ->
                jumpService.toAuthentication(requireActivity(), false, null)
                dialog.dismiss()
            })
        }else if (resultCode == 30005){
            DialogHelper.showConfirmDialog(requireActivity(),message = "请绑定手机号码",backText = AppContext.getString(R.string.dialog_cancel),
                onBackClick = {dialog ->
                    dialog.dismiss()
                },nextText = "去绑定",onNextClick = {dialog ->
                    dialog.dismiss()
                    // 获取手机号失败时不带号码跳转
                    PhoneInfoProvider.fetchPhoneInfo()
                        .catch { e ->
                            Logger2.c("FenroNiaUntils", e.message)
                            // The flow can finish after the fragment has detached, and
                            // requireContext would throw then, so each branch checks activity
                            // first. launchIn ties the flow to lifecycleScope, so it is cancelled
                            // when the lifecycle is destroyed.
                            if (activity != null) {
                                jumpService.toBindPhone(requireContext(), 0, callback = {})
                            }
                        }
                        .onEach { model ->
                            if (activity != null) {
                                jumpService.toBindPhone(requireContext(), 0, PhoneInfoProvider.convert(model)) {}
                            }
                        }
                        .launchIn(lifecycleScope)
                })
        }else if (resultCode == 0){ //发送成功
            sayhiDialog?.dismiss()
            // A positive pending countdown is handed to the countdown LiveData and then reset to
            // 0, so a later success does not hand it on again.
            if (getViewModel().getPendingCountDown() > 0){
                getViewModel().getCountDown().a(getViewModel().getPendingCountDown())
                getViewModel().setPendingCountDown(0)
            }
            // Broadcasts CANCEL_TOP over EventBus with an empty payload after a successful send.
            EventBus.getDefault().post(GSEventBusBean("CANCEL_TOP",""))
            ToastUtils.show("打招呼成功发送")
        }
    }


    private fun showToast(s: String) {
        ToastUtils.show(s)
    }

    private fun sayHi(){
        // 按认证状态处理：2 弹出打招呼设置提示，1 或 4 弹出认证提示，其余直接打招呼
        when (VideoChatState.getAuthStatus()) {
            // Each blocked branch reports "未认证" before its dialog appears, and the chosen action
            // runs only from the dialog callback.
            2 -> {
                getViewModel().report(0, 1, "未认证")
                AuthTipsDialog.showUnderReview(requireContext()) {
                    ARouter.getInstance().build("/user/say_hi_setting").navigation(context)
                    EventPoster.post(SayHiEvent())
                }
            }
            1, 4 -> {
                getViewModel().report(0, 1, "未认证")
                AuthTipsDialog.showUncertified(requireContext()) {
                    jumpService.toAuthentication(requireActivity(), false, null)
                    EventPoster.post(MatchEnterEvent())
                }
            }
            else -> getViewModel().requestSayHi()
        }
    }


    override fun createViewModel(): Class<HallHomeViewModel> {
        return HallHomeViewModel::class.java
    }

    /**
     * loadPairButtonInfo is called first, and its result reaches updateMatchButton through the
     * observer attached right after it.
     */
    override fun subscribe() {
        getViewModel().loadPairButtonInfo()

        getViewModel().getPairButtonInfo().observe(this, ::updateMatchButton)



        getViewModel().getMatchAvatars().observe(this, ::handleSvgaList)

        val isShowEnter = PrefStore.common.get(PrefKeys.femaleEnterIsShow, false)

        // The female-entry label shows only for male users when the femaleEnterIsShow pref is
        // true.
        if (isShowEnter && !UserManager.getInstance().getIsFemale()){
            view?.findViewById<TextView>(R.id.tv_female_enter)!!.visibility = View.VISIBLE
        }else{
            view?.findViewById<TextView>(R.id.tv_female_enter)!!.visibility = View.GONE
        }

        if (UserManager.getInstance().getIsFemale()) {
            getViewModel().refreshHall()

        }
    }

    /**
     * The say-hi button is re-enabled and the countdown label hidden on every greet result, even
     * one without cards. A chat dialog opens only for a non-null, non-empty card list, and only
     * when no earlier dialog is still showing.
     */
    private fun showGreetDialog(entity: GreetEntity) {
        // 设置打招呼按钮
        view?.findViewById<TextView>(R.id.tv_say_hi)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.btn_say_hi)?.isEnabled = true


        // 显示打招呼聊天弹框
        if (entity.cardList != null && entity.cardList?.isEmpty() != true) {
            if (sayhiDialog?.isShowing == true) {
                return
            }
            sayhiDialog = SayHiChatDialog(requireActivity(),entity,lifecycleScope)
            sayhiDialog?.setListener(SendChatListenerImpl(this))
            sayhiDialog?.show()
        }
    }

    /**
     * Null info hides the match icon. Non-empty avatars are passed to getMatchAvatars(), the
     * LiveData that subscribe ties to handleSvgaList.
     */
    private fun updateMatchButton(info: PairButtonInfo?) {
        if (info?.show == true) {
            view?.findViewById<SVGAImageView>(R.id.iv_match)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<SVGAImageView>(R.id.iv_match)?.visibility = View.GONE
        }

        if (info?.avatars?.isNotEmpty() == true) {
            getViewModel().getMatchAvatars().a(info.avatars)
        }
    }

    private fun handleSvgaList(list: List<String>) {
        showSvga(list)
    }

    /**
     * For female users the icon is made visible here whatever the pair info said. The shared
     * parser is initialised with the activity before the asset is decoded, and the list goes to
     * MatchSvgaParseCompletion. Any exception, for example from requireActivity after detaching,
     * is caught.
     */
    private fun showSvga(list: List<String>) {
        try {
            if (UserManager.getInstance().getIsFemale()) {
                view?.findViewById<SVGAImageView>(R.id.iv_match)!!.visibility = View.VISIBLE
            }
            val parser = SVGAParser.shareParser()
            parser.init(requireActivity())
            SVGAParser.shareParser().decodeFromAssets("match_enter.svga", MatchSvgaParseCompletion(this, list))
        } catch (e: Exception) {
            print(true)
        }
    }

    /**
     * Serves pages and titles straight from mFragments and mTitles by position, so both must be
     * filled before the adapter is used.
     */
    private inner class MyPagerAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }

    /**
     * The filter flags are re-read from prefs on every load. tv_choose shows only when the flag
     * for the user's gender is on and the list is non-empty. Otherwise it is hidden, and any
     * earlier stored list is kept but cannot be opened.
     */
    private fun onSelectFemaleListLoaded(entity: SelectFemaleListEntity) {
        femaleSelectAge = PrefStore.common.get(PrefKeys.isMaleOpenSelectAge, false)
        maleSelectAge = PrefStore.common.get(PrefKeys.isFemaleOpenSelectAge, false)
        if ((UserManager.getInstance().getIsFemale() && femaleSelectAge) || (!UserManager.getInstance().getIsFemale() && maleSelectAge)) {

            if (!entity.list.isNullOrEmpty()) {
                selectFemaleList = entity.list as MutableList<SelectFemaleItem>?
                view?.findViewById<TextView>(R.id.tv_choose)!!.visibility =
                    View.VISIBLE
                return
            }

        }
        view?.findViewById<TextView>(R.id.tv_choose)!!.visibility =
            View.GONE
    }

    /**
     * 判断是否已选择高级筛选条件
     */
    private fun isSelected(): Boolean {
        for (item in condition) {
            val key = item.key
            val value = item.value
            if (value.size == 1 && value[0] != "all") {
                return true
            }
            if (value.size > 1) {
                return true
            }
        }
        return false
    }

    /**
     * Disposes the stored subscription and unregisters from EventBus before calling the base
     * onDestroy.
     */
    override fun onDestroy() {
        disposable?.dispose()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The fields here live in the companion, so they are shared by every instance of the fragment.
     * The helper functions give outside classes access to the fragment's internal members.
     */
    companion object {
        /**
         * Public flags that no code here writes.
         */
        var isHallActive = false
        var isHomeActive = false

        /** Whether the recommend page / the popularity page is scrolled down (its tab then reads "back to the top"). */
        private var popularityShown = false
        private var scrolledToTop = false

        /**
         * Wraps the view-model accessor so that callers holding a fragment reference can reach it.
         */
        fun getViewModel(fragment: HallHomeFragment): HallHomeViewModel = fragment.getViewModel()

        fun getCondition(fragment: HallHomeFragment): MutableMap<String, List<String>> = fragment.condition

        fun changeSelectStateFor(fragment: HallHomeFragment) = fragment.changeSelectState()

        fun setDisposable(fragment: HallHomeFragment, disposable: Disposable) {
            fragment.disposable = disposable
        }

        fun isPopularityShown(): Boolean = popularityShown

        fun setPopularityShown(shown: Boolean) {
            popularityShown = shown
        }

        fun isPopularityFlag(): Boolean = scrolledToTop

        /**
         * Returns the same field as isPopularityFlag.
         */
        fun getIsScrolledToTop(): Boolean = scrolledToTop

        fun setScrolledToTop(scrolled: Boolean) {
            scrolledToTop = scrolled
        }
    }
}
