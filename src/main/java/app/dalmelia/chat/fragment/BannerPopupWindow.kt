/*
 * Shows a floating banner carousel over an activity's window for a chat screen, and moves it up
 * and down when the keyboard opens or the user drags it. A caller stores data with setBanner and
 * then calls refreshBanners (setShowAllItems refreshes by itself). refreshBanners filters the
 * items, fills the GaiaBannerLayout, routes item clicks to JumpService or UriRouter, and then
 * shows or dismisses the window. KeyboardHeightListener and PopupTouchListener hold this window
 * and move it through animateOffset and update, keeping x at getPopupSize().x. Each method, and
 * the view and size lazies, first calls PatchProxy.proxy and returns its result instead of running
 * the body when isSupported is true.
 */
package app.dalmelia.chat.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.blankj.utilcode.util.ActivityUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.BannerItem
import com.garnevio.xiangyue.repository.source.api.BannerModel
import app.device.DensityUtil
import app.device.KeyboardListener
import app.jump.service.JumpService
import app.route.UriRouter
import org.koin.java.KoinJavaComponent

/**
 * activity is the context for inflation, screen measurement and navigation; chatParams supplies
 * targetId, name and portrait for jump_type 4 clicks.
 */
class BannerPopupWindow(
    internal val activity: Activity,
    private val chatParams: ChatComeParams
) : PopupWindow(activity) {

    /**
     * Koin resolves JumpService only on the first getChatHelper() call, which happens when a
     * jump_type 2 or 4 banner is clicked.
     */
    private val chatHelper: Lazy<JumpService> = KoinJavaComponent.inject(JumpService::class.java)
    /**
     * Inflated with no parent, so the layout's root params are not applied; the window's size
     * comes from the WRAP_CONTENT values set in init.
     */
    internal val contentView: View = LayoutInflater.from(activity).inflate(R.layout.imchat_popupwindow_layout, null, false)
    private val bannerLayout: Lazy<GaiaBannerLayout> = lazy {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1600, arrayOf(), GaiaBannerLayout::class.java)
        if (proxy.isSupported) {
            return@lazy proxy.result as GaiaBannerLayout
        }
        contentView.findViewById(R.id.im_banner)
    }
    private val closeButton: Lazy<ImageView> = lazy {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1601, arrayOf(), ImageView::class.java)
        if (proxy.isSupported) {
            return@lazy proxy.result as ImageView
        }
        contentView.findViewById(R.id.im_banner_close)
    }
    private val screenSize: Lazy<Size> = lazy {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1604, arrayOf(), Size::class.java)
        if (proxy.isSupported) {
            return@lazy proxy.result as Size
        }
        val point = DensityUtil.getScreenSize(activity)
        Size(point.x, point.y)
    }
    /**
     * The point is passed as the x and y offsets to showAtLocation and update, not used as a width
     * or height. For example, on a 1080×2340 screen where dp2px gives 231 and 660, it is (849,
     * 1680). Being lazy, it is computed once and later screen changes are not picked up.
     */
    private val popupSize: Lazy<Point> = lazy {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1602, arrayOf(), Point::class.java)
        if (proxy.isSupported) {
            return@lazy proxy.result as Point
        }
        val width = getScreenSize().width - DensityUtil.dp2px(activity, 77.0f)
        val height = getScreenSize().height - DensityUtil.dp2px(activity, 220.0f)
        Point(width, height)
    }

    /**
     * Null until setBanner is called; while it is null, refreshBanners dismisses the window.
     */
    private var banner: BannerModel? = null
    /**
     * When false, refreshBanners drops items whose jump_type is 4.
     */
    private var showAllItems = false

    init {
        width = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        setContentView(contentView)
        // ColorDrawable(0) is fully transparent, so only the inflated content is visible.
        setBackgroundDrawable(ColorDrawable(0))
        bindCloseButton()
        installTouchInterceptor()
        // The keyboard listener is registered only if the activity is alive when the window is
        // constructed.
        observeKeyboard()
    }

    private fun getChatHelper(): JumpService {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1606, arrayOf(), JumpService::class.java)
        if (proxy.isSupported) {
            return proxy.result as JumpService
        }
        return chatHelper.value
    }

    internal fun getPopupSize(): Point {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1610, arrayOf(), Point::class.java)
        if (proxy.isSupported) {
            return proxy.result as Point
        }
        return popupSize.value
    }

    private fun getScreenSize(): Size {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1609, arrayOf(), Size::class.java)
        if (proxy.isSupported) {
            return proxy.result as Size
        }
        return screenSize.value
    }

    private fun getBannerLayout(): GaiaBannerLayout {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1607, arrayOf(), GaiaBannerLayout::class.java)
        if (proxy.isSupported) {
            return proxy.result as GaiaBannerLayout
        }
        return bannerLayout.value
    }

    private fun getCloseButton(): ImageView {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1608, arrayOf(), ImageView::class.java)
        if (proxy.isSupported) {
            return proxy.result as ImageView
        }
        return closeButton.value
    }

    /**
     * Only stores the model; nothing is redrawn until refreshBanners runs.
     */
    fun setBanner(banner: BannerModel) {
        if (PatchProxy.proxy(arrayOf(banner), this, changeQuickRedirect, false, 1614, arrayOf(BannerModel::class.java), Void::class.java).isSupported) {
            return
        }
        this.banner = banner
    }

    fun setShowAllItems(showAllItems: Boolean) {
        if (PatchProxy.proxy(arrayOf(showAllItems), this, changeQuickRedirect, false, 1615, arrayOf(Boolean::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // Storing the flag and rebuilding at once means toggling it can show or dismiss the
        // window.
        this.showAllItems = showAllItems
        refreshBanners()
    }

    fun refreshBanners() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1616, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // Copied to a local so the null check and the later use see the same reference.
        val currentBanner = banner
        val filteredList: List<BannerItem>? = when {
            currentBanner == null -> null
            else -> {
                currentBanner.list
            }
        }
        // 未开启 showAllItems 时过滤掉 jump_type 为 4 的条目
        val arrayList: List<BannerItem>? = when {
            filteredList == null -> null
            else -> {
                filteredList.filter { showAllItems || it.jump_type != 4 }
            }
        }
        // Any exception while configuring the layout is swallowed; the show-or-dismiss decision
        // below still runs.
        try {
            if (arrayList != null && arrayList.isNotEmpty()) {
                getBannerLayout().removeAllViews()
                // With one banner, the indicator and autoplay are off; with two or more, both are
                // on.
                getBannerLayout().setShowIndicator(arrayList.size > 1)
                getBannerLayout().setAutoPlay(arrayList.size > 1)
                getBannerLayout().setItemType(4)
                getBannerLayout().setNoScroll(true)
                // Only banner_url is passed, in the order of the filtered arrayList, so a click
                // index maps back to the same item in that list.
                getBannerLayout().setBannerData(arrayList.map { it.banner_url }, "")
                getBannerLayout().setOnBannerItemClickListener { index, _ ->
                    if (index < arrayList.size) {
                        val item = arrayList[index]
                        when (item.jump_type) {
                            2 -> if (item.jump_url.isNotEmpty()) {
                                getChatHelper().openUrl(activity, item.jump_url)
                            }
                            3 -> if (item.jump_url.isNotEmpty()) {
                                UriRouter.route(activity, Uri.parse(item.jump_url))
                            }
                            4 -> {
                                // If no activity can be found from the context, the click does
                                // nothing.
                                val targetActivity = ActivityUtils.getActivityByContext(activity)
                                if (targetActivity != null) {
                                    getChatHelper().openWithTarget(targetActivity, chatParams.targetId, chatParams.name, chatParams.portrait, 15, 10001)
                                }
                            }
                        }
                    }
                }
            }
        } catch (ignore: Exception) {
        }
        // "Empty" covers both a missing banner and a list where every item was filtered out; in
        // either case the window is dismissed.
        if (arrayList == null || arrayList.isEmpty()) {
            dismiss()
        } else if (!isShowing) {
            val findActivity = ActivityUtils.getActivityByContext(activity)
            if (findActivity != null && ActivityUtils.isActivityAlive(findActivity)) {
                // The activity's decorView is the anchor, which is why an alive activity is
                // required; gravity 0 places the window at the getPopupSize() offsets.
                showAtLocation(findActivity.window.decorView, 0, this.getPopupSize().x, this.getPopupSize().y)
            }
        }
    }

    internal fun animateOffset(from: Int, to: Int) {
        if (PatchProxy.proxy(arrayOf(Integer.valueOf(from), Integer.valueOf(to)), this, changeQuickRedirect, false, 1612, arrayOf(Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // Equal values return early, so no animator is created.
        if (from == to) {
            return
        }
        val animator = ValueAnimator.ofInt(from, to)
        animator.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            // Each frame moves only y; -1 keeps the current width and height, and true forces the
            // update.
            update(this@BannerPopupWindow.getPopupSize().x, animatedValue, -1, -1, true)
        }
        animator.duration = 200
        animator.start()
    }

    private fun bindCloseButton() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1613, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // dismiss leaves banner set, so a later refreshBanners can show the window again.
        getCloseButton().setOnClickListener {
            dismiss()
        }
    }

    private fun observeKeyboard() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1611, arrayOf(), Void::class.java).isSupported) {
            return
        }
        if (ActivityUtils.isActivityAlive(activity)) {
            // The KeyboardListener instance is not stored here; keyboard changes reach
            // KeyboardHeightListener, which calls animateOffset.
            KeyboardListener(activity, KeyboardHeightListener(this))
        }
    }

    /**
     * 拖拽时只改变 popup 的纵向位置。
     */
    private fun installTouchInterceptor() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1617, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // PopupTouchListener's body returns false, so touches still reach the banner and the close
        // button after the window is moved.
        setTouchInterceptor(PopupTouchListener(this))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
