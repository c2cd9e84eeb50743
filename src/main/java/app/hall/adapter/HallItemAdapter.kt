/*
 * Binds one hall list row from a HallItemModel and routes taps on that row to chat, to the
 * listener or to authentication dialogs. convert picks one of two layouts inside the same row by
 * the signed-in user's gender: the male layout shows distance, location, sign and a say-hello
 * button whose icon depends on item.operate and chatUid, and the female layout shows avatar and
 * location. A tap on the say-hello button goes through onItemAction, and a row click goes through
 * onClick to startChat; both end in openChat or a direct jumpToImChat. markSayHiSent sets operate
 * to 2 on matching rows, records chatUid, stores the state and rebinds the whole list so convert
 * shows the new icon.
 */
package app.hall.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.commoncomponent.widget.RoundImageView
import com.garnevio.xiangyue.repository.source.api.HallItemModel
import app.ui.dialog.AuthTipsDialog
import app.event.EventPoster
import app.common.event.model.ChatStartEvent
import app.event.model.MatchEnterEvent
import app.event.model.SayHiEvent
import app.common.util.ImageLoadUtils
import app.device.DensityUtil
import app.device.PrefStore
import app.device.StringUtils
import app.device.put
import app.common.user.UserManager
import app.flow.ext.clickWithScope
import app.videochat.state.VideoChatState
import app.jump.service.JumpService
import app.hall.home.HallRefresher
import com.opensource.svgaplayer.SVGAParser
import org.koin.java.KoinJavaComponent
import com.chad.library.adapter.base.binder.QuickItemBinder

/**
 * listener receives say-hello taps from male viewers on rows whose operate is not 2; every other
 * path is handled inside this binder.
 */
class HallItemAdapter(
    private val listener: HallItemListener
) : QuickItemBinder<HallItemModel>() {

    /**
     * Uid last passed to markSayHiSent, null until then. convert compares it as a string with each
     * row's uid to pick the row that plays the go-to-chat animation instead of the static
     * send-message icon.
     */
    var chatUid: String? = null

    /**
     * Resolved from Koin on first access through getViewModel, so the lookup happens only when a
     * tap needs a jump.
     */
    private val viewModel: Lazy<JumpService> = KoinJavaComponent.inject(JumpService::class.java)

    override fun getLayoutId(): Int =
        com.garnevio.xiangyue.privetix.R.layout.new_item_hall_view

    /**
     * Rows are recycled, so each branch sets both the visibility and the content of the views it
     * owns; a view left untouched keeps the previous item's state.
     */
    override fun convert(holder: BaseViewHolder, item: HallItemModel) {
        val v = holder.itemView
        // A row without userInfo is cleared of the previous item's name, avatar and say-hello.
        val user = item.userInfo ?: run {
            v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtName).text = ""
            v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtNameFemale).text = ""
            v.findViewById<RoundImageView>(com.garnevio.xiangyue.privetix.R.id.imgPhoto).setImageDrawable(null)
            v.findViewById<RoundImageView>(com.garnevio.xiangyue.privetix.R.id.imgPhotoFemale).setImageDrawable(null)
            v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.say_hello).visibility = View.GONE
            v.findViewById<SVGAImageView>(com.garnevio.xiangyue.privetix.R.id.svg_say_hello).visibility = View.GONE
            return
        }

        v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtName).text = user.nick ?: ""
        v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtNameFemale).text =
            user.nick ?: ""

        // An unparseable nick_color makes Color.parseColor throw, which is swallowed here and
        // leaves the recycled view's previous color in place.
        if (!TextUtils.isEmpty(user.nick_color)) {
            try {
                v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtName).setTextColor(Color.parseColor(user.nick_color))
                v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtNameFemale).setTextColor(
                    Color.parseColor(user.nick_color)
                )
            } catch (e: Exception) {
            }
        } else {
            // An empty nick_color resets both name views to black so a recycled row does not keep
            // another user's color.
            v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtName).setTextColor(Color.parseColor("#000000"))
            v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtNameFemale).setTextColor(
                Color.parseColor("#000000")
            )
        }

        // 在线图标
        if (!StringUtils.isEmpty(item.onlineInfo?.status_icon)) {
            // A non-empty status_icon is loaded as an image; otherwise the bundled online icon is
            // shown.
            ImageLoadUtils.loadImage(
                context, item.onlineInfo?.status_icon,
                v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.ivOnlineIcon)
            )
        } else {
            v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.ivOnlineIcon)
                .setImageResource(com.garnevio.xiangyue.privetix.R.drawable.icon_online)
        }

        // 在线标签
        if (StringUtils.isEmpty(item.onlineInfo?.statusTxt)) {
            // The tag is hidden when statusTxt is null or empty, and shown with that text
            // otherwise.
            v.findViewById<RelativeLayout>(com.garnevio.xiangyue.privetix.R.id.rlOnlineTag).visibility =
                View.GONE
        } else {
            v.findViewById<RelativeLayout>(com.garnevio.xiangyue.privetix.R.id.rlOnlineTag).visibility =
                View.VISIBLE
            v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtOnlineTag).text =
                item.onlineInfo?.statusTxt
        }

        // Both age views are set whatever the branch; age 23 becomes "23" followed by the year
        // string resource.
        v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtAge).text =
            user.age.toString() + context.getString(com.garnevio.xiangyue.privetix.R.string.year)
        v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtAgeFemale).text =
            user.age.toString() + context.getString(com.garnevio.xiangyue.privetix.R.string.year)

        // 头像背景
        if (StringUtils.isEmpty(user.portrait_bg)) {
            v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.iv_portrait_bg).visibility =
                View.GONE
        } else {
            v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.iv_portrait_bg).visibility =
                View.VISIBLE
            ImageLoadUtils.loadImage(
                context, user.portrait_bg,
                v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.iv_portrait_bg)
            )
        }

        // The branch depends on the signed-in viewer's gender, not on the gender of the user in
        // the row.
        if (UserManager.getInstance().isMale()) {
            v.findViewById<CardView>(com.garnevio.xiangyue.privetix.R.id.cardView).setRadius(
                DensityUtil.dpToPx(context, 5f).toFloat()
            )
            v.findViewById<ConstraintLayout>(com.garnevio.xiangyue.privetix.R.id.cl_hall_female).visibility =
                View.GONE
            v.findViewById<ConstraintLayout>(com.garnevio.xiangyue.privetix.R.id.cl_hall_male).visibility =
                View.VISIBLE
            v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.say_hello).visibility =
                View.VISIBLE

            // item.userInfo is the same user already checked non-null at the top of convert.
            if (StringUtils.isEmpty(item.userInfo!!.position_desc)) {
                v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtDistance).visibility =
                    View.GONE
            } else {
                v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtDistance).visibility =
                    View.VISIBLE
                v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtDistance).text =
                    item.userInfo!!.position_desc
            }


            v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtAge).visibility =
                View.VISIBLE
            ImageLoadUtils.loadGenderAvatar(
                context, user.portrait, 2,
                v.findViewById<RoundImageView>(com.garnevio.xiangyue.privetix.R.id.imgPhoto)
            )

            // 归属地
            if (user.location.isNullOrEmpty() || "未知" == user.location) {
                // Location is hidden when it is null, empty or equal to the literal 未知.
                v.findViewById<LinearLayout>(com.garnevio.xiangyue.privetix.R.id.llLocation).visibility =
                    View.GONE
            } else {
                v.findViewById<LinearLayout>(com.garnevio.xiangyue.privetix.R.id.llLocation).visibility =
                    View.VISIBLE
                v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtLocation).text =
                    user.location
            }
            // An empty or null sign shows a fixed placeholder line instead.
            v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.jyxy).text =
                if (user.sign.isNullOrEmpty()) "暂无交友宣言" else user.sign

            // 打招呼状态
            if (item.operate != 2) {
                // operate 2 is the value markSayHiSent writes; any other value shows the say-hello
                // icon and hides the animation view.
                v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.say_hello).visibility =
                    View.VISIBLE
                v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.say_hello)
                    .setImageResource(com.garnevio.xiangyue.privetix.R.drawable.home_say_hello_icon)
                v.findViewById<SVGAImageView>(com.garnevio.xiangyue.privetix.R.id.svg_say_hello).visibility =
                    View.GONE
            } else {
                // Only the row whose uid string equals chatUid plays the asset animation, so uid
                // 1001 matches chatUid "1001"; other rows with operate 2 show the send-message
                // icon.
                if (chatUid != null && user.uid.toString() == chatUid) {
                    // The decoded result arrives in SvgaParseCallback, which gets the row view and
                    // this binder; what it shows is decided there.
                    SVGAParser.shareParser()
                        .decodeFromAssets("home_gotochat.svga", SvgaParseCallback(v, this@HallItemAdapter))
                } else {
                    v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.say_hello).visibility =
                        View.VISIBLE
                    v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.say_hello)
                        .setImageResource(com.garnevio.xiangyue.privetix.R.drawable.home_send_msg_icon)
                    v.findViewById<SVGAImageView>(com.garnevio.xiangyue.privetix.R.id.svg_say_hello).visibility =
                        View.GONE
                }
            }

            // 打招呼按钮点击
            v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.say_hello).clickWithScope {
                // The click handler is set again on each bind, so it captures this row's current
                // item rather than one from a recycled row.
                onItemAction(item)
            }

        } else {
            // Female viewers get no say-hello button and no distance; the row click through
            // onClick is their only way into chat from this row.
            v.findViewById<CardView>(com.garnevio.xiangyue.privetix.R.id.cardView).setRadius(
                DensityUtil.dpToPx(context, 5f).toFloat()
            )
            v.findViewById<ConstraintLayout>(com.garnevio.xiangyue.privetix.R.id.cl_hall_female).visibility =
                View.VISIBLE
            v.findViewById<ConstraintLayout>(com.garnevio.xiangyue.privetix.R.id.cl_hall_male).visibility =
                View.GONE
            v.findViewById<ImageView>(com.garnevio.xiangyue.privetix.R.id.say_hello).visibility =
                View.GONE
            v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtDistanceFemale).visibility =
                View.GONE

            ImageLoadUtils.loadGenderAvatar(
                context, user.portrait, 1,
                v.findViewById<RoundImageView>(com.garnevio.xiangyue.privetix.R.id.imgPhotoFemale)
            )

            // 归属地
            if (user.location.isNullOrEmpty() || "未知" == user.location) {
                v.findViewById<LinearLayout>(com.garnevio.xiangyue.privetix.R.id.llLocationFemale).visibility =
                    View.GONE
            } else {
                v.findViewById<LinearLayout>(com.garnevio.xiangyue.privetix.R.id.llLocationFemale).visibility =
                    View.VISIBLE
                v.findViewById<TextView>(com.garnevio.xiangyue.privetix.R.id.txtLocationFemale).text =
                    user.location
            }
        }
    }

    /** 处理打招呼按钮点击 */
    private fun onItemAction(item: HallItemModel) {
        // A male viewer with operate not 2 hands the item to the listener, and operate 2 opens
        // chat; a row without userInfo does nothing in either branch.
        if (UserManager.getInstance().isMale()) {
            if (item.operate != 2) {
                listener.onItemClick(item)
            } else {
                item.userInfo?.let { openChat(it) }
            }
        } else {
            item.userInfo?.let { openChat(it) }
        }
    }

    override fun onClick(
        holder: BaseViewHolder,
        view: View,
        item: HallItemModel,
        position: Int
    ) {
        // Rows without userInfo ignore clicks, so no event is posted and no counter changes.
        val user = item.userInfo ?: return
        startChat(user)
    }

    /** 将对应用户的 operate 置为 2，保存并刷新列表 */
    fun markSayHiSent(uid: String?) {
        // A null or empty uid returns before chatUid, the list or storage is touched.
        if (uid.isNullOrEmpty()) return
        chatUid = uid
        // adapter.data holds every item of the list; entries that are not HallItemModel are
        // skipped. Uids are compared as strings, and every matching row is updated, not only the
        // first.
        adapter.data.forEach {
            val model = it as? HallItemModel
            if (model?.userInfo?.uid?.toString() == uid) {
                model?.operate = 2
            }
        }
        // The DAO is called with a safe call, so when it is null nothing is stored, but the rows
        // still change in memory.
        RomanAppDatabase.getInstance().sayHelloEntityDao()?.save(uid, 2)
        // A full refresh rebinds all rows, so convert re-reads operate and chatUid and the
        // matching row starts its animation.
        adapter.notifyDataSetChanged()
    }

    private fun openChat(userInfo: GSProfile) {
        val param = ChatComeParams(userInfo.uid, 1, userInfo.nick, userInfo.portrait)
        // Male viewers go straight to chat. Female viewers are routed by
        // VideoChatState.callStatus.
        if (UserManager.getInstance().isMale()) {
            getViewModel().jumpToImChat(context, param)
        } else {
            // callStatus 2 shows the under-review dialog, 1 and 4 show the uncertified dialog, and
            // any other value opens chat directly.
            when (VideoChatState.callStatus) {
                2 -> {
                    AuthTipsDialog.showUnderReview(context) {
                        // The route is built when the dialog callback runs and is navigated with
                        // the same context, followed by a SayHiEvent.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/say_hi_setting").navigation(context)
                        EventPoster.post(SayHiEvent())
                    }
                }

                1, 4 -> {
                    // Status 1 or 4: the authentication jump and MatchEnterEvent happen only when
                    // context is an Activity; otherwise the callback does nothing.
                    AuthTipsDialog.showUncertified(context) {
                        if (context is Activity) {
                            getViewModel().jumpToAuthentication(context as Activity, false, null)
                            EventPoster.post(MatchEnterEvent())
                        }
                    }
                }

                else -> {
                    getViewModel().jumpToImChat(context, param)
                }
            }
        }
    }

    private fun startChat(userInfo: GSProfile) {
        // ChatStartEvent is posted before the counter update and the jump, for both genders.
        EventPoster.post(ChatStartEvent())

        val haveSeeCountKey = PrefStore.PrefKeys.haveSeeUserCount
        // The stored value is read as a Number and capped: it only increments while below 2, so 0
        // becomes 1, 1 becomes 2, and later chats leave it at 2.
        var haveSeeCount = (PrefStore.getCommon().get(haveSeeCountKey, 0) as Number).toInt()
        if (haveSeeCount < 2) {
            PrefStore.getCommon().put(
                haveSeeCountKey,
                value = haveSeeCount.plus(1)
            )
        }

        if (UserManager.getInstance().isMale()) {
            // HallRefresher is switched off before the jump for male viewers only; this method
            // does not turn it back on.
            HallRefresher.setEnabled(false)
            getViewModel().jumpToImChat(context, ChatComeParams(userInfo.uid, 1, userInfo.nick, userInfo.portrait))
        } else {
            // Female viewers go through openChat, so callStatus can divert them to a dialog
            // instead of chat.
            openChat(userInfo)
        }

    }

    private fun getViewModel() = viewModel.value
}
