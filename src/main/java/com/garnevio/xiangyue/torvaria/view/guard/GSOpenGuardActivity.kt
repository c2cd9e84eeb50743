/*
 * Lets the user pay gold for a guard term with another user, or extend one that is still running,
 * and then closes itself. onCreate registers with EventBus and calls initView. initView injects
 * the route extras, binds the grid adapter to the shared list, wires the click handlers and starts
 * two independent requests: getData fills the list and the remaining-time header, and
 * getIsInvisible sets isInvisible. The buy button takes the flagged item from getSelectItem and
 * asks for confirmation. openGuard then buys it, posts events and closes on success, or opens the
 * recharge dialog on error code 40007. onDestroy dismisses that dialog and unregisters from
 * EventBus.
 */
package com.garnevio.xiangyue.torvaria.view.guard

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.ui.dialog.RmTipsDialog
import app.ui.dialog.SingleButtonDialog
import app.common.user.UserManager
import app.common.event.EventMessage as GSEventBusBean
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.widget.CircleImageView
import app.finance.recharge.ImRechargeDialog
import app.device.ToastUtils
import app.font.FontCache
import app.activity.stack.ActivityStackManager
import com.garnevio.xiangyue.repository.source.api.BuyGuardListRequestBody
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.OpenGuardItem
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import homepage.guard.adapter.OpenGuardAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.java.KoinJavaComponent.inject
import app.log.Logger2

/**
 * The fields below are filled from the route extras by GSOpenGuardActivity$$ARouter$$Autowired
 * when initView calls ARouter's inject. Until then they hold their defaults.
 */
@Route(path = "/user/guard_open")
class GSOpenGuardActivity : BaseActivity() {

    /**
     * Stays "" when the "photo" extra is missing. It is passed to loadImage for the peer avatar.
     */
    @Autowired
    @JvmField
    var photo: String = ""

    /**
     * Stays 0 when "peerUid" is missing. It is sent with all three requests and with both posted
     * events.
     */
    @Autowired(name = "peerUid")
    @JvmField
    var peer_uid: Long = 0

    @Autowired(name = "nickName")
    @JvmField
    var nickName: String = ""

    /**
     * Forwarded only to the recharge dialog.
     */
    @Autowired(name = "from")
    @JvmField
    var from: Int = 0

    /**
     * The adapter holds this same list instance, so getData appends in place and notifies instead
     * of handing over a new list.
     */
    private lateinit var openGuardAdapter: OpenGuardAdapter
    /**
     * Filled only by getData. The chosen item is found through its is_default flag, not through a
     * stored index.
     */
    var list: MutableList<OpenGuardItem> = mutableListOf()

    /**
     * Kept so that onDestroy and the event handler can dismiss the dialog.
     */
    var rechargeDialog: ImRechargeDialog? = null

    /**
     * Set only when getData reports a value above 0, and it then switches the confirm text to the
     * extension wording. It stays 0 if the request fails or returns no data.
     */
    var remainder: Int = 0

    /**
     * Set asynchronously by getIsInvisible. If that request has not finished or has failed when a
     * purchase succeeds, the extra dialog in openGuard is skipped.
     */
    var isInvisible: Boolean = false

    private val userApi: GSUserApi by inject(GSUserApi::class.java)

    override fun getLayoutId(): Int {
        return R.layout.activity_open_guard
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When a ChangeQuickRedirect is installed and PatchProxy reports the call as supported,
        // the method returns without running its own body. Every method here except getLayoutId
        // opens with this same check.
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                it,
                false,
                4478,
                arrayOf(Bundle::class.java),
                Void::class.java
            )
            if (patchProxy.isSupported) {
                return
            }
        }
        super.onCreate(savedInstanceState)
        window?.addFlags(1024)
        window?.setLayout(-1, -2)
        // Registering here matches the unregister in onDestroy. showMaleTaskDialog only receives
        // events while registered.
        EventBus.getDefault().register(this)
        initView()
    }



    private fun initView() {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(
                arrayOf(),
                this,
                it,
                false,
                4479,
                arrayOf(),
                Void::class.java
            )
            if (patchProxy.isSupported) {
                return
            }
        }
        // Must run before photo is read below and before getData and getIsInvisible send peer_uid,
        // otherwise they see the defaults.
        ARouter.getInstance().inject(this)
        // Set up front, so the caller gets RESULT_OK whichever way the screen closes.
        setResult(Activity.RESULT_OK)
        findViewById<RecyclerView>(R.id.rv_reason).layoutManager = GridLayoutManager(this, 3)

        openGuardAdapter = OpenGuardAdapter(this)
        openGuardAdapter.setItems(list)
        findViewById<RecyclerView>(R.id.rv_reason).adapter = openGuardAdapter

        // The adapter reports the tapped position, and clickItem shows that item's price.
        openGuardAdapter.onItemClick = { position: Int ->
            clickItem(position)
        }

        Logger2.info("KK", "获取到的头像:$photo")
        // hostType and mType are always opposite: a host passes 1 for their own avatar and 2 for
        // the peer, and a non-host passes the reverse.
        val hostType = if (UserManager.getInstance().isHost()) {
            1
        } else {
            2
        }
        val mType = if (UserManager.getInstance().isHost()) {
            2
        } else {
            1
        }
        findViewById<CircleImageView>(R.id.iv_logo).loadImage(photo, mType)
        // The non-null assertions throw if UserManager has no user or the user has no profile.
        findViewById<CircleImageView>(R.id.iv_logo_self).loadImage(((UserManager.getInstance().getUser() as UserInfo?)!!.profile as GSProfile?)!!.portrait, hostType)

        val typeface = FontCache.getInstance().loadDefaultTypeface(
            assets
        )
        findViewById<TextView>(R.id.tv_CoinCount).typeface = typeface
        RxViews.clicks(findViewById<ImageView>(R.id.iv_close))
            .subscribe {
                finishWithCleanup()
                overridePendingTransition(R.anim.dialog_bottom_out, 0)
            }

        RxViews.clicks(findViewById<TextView>(R.id.tv_open_guard))
            .subscribe {
                // This is null while the list is empty, for example before getData returns, or
                // when no item has is_default set to 1.
                var item = getSelectItem()
                if (item != null) {
                    // Both wordings quote item.day and item.gold. remainder above 0 picks the
                    // extend text, otherwise the text for forming a new term is used.
                    var content = if (remainder > 0) {
                        "确定延长守护"+item.day+"天？将消耗"+item.gold+"金币"
                    } else {
                        "确定结成守护"+item.day+"天？将消耗"+item.gold+"金币"
                    }

                  var  dialog = RmTipsDialog.showTipsDialog(
                      this@GSOpenGuardActivity,
                        content = content,
                      cancelBtnText = resources.getString(R.string.dialog_cancel),
                      cancelListener = {
                            dialog: Dialog ->dialog.dismiss()
                        },
                        btnText = resources.getString(R.string.dialog_confirm),
                      listener = {
                                dialog: Dialog ->dialog.dismiss()
                            openGuard()
                        }
                    )
                    // The dialog can only be closed with its buttons. Confirm dismisses it and
                    // then calls openGuard, which reads the selection again.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                } else {
                    ToastUtils.show("请选中守护时间")
                }
            }

        // Clicks on the bottom panel are consumed without any action
        RxViews.clicks(findViewById<ConstraintLayout>(R.id.clOpenGuardBottom))
            .subscribe {

            }

        // Tapping the outer layout closes the screen with the same exit animation as the close
        // icon.
        RxViews.clicks(findViewById<RelativeLayout>(R.id.rlOpenGuard))
            .subscribe {
                finishWithCleanup()
                overridePendingTransition(R.anim.dialog_bottom_out, 0)
            }

        // Both requests are launched on lifecycleScope without waiting for each other, so either
        // may finish first.
        getData()
        getIsInvisible()

    }

    private fun openGuard() {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(
                arrayOf(),
                this, it, false, 4483, arrayOf(), Void::class.java
            )
            if (patchProxy.isSupported) {
                return
            }
        }
        // The handler only shows a toast, so a failed or throwing request ends with no state
        // change.
        lifecycleScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            ToastUtils.show("网络异常，请确认守护状态后再试")
        }) {
            // The item is looked up again at request time, so a null result here gives the same
            // toast as the button does.
            val item = getSelectItem()
            if (item != null) {
                // The body carries the peer, the item id and the item's gold price as listed.
                val body = BuyGuardListRequestBody(peer_uid, item.id, item.gold)
                // The network call runs on the IO dispatcher. The response is handled back in
                // lifecycleScope's context, where views are touched.
                val response = withContext(Dispatchers.IO) {
                    userApi.buyGuard(body)
                }

                if(response.isSuccess()) {
                    ToastUtils.show("守护成功")
                    // When isInvisible is true, the closing steps wait for the single-button
                    // dialog to be dismissed. CANCLE_IS_INVISIBLE is posted before finishing and
                    // OPEN_GUARD after it, both with the peer uid as a string.
                    if(isInvisible) {
                        SingleButtonDialog.showDialog(
                            this@GSOpenGuardActivity,
                            dismissListener = {
                                isInvisible = false
                                EventBus.getDefault().post(
                                    GSEventBusBean(
                                        "CANCLE_IS_INVISIBLE",
                                        peer_uid.toString()
                                    )
                                )
                                finishWithCleanup()
                                EventBus.getDefault().post(GSEventBusBean("OPEN_GUARD", peer_uid.toString()))
                                overridePendingTransition(R.anim.dialog_bottom_out, 0)
                            })
                    } else {
                        finishWithCleanup()
                        EventBus.getDefault().post(GSEventBusBean("OPEN_GUARD", peer_uid.toString()))
                        overridePendingTransition(R.anim.dialog_bottom_out, 0)
                    }

                } else {
                    // Error code 40007 shows the server message and also opens the recharge
                    // dialog. Any other error only shows the message.
                    if(response.dm_error==40007) {
                        ToastUtils.show(response.error_msg)
                        goRecharge()
                    } else {
                        ToastUtils.show(response.error_msg)
                    }
                }
            } else {
                ToastUtils.show("请选中守护时间")
            }

        }
    }

    private fun clickItem(position: Int) {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(arrayOf(position), this, it, false, 4481, arrayOf(
                    Int::class.javaObjectType
                ), Void::class.java)
            if (patchProxy.isSupported) {
                return
            }
        }
        // The price comes from the tapped position. getSelectItem still looks only at is_default
        // flags, so what gets bought depends on the adapter keeping those flags current.
        findViewById<TextView>(R.id.tv_CoinCount).text = list[position].gold.toString()
        // Rebinds every cell so that all of them redraw their state.
        openGuardAdapter.notifyDataSetChanged()
    }

    private fun getData() {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(
                arrayOf(),
                this,
                it,
                false,
                4486,
                arrayOf(),
                Void::class.java
            )
            if (patchProxy.isSupported) {
                return
            }
        }
        lifecycleScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            ToastUtils.show("守护时长加载失败，请稍后重试")
        }) {
            val response = withContext(Dispatchers.IO) {
                userApi.getOpenGuardList(peer_uid)
            }
            // With null data the screen keeps its layout defaults and an empty list.
            if(response.data!=null) {
                var data = response.data!!
                // At 0 or below, remainder keeps its previous value, which is 0 on the first load.
                if(data.remainder>0) {
                    remainder = data.remainder
                    findViewById<LinearLayout>(R.id.tv_open_guard_last_time).visibility = View.VISIBLE
                    formatLastTime(data.remainder.toLong())
                    findViewById<TextView>(R.id.tv_open_guard).text = "延长守护"
                    findViewById<TextView>(R.id.tv_open_guard_tip).text = "延长你们的守护伴侣关系"
                    findViewById<ImageView>(R.id.iv_open_guard_permission).setImageResource(R.drawable.ic_open_guard_get)
                } else {
                    findViewById<LinearLayout>(R.id.tv_open_guard_last_time).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_open_guard).text = "守护Ta"
                    findViewById<ImageView>(R.id.iv_open_guard_permission).setImageResource(R.drawable.ic_open_guard_permission)
                }
                // Items are appended to whatever the list already holds rather than replacing it.
                if(data.list!=null && data.list.isNotEmpty()) {
                    list.addAll(data.list)
                    openGuardAdapter.notifyDataSetChanged()
                    // Shows the price of the item that arrives flagged as default, if there is
                    // one.
                    var item = getSelectItem()
                    if(item!=null ){
                        findViewById<TextView>(R.id.tv_CoinCount).text = item.gold.toString()
                    }
                }
            }

        }

    }

    fun getIsInvisible() {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(arrayOf(), this, it, false, 4484, arrayOf(), Void::class.java)
            if (patchProxy.isSupported) {
                return
            }
        }
        // The handler is empty, so a throwing request leaves isInvisible at false without telling
        // the user.
        lifecycleScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->

        }) {
            val response = withContext(Dispatchers.IO) {
                userApi.getInvisibleStatus(UserManager.getInstance().uid, peer_uid)
            }
            if (response.isSuccess()) {
                // Null data or a null status both give false.
                isInvisible = response.data?.status == true
            } else {
                ToastUtils.show(response.error_msg)
            }
        }

    }

    private fun formatLastTime(lastTime:Long) {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(arrayOf(lastTime), this, it, false, 4480, arrayOf(
                    Long::class.javaObjectType
                ), Void::class.java)
            if (patchProxy.isSupported) {
                return
            }
        }

        // lastTime is split as seconds. For example, 90061 gives day 1, hour 25-24=1, min
        // 1501-1440-60=1 and s 90061-86400-3600-60=1. s is only logged.
        val day = lastTime / (24 * 60 * 60)// 天
        val hour = (lastTime / (60 * 60) - day * 24)
        val min = ((lastTime / (60)) - day * 24 * 60 - hour * 60)
        val s = (lastTime - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60)
        Logger2.info("KK", "ss:"+day+"天"+hour+"小时"+min+"分"+s+"秒")

        // Each unit is hidden only when it and every larger unit are 0. So 86400 shows day 1 and
        // hour 0, while the minute field is hidden because min is 0.
        if(day<=0) {
            findViewById<TextView>(R.id.tv_last_time_day).visibility = View.GONE
            findViewById<TextView>(R.id.tv_last_time_day_tip).visibility = View.GONE
        }else {
            findViewById<TextView>(R.id.tv_last_time_day).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_last_time_day).text = day.toString()
            findViewById<TextView>(R.id.tv_last_time_day_tip).visibility = View.VISIBLE
        }
        if(day<=0 && hour<=0) {
            findViewById<TextView>(R.id.tv_last_time_hour).visibility = View.GONE
            findViewById<TextView>(R.id.tv_last_time_hour_tip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_last_time_hour).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_last_time_hour).text = hour.toString()
            findViewById<TextView>(R.id.tv_last_time_hour_tip).visibility = View.VISIBLE

        }
        // Under a minute left hides the minutes and sets the tip text. In the other branch a zero
        // minute count is hidden, and the tip text is left as it was.
        if(day<=0 && hour<=0 && min <=0) {
            findViewById<TextView>(R.id.tv_last_time_min).visibility = View.GONE
            findViewById<TextView>(R.id.tv_last_time_min_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_last_time_tip).text = "即将过期"
        } else {
            if(min<=0) {
                findViewById<TextView>(R.id.tv_last_time_min).visibility = View.GONE
                findViewById<TextView>(R.id.tv_last_time_min_tip).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_last_time_min).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_last_time_min).text = min.toString()
                findViewById<TextView>(R.id.tv_last_time_min_tip).visibility = View.VISIBLE
            }
        }


    }

    private fun getSelectItem() : OpenGuardItem? {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(arrayOf(), this, it, false, 4482, arrayOf(), OpenGuardItem::class.java)
            if (patchProxy.isSupported) {
                return patchProxy.result as OpenGuardItem?
            }
        }

        // The loop does not stop early, so if several items are flagged the last one wins. With no
        // flagged item, or an empty list, the result is null.
        var selectItem: OpenGuardItem? = null
        list.forEach {
            if(it.is_default==1) {
                selectItem = it
            }
        }
        return selectItem
    }

    fun goRecharge() {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(arrayOf(), this, it, false, 4485, arrayOf(), Void::class.java)
            if (patchProxy.isSupported) {
                return
            }
        }

        // Each call builds a new dialog and replaces the stored reference.
        rechargeDialog = ImRechargeDialog(this)
        rechargeDialog?.peer_id = peer_uid
        rechargeDialog?.from = from
        rechargeDialog?.show()
    }

    override fun onDestroy() {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(
                arrayOf(),
                this,
                it,
                false,
                4488,
                arrayOf(),
                Void::class.java
            )
            if (patchProxy.isSupported) {
                return
            }
        }
        // Dismissed here so the dialog does not stay open after the activity is destroyed.
        rechargeDialog?.dismiss()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. It reacts only to the two tags below and ignores every other event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showMaleTaskDialog(eventBus: GSEventBusBean) {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(arrayOf(eventBus), this, it, false, 4487, arrayOf(
                    GSEventBusBean::class.java
                ), Void::class.java)
            if (patchProxy.isSupported) {
                return
            }
        }
        // exchange_background always closes the screen. mixvideo_release_reopen closes it only
        // when this activity is at the top of the stack.
        if (eventBus.tag == "exchange_background") {
            rechargeDialog?.dismiss()
            finishWithCleanup()
        } else if (eventBus.tag == "mixvideo_release_reopen" && ActivityStackManager.getInstance().getTopActivity() == this) {
            rechargeDialog?.dismiss()
            finishWithCleanup()
        }
    }

    /**
     * Static and shared by all instances. While it is null, every guard check falls through to the
     * method's normal body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
