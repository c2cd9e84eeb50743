/*
 * Shows one user's home page: a header with a video or photo, the name or remark, age, online
 * state and recharge icon, like and guard controls, and a two-tab pager holding a profile fragment
 * and a moments fragment. initActivity injects userId, wires the fixed views and starts the first
 * loads on GSHomePageVMViewModel; subscribe observes the view model's LiveData, and each
 * homePageInfo result goes to bindUserInfo. bindUserInfo fills the header, builds the two
 * fragments and the pager adapter once, and rebinds the chat, video, menu and edit handlers. The
 * fields data, isBlocked, isInvisible, likeState, videoPath and isSelf are shared by those
 * observers, the click handlers, the EventBus subscriber and the lifecycle callbacks. data stays
 * null until a profile that is not cancelled is bound, and until then every action that needs it
 * does nothing. The header video starts in onStart, pauses in onPause, resumes in onResume and is
 * released in onStop and onDestroy.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.garnevio.xiangyue.app.utils.AppUtils
import com.garnevio.xiangyue.base.GlobalData
import com.garnevio.xiangyue.base.utils.HandlerUtils
import app.device.KeyboardUtils
import app.common.system.display.ScreenUtils
import app.device.PrefStore as SpUtils
import app.device.StringUtils
import app.device.ToastUtils
import app.common.support.ActivityUtils
import com.garnevio.xiangyue.base.utils.ext.onSingleClick
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil as StatusBarUtils
import com.garnevio.xiangyue.commoncomponent.cache.RefreshCache
import app.ui.dialog.AuthTipsDialog
import app.ui.dialog.RmTipsDialog as CommonTipsDialog
import app.ui.dialog.EditDialog as EditTextDialog
import com.garnevio.xiangyue.commoncomponent.dialog.GSIMAddBuddyDialog
import app.ui.dialog.HideDialog as InvisibleTipsDialog
import com.garnevio.xiangyue.commoncomponent.dialog.ReportAndBlackListDialog
import com.garnevio.xiangyue.commoncomponent.dialog.VideoChatTipsDialog
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatVideoParams
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.event.EventPoster as EventTracker
import com.garnevio.xiangyue.commoncomponent.track.event.GuardClickEvent
import com.garnevio.xiangyue.commoncomponent.track.event.VideoCallClickEvent
import app.common.user.UserManager
import app.rx.view.RxViews as ClickUtils
import app.common.event.EventMessage as GSEventBusBean
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as LoginUser
import com.garnevio.xiangyue.commoncomponent.utils.ImageLoader
import com.garnevio.xiangyue.commoncomponent.widget.CircleImageView
import com.garnevio.xiangyue.commoncomponent.widget.video.HallPlayerView
import com.garnevio.xiangyue.finance.view.shadow.ShadowLayout
import com.garnevio.xiangyue.repository.data.user.GSUser
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.blog.MicroblogEditVMActivity
import com.garnevio.xiangyue.torvaria.view.edit.GSUserEditVMActivity
import com.garnevio.xiangyue.torvaria.view.edit.GSUserVideoPreviewActivity
import com.garnevio.xiangyue.torvaria.view.homepage.adapter.PersonInfoViewPagerAdapter
import app.moment.action.HomePagePersonInfoFragment
import com.garnevio.xiangyue.torvaria.view.homepage.fragment.MicroblogVMFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * ARouter path this screen is registered under; ARouter.inject at the start of initActivity copies
 * the extra named user_id into userId before any load is started.
 */
@Route(path = "/user/homepage")
class GSHomePageVMActivity : BaseMvvmActivity<GSHomePageVMViewModel>() {

    /**
     * Target user for the profile, like, unlike, remark and guard calls; stays -1 when the extra
     * is absent, and onNewIntent may replace it with a different id.
     */
    @Autowired(name = "user_id")
    @JvmField
    var userId: Long = -1

    /**
     * Plays videoPath only when it is non-empty, so a user without a video keeps the static head
     * image. Called from onStart and from bindUserInfo, so both paths start the same muted,
     * non-looping playback.
     */
    private fun initVideo() {
        if (!videoPath.isNullOrEmpty()) {
            val playerView = findViewById<HallPlayerView>(R.id.video_head)
            playerView?.apply {
                // The lambda passed to play is what swaps the views, showing the player and hiding
                // iv_head; until it runs, the head image stays on screen.
                play(videoPath) {
                    //监听播放
                    findViewById<HallPlayerView>(R.id.video_head)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_head)?.visibility = View.INVISIBLE
                }
            }

            //主页视频静音播放
            findViewById<HallPlayerView>(R.id.video_head)?.setMute(true)
            // Each setting looks the player up again by id, so a layout without video_head skips
            // all three settings through the safe calls.
            findViewById<HallPlayerView>(R.id.video_head)?.setLooping(false)
            findViewById<HallPlayerView>(R.id.video_head)?.setPlaying(true)
        }
    }

    /**
     * Shared constants, plus an accessor that other code can use to reach the moments fragment of
     * a given page.
     */
    companion object {
        const val TAG = "GSHomePageActivity"

        /**
         * Request code passed to jumpToGuard from both guard click handlers.
         */
        val REQUEST_CODE = 10001

        /** The moments page below the header, once it is made. */
        fun getMicroblogVMFragment(activity: GSHomePageVMActivity): MicroblogVMFragment? = activity.microblogVMFragment
    }

    /**
     * Loading dialog, built lazily on first use; hideDialog at the start of every bind reads
     * isShowing, which also builds it if nothing has shown it yet.
     */
    private val dialog: ZuoBanLoadingDialog by lazy {
        ZuoBanLoadingDialog(this)
    }

    /*跳转服务*/
    private val jumpService: SGJumpService by inject()
    /**
     * Resolved from Koin on first access; queryWYToken is the only call this class makes on it.
     */
    private val userApi: GSUserApi by KoinJavaComponent.inject<GSUserApi>(GSUserApi::class.java)

    /** The user API, under the name the anti-cheat token query uses. */
    fun getJsonApi(): GSUserApi = userApi

    //是否禁用编辑/新增资料等功能
    private val isProhibitEditInformation: Boolean =
            SpUtils.getInstance().getValue(SpUtils.Keys.PROHIBIT_EDIT_INFORMATION, false)

    // 个人信息界面的viewpager数据源
    private val mTitles = arrayOf("资料", "动态")

    /**
     * Filled by bindUserInfo with the profile fragment first and the moments fragment second,
     * which matches the order of mTitles; the adapter is built once over this list.
     */
    var mFragments = ArrayList<Fragment>()

    /**
     * Tab and page selected when the adapter is first attached in bindUserInfo.
     */
    var currentPosition = 0

    //喜欢状态（0:未喜欢，1:已喜欢，2:相互喜欢）
    private var likeState = 0

    //是否是男人主页
    private var isMale = false

    //屏幕宽度
    private var screenWidth = 0

    /**
     * Created on the first bound profile and afterwards only updated in place, so the pager keeps
     * the same fragment objects across refreshes.
     */
    private var homePagePersonInfoFragment: HomePagePersonInfoFragment? = null
    private var microblogVMFragment: MicroblogVMFragment? = null

    /**
     * Set to true when the own page refreshes in onResume and cleared 500 ms after each bind.
     */
    var isRefresh = false
    var lastTime = 0

    /**
     * Turns true after the first bind, including for a cancelled user; the guard click handlers
     * check the blacklist and ban flags only once it is true.
     */
    private var hasGetUserInfo = false

    /**
     * Copied from isMe on each bind; when true, onResume triggers a refresh.
     */
    private var isSelf = false
    /**
     * Set from userInfo.blocked on each bind, to true by addBlackResult or a BLOCK_USER event, and
     * back to false by removeBlackResult.
     */
    private var isBlocked = false
    /**
     * Comes from viewModel.invisibleState, is cleared by the callback of the invisible-tips
     * dialog, and is passed on to the video call and the menu dialog.
     */
    private var isInvisible = false
    /**
     * Last bound profile; not replaced when the loaded user turns out to be cancelled.
     */
    private var data: GSUser.Info? = null

    // 个人信息内容 fragment 的adapter
    private var personInfoViewPagerAdapter: PersonInfoViewPagerAdapter? = null

    // 点击的操作：1 私信，2 视频
    private var clickPos = 0

    /**
     * 展示加黑弹窗
     */
    private fun showAddBlackDialog() {
        // The confirm handler adds data's user to the blacklist and does nothing while data is
        // null; the result comes back through addBlackResult, which sets isBlocked.
        CommonTipsDialog.show(this, content = "拉黑后，将销毁所有聊天记录，\n且对方无法再私聊你", cancelTxt = resources.getString(R.string.dialog_cancel), cancelListener = {
        }, confirmTxt = resources.getString(R.string.dialog_confirm), confirmListener = { dialog ->
            dialog.dismiss()
            data?.let {
                viewModel.addBlackList(it.id)
            }
        }).also {
            //点击外部可取消
            it.setCanceledOnTouchOutside(true)
            // Back press and outside touch both close this dialog without blacklisting.
            it.setCancelable(true)
        }

    }

    /**
     * 展示等待dialog
     */
    private fun showDialog() {
        // The loading dialog cannot be dismissed by the user; only hideDialog closes it.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun hideDialog() {
        // Dismisses only when the dialog is showing; any exception from dismiss is swallowed so
        // that bindUserInfo goes on.
        if (dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 修改备注弹框
     */
    private fun showEditRemarkDialog() {
        // Pre-filled with the current remark. Input such as "   " is blank and is sent as "",
        // while any other text is sent exactly as typed. The remark is keyed by userId, not
        // data.id, and the result reaches the remarkResult observer, which reloads the page.
        EditTextDialog.show(this, "修改备注", data?.remark, cancelString = "取消", cancelListener = {
            it.dismiss()
        }, ensureString = "确定", ensureListener = { dialog, content ->
            if (content.isBlank()) {
                viewModel.editRemark(userId, "")
            } else {
                viewModel.editRemark(userId, content)
            }
            dialog.dismiss()
        }).also {
            //设置点击外部无法取消
            it.setCanceledOnTouchOutside(false)
            // Only the two buttons close this dialog.
            it.setCancelable(false)
        }
    }

    /**
     * 撤销举报弹窗
     */
    private fun showRemoveReportDialog() {
        // The confirm button withdraws the report against data's user through the view model;
        // cancel just closes the dialog, and a null data does nothing.
        CommonTipsDialog.show(this, content = "本人已知晓撤销投诉须承担的风险，后续如有其他纠纷均由本人自行承担，与平台无关。", cancelTxt = resources.getString(R.string.dialog_cancel), cancelListener = {

        }, confirmTxt = "撤销举报", confirmListener = { dialog ->
            dialog.dismiss()
            data?.let {
                viewModel.removeReport(it.id)
            }
        }).also {
            //点击外部可取消
            it.setCanceledOnTouchOutside(true)
            // Outside touch and back press close this dialog without withdrawing the report.
            it.setCancelable(true)
        }

    }

    /**
     * The order matters: ARouter injection must come first, because the loads at the end of this
     * method read userId. The EventBus registration here is undone in onDestroy.
     */
    override fun initActivity() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        StatusBarUtils.setLightMode(window, true)
        // Only pull-to-refresh is enabled; loading more is switched off.
        findViewById<SmartRefreshLayout>(R.id.smart).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.smart).setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.smart).setDragRate(0.3f)
        findViewById<SmartRefreshLayout>(R.id.smart).setEnableOverScrollDrag(true)
        findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener {
            // A refresh that arrives while the layout is in the Loading state is ignored;
            // otherwise only the profile is reloaded.
            if (findViewById<SmartRefreshLayout>(R.id.smart).state == RefreshState.Loading) {
                return@setOnRefreshListener
            }
            viewModel.loadHomePageInfo(userId)
        }
        // The screen width is stored in screenWidth. The pager is given the content height from
        // ScreenUtils instead of its layout height.
        val metrics = DisplayMetrics()
        AppUtils.getWindowManager().defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        findViewById<ViewPager>(R.id.vp_person).layoutParams.height = ScreenUtils.getContentHeight(this)

        // Both back arrows, on the expanded header and on the collapsed bar, close the page.
        ClickUtils.clicks(findViewById<ImageView>(R.id.iv_back)).subscribe {
            finish()
        }
        ClickUtils.clicks(findViewById<ImageView>(R.id.iv_hide_back)).subscribe {
            finish()
        }
        // Opens the moment editor; the publish entry is shown only on the user's own page.
        ClickUtils.clicks(findViewById<RelativeLayout>(R.id.rl_micblog_public)).subscribe {
            startActivity(Intent(this, MicroblogEditVMActivity::class.java))
        }
        // Opens the large head image; isMale is passed along, so it reflects the gender of the
        // last bound profile.
        ClickUtils.clicks(findViewById<ImageView>(R.id.iv_head)).subscribe {
            jumpService.jumpToBigImage(this, headPic, isMale, true)
        }
        // Marks the shared RefreshCache before every toggle. When likeState is 0, a like is sent;
        // the invisible-tips dialog is shown at the same time if isInvisible is set, and the like
        // does not wait for it. States 1 and 2 both send an unlike.
        ClickUtils.clicks(findViewById<ConstraintLayout>(R.id.rl_like)).subscribe {
            RefreshCache.setNeedRefresh(true)
            if (likeState == 0) {
                if (isInvisible) {
                    InvisibleTipsDialog.show(this) {
                        isInvisible = false
                    }
                }
                viewModel.like(userId)
            } else {
                viewModel.unlike(userId)
            }
        }
        // Walks GlobalData.nextPersonIds by index. For example, with 3 ids and nextPersonIndex 1,
        // the index becomes 2 and ids[2] is opened; a later click finds 2 < 2 false and hides the
        // button.
        ClickUtils.clicks(findViewById<ShadowLayout>(R.id.iv_next_person)).subscribe {
            // 切换到下一位用户
            if (GlobalData.nextPersonIndex < GlobalData.nextPersonIds.size - 1) {
                val index = GlobalData.nextPersonIndex + 1
                val peerId = GlobalData.nextPersonIds[index]
                GlobalData.nextPersonIndex = index
                // Clearing videoPath keeps a later onStart from replaying the previous user's
                // video before the next profile is bound.
                videoPath = null
                jumpService.jumpToHomePage(peerId)
                moveToTop()
            } else {
                findViewById<ShadowLayout>(R.id.iv_next_person).visibility = View.GONE
            }
        }

        // First profile load, called with a second argument of true; the refresh path calls it
        // without one.
        viewModel.loadHomePageInfo(userId, true)
        if (UserManager.getInstance().isLogin()) {
            viewModel.loadMineInfo()
        }
        // The guard state is queried only when the viewer's uid differs from both 0 and userId. A
        // null user gives a null uid, which passes both checks.
        if ((UserManager.getInstance().getUser() as LoginUser?)?.uid != 0L) {
            if ((UserManager.getInstance().getUser() as LoginUser?)?.uid != userId) {
                viewModel.queryGuardState(userId)
            }
        }

        // The player tap is a single-click handler. It copies videoPath into a local before use
        // and opens the preview with a one-item list and isNeedDelete set to false.
        findViewById<HallPlayerView>(R.id.video_head).onSingleClick {
            val path = videoPath
            if (path != null) {
                val list = ArrayList<ChatVideoParams>()
                list.add(ChatVideoParams(0L, path, 0, 0))
                val intent = Intent(this, GSUserVideoPreviewActivity::class.java)
                intent.putExtra("key_video_params", list)
                intent.putExtra("isNeedDelete", false)
                startActivity(intent)
            }
        }
        // Shows the top bar only when the header is fully collapsed. For example, with
        // totalScrollRange 600, an offset of -600 shows it and -599 hides it.
        findViewById<AppBarLayout>(R.id.abl).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // 头部完全收起后显示顶部栏
            findViewById<ConstraintLayout>(R.id.cl_head)?.visibility =
                    if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) View.VISIBLE else View.INVISIBLE
        })
    }

    /**
     * Starts the token query first, then registers every observer against this activity's
     * lifecycle.
     */
    override fun subscribe() {
        queryWYToken()
        // Only the second element of the emitted pair is bound.
        viewModel.homePageInfo.observe(this, Observer {
            bindUserInfo(it.second)
        })
        // A non-null result updates the like button; the toast appears only for states 1 and 2.
        viewModel.likeStateResult.observe(this, Observer { result ->
            if (result != null) {
                showLikeState(result.like_state)
                showLikeToast(result.like_state)
            }
        })
        // When num > 0, the free-call banner is shown for 1500 ms and then hidden again.
        viewModel.freeCallResult.observe(this, Observer { result ->
            if (result.num > 0) {
                findViewById<RelativeLayout>(R.id.tv_gift_bag_video).visibility = View.VISIBLE
                HandlerUtils.getHandler().postDelayed({
                    findViewById<RelativeLayout>(R.id.tv_gift_bag_video).visibility = View.GONE
                }, 1500L)
            }
        })
        // Only code 20015 opens the authentication prompt; every other code is ignored here.
        viewModel.errorCode.observe(this, Observer { code ->
            if (code != null && code == 20015) {
                AuthTipsDialog.show(this, "主动聊天请先完成用户认证", {
                    jumpService.jumpToAuth(this, false, null)
                })
            }
        })
        viewModel.invisibleState.observe(this, Observer {
            isInvisible = it
        })
        // Only a value of 0 is applied, which resets the button to the not-liked look and sets
        // likeState to 0.
        viewModel.unlikeResult.observe(this, Observer {
            if (it != null && it == 0) {
                showLikeState(it)
            }
        })
        // A value of 0 counts as success; any other value leaves isBlocked as it was and shows no
        // toast.
        viewModel.removeBlackResult.observe(this, Observer {
            if (it != null && it == 0) {
                isBlocked = false
                ToastUtils.show("移出成功")
            }
        })
        viewModel.addBlackResult.observe(this, Observer {
            if (it != null && it == 0) {
                isBlocked = true
                ToastUtils.show("拉黑成功")
            }
        })
        // Any emitted value shows the toast, reloads the profile so the new remark is displayed,
        // and posts REMARK_CHANGE for other EventBus subscribers.
        viewModel.remarkResult.observe(this, Observer {
            ToastUtils.show("修改成功")
            viewModel.loadHomePageInfo(userId)
            EventBus.getDefault().post(GSEventBusBean("REMARK_CHANGE", ""))
        })
        // There are four cases: null hides the guard views; remainder > 0 is an active guard;
        // button_show == 1 offers to start a guard; anything else hides the views.
        viewModel.guardStates.observe(this, Observer { states ->
            if (states == null) {
                findViewById<ImageView>(R.id.iv_guard)?.visibility = View.GONE
                findViewById<CircleImageView>(R.id.iv_guard_my_avatar)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_guard_last_time)?.visibility = View.GONE
            } else if (states.remainder > 0) {
                findViewById<ImageView>(R.id.iv_guard)?.visibility = View.VISIBLE
                findViewById<CircleImageView>(R.id.iv_guard_my_avatar)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_guard_last_time)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_guard)?.setImageResource(R.drawable.ic_guard_user)
                findViewById<CircleImageView>(R.id.iv_guard_my_avatar)?.let {
                    // Reads the logged-in user's own portrait for the small avatar; the cast
                    // assumes a logged-in user.
                    val profile = (UserManager.getInstance().getUser() as LoginUser).profile as GSProfile?
                    it.setImageUrl(profile?.portrait, 1)
                }
                // Integer division by 86400 seconds per day. For example, 172800 gives 2 and shows
                // the day count, while 86399 gives 0 and shows the expiring text.
                val days = states.remainder / 86400
                if (days > 0) {
                    findViewById<TextView>(R.id.tv_guard_last_time)?.text = "剩余${days}天"
                } else {
                    findViewById<TextView>(R.id.tv_guard_last_time)?.text = "即将过期"
                }
                // Checks in order: a blocked user gets the removal prompt, a banned or cancelled
                // account gets a toast, and otherwise the click is tracked and the guard page
                // opens. Each emission of this branch adds another subscription.
                ClickUtils.clicks(findViewById<ImageView>(R.id.iv_guard)).subscribe {
                    val info = data
                    if (info != null) {
                        if (hasGetUserInfo && isBlocked) {
                            CommonTipsDialog.show(this, content = "是否将对方移出黑名单", cancelTxt = resources.getString(R.string.dialog_cancel), cancelListener = {
                                it.dismiss()
                            }, confirmTxt = resources.getString(R.string.dialog_confirm), confirmListener = {
                                it.dismiss()
                                viewModel.removeBlackList(info.id)
                            }).also {
                                //设置点击外部无法取消
                                it.setCanceledOnTouchOutside(false)
                                it.setCancelable(false)
                            }
                        } else if (hasGetUserInfo && info.global_blocked == true) {
                            ToastUtils.show("该用户已封禁")
                        } else if (hasGetUserInfo && info.global_canceled == true) {
                            ToastUtils.show("该用户已注销")
                        } else {
                            // Tracked as a click on an active guard from the home page.
                            val event = GuardClickEvent()
                            event.isGuard = GlobalData.Track.GUARD_ACTIVE
                            event.type = GlobalData.Track.TYPE_HOME_PAGE
                            EventTracker.track(event)
                            jumpService.jumpToGuard(this, info.id, info.name, info.url, 16, REQUEST_CODE)
                        }
                    }
                }
            } else if (states.button_show == 1) {
                findViewById<ImageView>(R.id.iv_guard)?.visibility = View.VISIBLE
                findViewById<CircleImageView>(R.id.iv_guard_my_avatar)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_guard_last_time)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_guard)?.setImageResource(R.drawable.ic_no_guard)
                // Reads data when clicked, so it uses whichever profile was bound most recently.
                ClickUtils.clicks(findViewById<ImageView>(R.id.iv_guard)).subscribe {
                    val info = data
                    if (info != null) {
                        if (hasGetUserInfo && isBlocked) {
                            CommonTipsDialog.show(this, content = "是否将对方移出黑名单", cancelTxt = resources.getString(R.string.dialog_cancel), cancelListener = {
                                it.dismiss()
                            }, confirmTxt = resources.getString(R.string.dialog_confirm), confirmListener = {
                                it.dismiss()
                                viewModel.removeBlackList(info.id)
                            }).also {
                                //设置点击外部无法取消
                                it.setCanceledOnTouchOutside(false)
                                it.setCancelable(false)
                            }
                        } else if (hasGetUserInfo && info.global_blocked == true) {
                            ToastUtils.show("该用户已封禁")
                        } else if (hasGetUserInfo && info.global_canceled == true) {
                            ToastUtils.show("该用户已注销")
                        } else {
                            val event = GuardClickEvent()
                            event.isGuard = GlobalData.Track.GUARD_NONE
                            event.type = GlobalData.Track.TYPE_HOME_PAGE
                            EventTracker.track(event)
                            jumpService.jumpToGuard(this, info.id, info.name, info.url, 16, REQUEST_CODE)
                        }
                    }
                }
            } else {
                findViewById<ImageView>(R.id.iv_guard)?.visibility = View.GONE
                findViewById<CircleImageView>(R.id.iv_guard_my_avatar)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_guard_last_time)?.visibility = View.GONE
            }
        })
        // Any message from the view model is shown as a toast.
        viewModel.toastMessage.observe(this, Observer {
            ToastUtils.show(it)
        })
        // A true value shows the next-user button and a false value hides it.
        viewModel.hasNextPerson.observe(this, Observer {
            if (it) {
                findViewById<ShadowLayout>(R.id.iv_next_person).visibility = View.VISIBLE
            } else {
                findViewById<ShadowLayout>(R.id.iv_next_person).visibility = View.GONE
            }
        })
        // The report state from queryReportState opens the menu, telling it whether a report
        // exists.
        viewModel.reportState.observe(this, Observer {
            menuOnClick(it)
        })
    }

    /**
     * 获取网易云信token
     */
    private fun queryWYToken() {
        // Runs on lifecycleScope, so it is cancelled with the activity. The empty handler swallows
        // any failure, and the returned value is discarded.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            withContext(Dispatchers.IO) {
                userApi.queryWYToken()
            }
        }
    }


    /**
     * Layout that provides every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.user_activity_home_page
    }

    /**
     * Set from each bound profile and cleared before moving to the next user; initVideo reads it.
     */
    private var videoPath: String? = null
    /**
     * Large head image URL, taken from bigUrl on each bind and passed to the big-image viewer.
     */
    private var headPic: String = ""

    /**
     * Does nothing when pageInfo or its userInfo is null. Otherwise it tracks the click and copies
     * the user's fields into a new GSProfile, using "" when voice_video_url is null.
     */
    private fun jumpToVideoCallPage(pageInfo: GSUser.HomePageInfo?) {
        pageInfo?.userInfo?.let { userInfo ->
            EventTracker.track(VideoCallClickEvent())
            jumpService.jumpToVideoCall(this, GSProfile().also {
                it.uid = userInfo.id
                it.nick = userInfo.name
                it.video_recharge = userInfo.video_recharge
                it.portrait = userInfo.url
                it.gender = userInfo.gender
                it.video = userInfo.voice_video_url ?: ""
                it.location = userInfo.location
            }, 2, isInvisible = isInvisible)
        }
    }

    /**
     * The base class builds the view model from this class.
     */
    override fun createViewModel(): Class<GSHomePageVMViewModel> {
        return GSHomePageVMViewModel::class.java
    }


    /**
     * Re-creates playback on every start, because onStop releases the player.
     */
    override fun onStart() {
        super.onStart()
        initVideo()
    }

    /**
     * Pauses the header video while the page is not in front.
     */
    override fun onPause() {
        super.onPause()
        findViewById<HallPlayerView>(R.id.video_head)?.apply {
            setPlaying(false)
        }
    }

    /**
     * Releases the player whenever the page is no longer visible; onStart sets it up again.
     */
    override fun onStop() {
        super.onStop()
        findViewById<HallPlayerView>(R.id.video_head)?.release()
    }

    /**
     * Resumes the video. On the user's own page it also hides the top bar and starts an automatic
     * refresh each time, for example on returning from the editor.
     */
    override fun onResume() {
        super.onResume()
        findViewById<HallPlayerView>(R.id.video_head)?.apply {
            setPlaying(true)
        }
        if (isSelf) {
            isRefresh = true
            findViewById<ConstraintLayout>(R.id.cl_head).visibility = View.INVISIBLE
            findViewById<SmartRefreshLayout>(R.id.smart)?.autoRefresh()
        }
    }

    /**
     * Undoes the EventBus registration from initActivity and releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        findViewById<HallPlayerView>(R.id.video_head)?.apply {
            release()
        }
    }

    /**
     * The current userId is the default, so an intent without the extra changes nothing. For
     * example, with userId 5, an extra of 8 reloads user 8, while no extra gives 5 and skips. A
     * null intent gives null, which counts as different, and reloads the same id.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val newId = intent?.getLongExtra("user_id", userId)
        if (userId != 0L && newId != userId) {
            userId = newId ?: userId
            viewModel.loadHomePageInfo(userId, true)
            // Uses the same guard-query check as initActivity.
            if ((UserManager.getInstance().getUser() as LoginUser?)?.uid != 0L) {
                if ((UserManager.getInstance().getUser() as LoginUser?)?.uid != userId) {
                    viewModel.queryGuardState(userId)
                }
            }
        }
    }

    fun cancel() {
    }

    /**
     * 跳转私聊
     */
    fun confirm() {
        // Opens the chat with data's id, name and url, plus the fixed value 1; it does nothing
        // before a profile is bound.
        data?.let { info ->
            val params = ChatComeParams(info.id, 1, info.name, info.url)
            jumpService.jumpToChat(this, params)
        }
    }

    /**
     * isInvisible is copied before the dialog is built. The callbacks, in order, edit the remark,
     * withdraw the report (only when isReport is true), add to the blacklist, and then three that
     * do nothing.
     */
    override fun menuOnClick(isReport: Boolean) {
        val invisible = isInvisible
        ReportAndBlackListDialog(
                this,
                1,
                invisible,
                {
                    showEditRemarkDialog()
                },
                {
                    if (isReport) {
                        showRemoveReportDialog()
                    }
                },
                {
                    showAddBlackDialog()
                },
                {
                },
                {
                },
                {
                },
                isReport
        ).also {
            //点击外部可取消
            it.setCanceledOnTouchOutside(true)
            it.setCancelable(true)
        }.show()
    }

    /**
     * Every result, including null, first hides the loading dialog and ends the refresh. A null
     * profile then stops there, while the rest of the body runs only for a non-null one.
     */
    private fun bindUserInfo(homePageInfo: GSUser.HomePageInfo?) {
        hideDialog()
        // isRefresh is cleared 500 ms later on an Rx timer, not right away.
        Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe {
            isRefresh = false
        }
        findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
        homePageInfo?.apply {
            // Copied before the cancelled check, so isSelf is updated for cancelled users too.
            isSelf = isMe

            val userInfo = homePageInfo.userInfo

            // For a cancelled account, only a blocking dialog is shown, which goes back on
            // confirm; data and the header are not updated, but the flags and toggles after this
            // block still run.
            if (userInfo.global_canceled == true) {
                //用户已注销
                CommonTipsDialog.show(this@GSHomePageVMActivity, content = "该用户已注销", cancelTxt = "", cancelListener = null, confirmTxt = "知道了", confirmListener = {
                    KeyboardUtils.hideKeyboard(this@GSHomePageVMActivity)
                    onBackPressed()
                }).also {
                    //设置点击外部无法取消
                    it.setCanceledOnTouchOutside(false)
                    it.setCancelable(false)
                }
            } else {
                data = userInfo

                //设置昵称和备注
                if (userInfo.remark.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.user_tv_nick)?.visibility = View.GONE
                    findViewById<TextView>(R.id.user_tv_name)?.setText(userInfo.name)
                } else {
                    findViewById<TextView>(R.id.user_tv_nick)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.user_tv_name)?.text = userInfo.remark //设置备注
                    findViewById<TextView>(R.id.user_tv_nick)?.text = "昵称：" + userInfo.name//设置昵称
                }

                //昵称颜色
                if (!TextUtils.isEmpty(userInfo.nick_color)) {
                    // A color string that parseColor cannot read throws IllegalArgumentException;
                    // it is swallowed, and the name keeps its previous color.
                    try {
                        findViewById<TextView>(R.id.user_tv_name).setTextColor(Color.parseColor(userInfo.nick_color!!))
                    } catch (e: Exception) {
                    }
                } else {
                    findViewById<TextView>(R.id.user_tv_name).setTextColor(Color.parseColor("#000000"))
                }


                findViewById<TextView>(R.id.user_tv_id)?.text = "ID:" + userInfo.id

                findViewById<TextView>(R.id.tv_user_age)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_user_age)?.text = "${userInfo.age}岁"

                // 请求个人信息数据成功后加载头部viewpager个人信息fragment
                if (homePagePersonInfoFragment == null) {
                    homePagePersonInfoFragment = HomePagePersonInfoFragment.newInstance(userInfo, isMe)
                    homePagePersonInfoFragment?.apply {
                        mFragments.add(this)
                    }
                } else {
                    homePagePersonInfoFragment?.updateUserInfo(userInfo)
                }

                if (microblogVMFragment == null) {
                    // The gender switch below updates isMale only afterwards, so the gender is
                    // read from userInfo here.
                    microblogVMFragment = MicroblogVMFragment.newInstance(UserManager.getInstance().uid, userInfo.id, isMe, userInfo.gender == 1)
                    microblogVMFragment?.apply {
                        mFragments.add(this)
                    }
                } else {
                    microblogVMFragment?.updateUserInfo(userInfo.id)
                }

                // 初始化viewpager
                if (personInfoViewPagerAdapter == null) {
                    personInfoViewPagerAdapter = PersonInfoViewPagerAdapter(supportFragmentManager, mFragments, mTitles)

                    // 滑动页面
                    findViewById<ViewPager>(R.id.vp_person)?.adapter = personInfoViewPagerAdapter
                    findViewById<SlidingTabLayout>(R.id.tb_person)?.setViewPager(findViewById<ViewPager>(R.id.vp_person))
                    findViewById<SlidingTabLayout>(R.id.tb_person)?.setCurrentTab(
                            currentPosition, false
                    )
                    findViewById<ViewPager>(R.id.vp_person)?.currentItem = currentPosition
                }

                // Gender 1 and 2 set the matching online text and icon and update isMale. Any
                // other value uses the female online text and a gradient background, adds no icon
                // and leaves isMale unchanged.
                when (userInfo.gender) {

                    1 -> {
                        // 男人的主页
                        findViewById<TextView>(R.id.tv_online)?.text = "他现在在线"
                        val drawable: Drawable =
                                mContext.resources.getDrawable(R.drawable.common_icon_home_nan2)
                        // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                        // must be set or the icon gets zero size.
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        findViewById<TextView>(R.id.tv_user_age)?.setCompoundDrawables(
                                drawable,
                                null,
                                null,
                                null
                        )
                        findViewById<TextView>(R.id.tv_user_age)?.setBackgroundResource(R.drawable.rect_corner10_borderdddddd_ffffff)
                        isMale = true
                        // The verified badge is shown only when isRealPersonCert equals 3, and the
                        // same rule is used in all three branches.
                        findViewById<TextView>(R.id.user_auth)?.visibility = if (userInfo.isRealPersonCert == 3) View.VISIBLE else View.GONE
                    }

                    2 -> {
                        // 女人的主页
                        findViewById<TextView>(R.id.tv_online)?.text = "她现在在线"

                        val drawable: Drawable =
                                mContext.resources.getDrawable(R.drawable.common_icon_home_nv2)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        findViewById<TextView>(R.id.tv_user_age)?.setCompoundDrawables(
                                drawable,
                                null,
                                null,
                                null
                        )
                        findViewById<TextView>(R.id.tv_user_age)?.setBackgroundResource(R.drawable.rect_corner10_borderdddddd_ffffff)
                        isMale = false
                        findViewById<TextView>(R.id.user_auth)?.visibility = if (userInfo.isRealPersonCert == 3) View.VISIBLE else View.GONE
                    }

                    else -> {
                        findViewById<TextView>(R.id.tv_online)?.text = "她现在在线"
                        findViewById<TextView>(R.id.tv_user_age)?.setBackgroundResource(R.drawable.shape_gradient_9dp_colore786ff_de55ff)
                        findViewById<TextView>(R.id.user_auth)?.visibility = if (userInfo.isRealPersonCert == 3) View.VISIBLE else View.GONE
                    }
                }

                //设置隐藏头像
                if (findViewById<ImageView>(R.id.iv_hide_head) != null) {
                    ImageLoader.loadAvatar(
                            this@GSHomePageVMActivity,
                            userInfo.url,
                            findViewById<ImageView>(R.id.iv_hide_head),
                            userInfo.gender
                    )
                }

                //设置隐藏昵称
                findViewById<TextView>(R.id.tv_hide_name)?.text = userInfo.name

                // An empty video shows the static head image; otherwise initVideo starts playback
                // and its callback swaps the views.
                videoPath = userInfo.video
                headPic = userInfo.bigUrl
                if (videoPath.isNullOrEmpty()) {
                    findViewById<HallPlayerView>(R.id.video_head)?.visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_head)?.visibility = View.VISIBLE
                    if (findViewById<ImageView>(R.id.iv_head) != null) {
                        ImageLoader.loadHeadImage(
                                this@GSHomePageVMActivity,
                                headPic,
                                userInfo.gender,
                                findViewById<ImageView>(R.id.iv_head)
                        )
                    }
                } else {
                    // 加载视频
                    initVideo()
                }

                //当前是否在线
                findViewById<RelativeLayout>(R.id.rl_online)?.visibility = if (userInfo.isOnline || userInfo.isCalling) View.VISIBLE else View.INVISIBLE
                //设置在线状态
                if (!StringUtils.isEmpty(userInfo.statusTxt) && userInfo.isCalling) {
                    findViewById<TextView>(R.id.tv_online)?.text = userInfo.statusTxt
                }

                //设置状态icon
                if (!StringUtils.isEmpty(userInfo.status_icon) && findViewById<ImageView>(R.id.iv_online_icon) != null) {
                    ImageLoader.loadImage(this@GSHomePageVMActivity, userInfo.status_icon, findViewById<ImageView>(R.id.iv_online_icon))
                }


                //设置充值等级
                if (userInfo.recharge_level?.icon?.isBlank() == false) {
                    findViewById<ImageView>(R.id.iv_recharge)?.visibility = View.VISIBLE
                    if (findViewById<ImageView>(R.id.iv_recharge) != null)
                        ImageLoader.loadImage(
                                this@GSHomePageVMActivity, userInfo.recharge_level.icon, findViewById<ImageView>(
                                R.id.iv_recharge
                        )
                        )
                }

                // The bound like state is stored directly here, and showLikeState stores it again.
                likeState = userInfo.like_state
                showLikeState(userInfo.like_state)
            }
            // Set even for a cancelled user, which switches on the blacklist and ban checks in the
            // guard handlers.
            hasGetUserInfo = true

            // On the user's own page, the edit text, the moment-publish entry and no like or
            // add-buddy controls are shown; another user's page shows the reverse.
            if (isMe) {
                // 个人主页
                findViewById<ImageView>(R.id.iv_edit)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_edit)?.visibility = View.VISIBLE

                findViewById<ImageView>(R.id.iv_hide_edit)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_hide_edit)?.visibility = View.VISIBLE

                findViewById<ConstraintLayout>(R.id.rl_like)?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cons_add_buddy_two)?.visibility = View.GONE

                findViewById<ConstraintLayout>(R.id.cl_micblog_public)?.visibility = View.VISIBLE
            } else {
                // 别人的主页
                findViewById<ImageView>(R.id.iv_edit)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_edit)?.visibility = View.GONE

                findViewById<ImageView>(R.id.iv_hide_edit)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_hide_edit)?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cons_add_buddy_two)?.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.rl_like)?.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_micblog_public)?.visibility = View.GONE
            }


            // A missing blocked flag counts as not blocked.
            isBlocked = homePageInfo.userInfo.blocked == true

            // Each bind adds a new subscription. A blocked user is first offered removal from the
            // blacklist; otherwise the chat opens through confirm.
            ClickUtils.clicks(findViewById<RelativeLayout>(R.id.tv_send_text_msg)).subscribe {
                clickPos = 1
                if (isBlocked) {
                    CommonTipsDialog.show(this@GSHomePageVMActivity, content = "是否将对方移出黑名单", cancelTxt = resources.getString(R.string.dialog_cancel), cancelListener = {
                        it.dismiss()
                    }, confirmTxt = resources.getString(R.string.dialog_confirm), confirmListener = {
                        it.dismiss()
                        data?.let { info ->
                            viewModel.removeBlackList(info.id)
                        }
                    }).also {
                        //设置点击外部无法取消
                        it.setCanceledOnTouchOutside(false)
                        it.setCancelable(false)
                    }
                } else {
                    confirm()
                }
            }
            // Refused while GlobalData.isVideoChatting is set. Otherwise the same blacklist check
            // runs, and then the call uses the homePageInfo captured by this bind.
            ClickUtils.clicks(findViewById<RelativeLayout>(R.id.tv_send_video_msg)).subscribe {
                if (GlobalData.isVideoChatting) {
                    ToastUtils.showCenter("您正在视频聊天中，请稍后再试")
                    return@subscribe
                }
                clickPos = 2
                if (isBlocked) {
                    CommonTipsDialog.show(this@GSHomePageVMActivity, content = "是否将对方移出黑名单", cancelTxt = resources.getString(R.string.dialog_cancel), cancelListener = {
                        it.dismiss()
                    }, confirmTxt = resources.getString(R.string.dialog_confirm), confirmListener = {
                        it.dismiss()
                        data?.let { info ->
                            viewModel.removeBlackList(info.id)
                        }
                    }).also {
                        //设置点击外部无法取消
                        it.setCanceledOnTouchOutside(false)
                        it.setCancelable(false)
                    }
                } else {
                    jumpToVideoCallPage(homePageInfo)
                }
            }
            // Both menu buttons ask for the report state first; the reportState observer then
            // opens menuOnClick with the answer.
            if (findViewById<ImageView>(R.id.iv_edit) != null) {
                ClickUtils.clicks(findViewById<ImageView>(R.id.iv_edit)).subscribe {
                    data?.let { info ->
                        viewModel.queryReportState(info.id)
                    }
                }
                ClickUtils.clicks(findViewById<ImageView>(R.id.iv_hide_edit)).subscribe {
                    data?.let { info ->
                        viewModel.queryReportState(info.id)
                    }
                }
                ClickUtils.clicks(findViewById<TextView>(R.id.tv_edit)).subscribe {
                    // Accounts flagged in preferences cannot open the editor.
                    if (isProhibitEditInformation) {
                        ToastUtils.show("该账号存在异常，暂时无法进行操作，如有疑问请联系客服")
                        return@subscribe
                    }
                    startActivity(Intent(this@GSHomePageVMActivity, GSUserEditVMActivity::class.java))
                }
                // Same prohibition check as the visible edit button, applied to the collapsed-bar
                // copy.
                ClickUtils.clicks(findViewById<TextView>(R.id.tv_hide_edit)).subscribe {
                    if (isProhibitEditInformation) {
                        ToastUtils.show("该账号存在异常，暂时无法进行操作，如有疑问请联系客服")
                        return@subscribe
                    }
                    startActivity(Intent(this@GSHomePageVMActivity, GSUserEditVMActivity::class.java))
                }
            }

            (supportFragmentManager.findFragmentByTag("GSHomeIMAddBuddyDialog") as? GSIMAddBuddyDialog)?.dismiss()
        }
    }

    /**
     * 展示喜欢用户状态
     */
    private fun showLikeState(likeState: Int) {
        // States 0, 1 and 2 each set their own icon and text; any other value leaves the button
        // unchanged but is still stored. Only state 0 also sets iv_like to visible.
        when (likeState) {
            0 -> {
                //未喜欢
                findViewById<ImageView>(R.id.iv_like)?.setImageResource(R.drawable.ic_like2)
                findViewById<TextView>(R.id.tv_like_content)?.text = "喜欢Ta"
                findViewById<ImageView>(R.id.iv_like)?.visibility = View.VISIBLE
            }
            1 -> {
                //已喜欢
                findViewById<ImageView>(R.id.iv_like)?.setImageResource(R.drawable.ic_liked)
                findViewById<TextView>(R.id.tv_like_content)?.text = "已喜欢"
            }
            2 -> {
                //相互喜欢
                findViewById<ImageView>(R.id.iv_like)?.setImageResource(R.drawable.ic_like_each)
                findViewById<TextView>(R.id.tv_like_content)?.text = "相互喜欢"
            }
        }
        this.likeState = likeState
    }

    /**
     * Only states 1 and 2 give the toast, so a result of 0 stays silent.
     */
    private fun showLikeToast(likeState: Int) {
        if (likeState == 1 || likeState == 2) {
            ToastUtils.show("已喜欢")
        }
    }

    //展开头部，回到顶部
    private fun moveToTop() {
        // Resets the offset to 0 and expands with animation only when the header is not already at
        // offset 0 and the behavior is an AppBarLayout.Behavior.
        val params = findViewById<AppBarLayout>(R.id.abl).layoutParams as CoordinatorLayout.LayoutParams
        val behavior: CoordinatorLayout.Behavior<*>? =
                params.behavior

        if (behavior is AppBarLayout.Behavior) {
            val appBarLayoutBehavior = behavior as AppBarLayout.Behavior
            if (appBarLayoutBehavior.topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0)
                findViewById<AppBarLayout>(R.id.abl).setExpanded(true, true)
            }
        }

    }

    /**
     * Delivered on the main thread. Only four tags are handled: BLOCK_USER sets isBlocked,
     * user_chat_video prompts a call, OPEN_GUARD re-queries the guard, and
     * NEED_AUTHENTICATION_HOME prompts authentication.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun blockSuccess(messageEvent: GSEventBusBean) {
        if (messageEvent.tag == "BLOCK_USER") {
            isBlocked = true
        } else if (messageEvent.tag == "user_chat_video") {
            runOnUiThread {
                // The prompt appears only while this activity is in the foreground; confirming
                // clicks the video button, which runs its usual checks.
                if (ActivityUtils.isForeground(this, localClassName)) {
                    VideoChatTipsDialog.show(this, "", "", {
                        findViewById<RelativeLayout>(R.id.tv_send_video_msg)?.performClick()
                    }, {
                    })
                }
            }
        } else if (messageEvent.tag == "OPEN_GUARD") {
            //开启守护成功
            HandlerUtils.getHandler().postDelayed({
                // Re-queries the guard state 1000 ms after a guard is opened.
                viewModel.queryGuardState(userId)
            }, 1000L)
        } else if (messageEvent.tag == "NEED_AUTHENTICATION_HOME") {
            //去发起用户认证
            AuthTipsDialog.show(this, "主动聊天请先完成用户认证", {
                // Opens the same authentication prompt as error code 20015 in subscribe.
                jumpService.jumpToAuth(this, false, null)
            })
        }

    }

}
