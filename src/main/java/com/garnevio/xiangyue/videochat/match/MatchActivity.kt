/*
 * Runs a matchmaking screen as a small state machine kept in the view model's videoChatParams. The
 * first value of that pair is 0 for idle, 1 for waiting for a match, and 2 for matched, in which
 * case the second value carries the call parameters. Server replies (match info, start request,
 * cancel, pairing answer) and long-connection pushes each set that pair, and one observer on it
 * switches the call flag, views and SVGA animations. The pending ask number is kept in
 * preferences, so a reopened screen with a stored number goes back to waiting. Back navigation is
 * refused unless the state is idle.
 */
package com.garnevio.xiangyue.videochat.match

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.commoncomponent.call.CallFlags
import im.message.api.LongConnectManager
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.event.EventPoster
import com.garnevio.xiangyue.commoncomponent.track.code.TrackMatch
import app.event.model.DateFormatHelper
import app.base.AppGlobals
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import app.device.PrefStore
import app.device.ToastUtils
import app.device.put
import com.garnevio.xiangyue.videochat.R
import com.common.svga.SvgaLoader
import app.radar.util.toJsonString
import app.log.Logger
import app.videochat.match.PairViewModel
import app.videochat.match.MatchTimerObserver
import app.videochat.match.MatchSuccessListener
import app.videochat.match.MatchSvgaCallback
import app.videochat.match.SvgaPortraitCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import java.util.concurrent.TimeUnit

@Route(path = "/matching/home")
class MatchActivity : BaseMvvmActivity<PairViewModel>() {

    /**
     * Disposed when the screen returns to idle or reaches a match; while it is null the safe calls
     * skip it.
     */
    var disposable: Disposable? = null
    private val jumpService: SGJumpService by KoinJavaComponent.inject<SGJumpService>(SGJumpService::class.java)
    /**
     * Read from preferences when the activity is created, with "" as the default; an empty value
     * means no match request is pending.
     */
    var askNo = PrefStore.common.get(PrefStore.PrefKeys.pairNum, "")
    /**
     * Mirrors the first value of each videoChatParams emission; clickBack reads it.
     */
    private var state = 0
    var avatarList = mutableListOf<String>()

    /**
     * Both holders scale from 1 down to 0.9 and back, so each animator cycle is one pulse.
     */
    val pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f)
    val pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f)
    var scale: ObjectAnimator? = null
    /**
     * Stays -1 until match info arrives; unMatch picks the free icon only when this is 0 or more.
     */
    var freeCallNum = -1
    /**
     * Set by setMatchInfo and applied again in unMatch, because matching and beginMathch hide the
     * info panel.
     */
    var isShowMatchInfo = false

    override fun getLayoutId(): Int = R.layout.activity_match

    override fun createViewModel(): Class<PairViewModel> = PairViewModel::class.java

    /**
     * Routed through clickBack so the system back key follows the same rule as the back icon.
     */
    override fun onBackPressed() {
        clickBack()
    }

    /**
     * 数据初始化
     */
    override fun initActivity() {
        // Unregistered in onDestroy, so pushes reach handleMsg for the whole life of the activity.
        longConnectRegister()
        scale = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.iv_match),
            pvhX,
            pvhY
        )
        // A 900 ms linear pulse that repeats forever; beginMathch pauses it and unMatch starts it
        // again.
        scale?.interpolator = LinearInterpolator()
        scale?.duration = 900L
        scale?.repeatCount = ObjectAnimator.INFINITE
        scale?.start()

        //切换开始匹配状态
        findViewById<ImageView>(R.id.iv_match).clicks()
            .subscribe {
                //判断是否正在视频中
                if(AppGlobals.syncPending){
                    ToastUtils.showToast("正在视频中，无法发起速配")
                    return@subscribe
                }
                beginMathch()
            }
        findViewById<ImageView>(R.id.iv_back).clicks().subscribe {
            clickBack()
        }
        findViewById<TextView>(R.id.tv_cancle).clicks()
            .subscribe {
                // With a pending ask number, a tracking event of type 2 is posted and the cancel
                // goes to the server, whose reply arrives through cancelResult. Without one, the
                // screen drops back to idle locally.
                if (askNo.isNotEmpty()) {
                    val adate = DateFormatHelper.formatCurrentDate()?:""
                    val str =TrackMatch(adate, 2)
                    EventPoster.post(str)
                    viewModel.cancelMatch(askNo)
                } else {
                    viewModel.videoChatParams.value = Pair(0, null)
                }
            }
    }

    /**
     * 数据监听
     */
    override fun subscribe() {
        // Runs after each fetchMatchData from onResume. It refreshes the price text, avatars and
        // free-call count, then restores waiting or idle from askNo.
        viewModel.matchInfo.observe(this@MatchActivity) {
            setMatchInfo(it.gold, it.pair_minute)
            avatarList.clear()
            avatarList.addAll(it.avatars)
            freeCallNum = it.free_call_num
            if (askNo.isNotEmpty()) {
                //处于开启状态
                startTime()
                viewModel.videoChatParams.value = Pair(1, null)
            } else {
                viewModel.videoChatParams.value = Pair(0, null)
            }
        }
        viewModel.pairingAsk.observe(this@MatchActivity) {
            // A null reply skips the code checks and only resyncs the state from askNo below.
            if (it != null) {
                // 40007 sends the user to recharge, 40006 shows the server tip from data, 40026 is
                // handled like success, and any other nonzero code shows the error message.
                if (it.dm_error == 40007) {
                    ToastUtils.showError(it.error_msg)
                    goRecharge()
                } else if (it.dm_error == 40006) {
                    it.data?.let {data ->
                        data.tip?.let { ToastUtils.showError(it) }
                    }
                } else if (it.dm_error != 0 && it.dm_error != 40026) {
                    ToastUtils.showError(it.error_msg)
                } else if (it.isSuccess || it.dm_error == 40026) {
                    // The ask number is stored both in the field and in preferences, so a later
                    // onResume can return to waiting.
                    it.data?.let {
                        askNo = it.ask_no
                        PrefStore.common.put(PrefStore.PrefKeys.pairNum,false,askNo)
                    }
                    startTime()
                }
            }
            // The final state depends only on askNo, not on the reply code. For example, a 40007
            // reply with nothing stored ends idle (0), while a success that saved "abc" ends
            // waiting (1).
            if (!askNo.isNullOrBlank()) {
                //处于开启状态
                viewModel.videoChatParams.value = Pair(1, null)
            } else {
                viewModel.videoChatParams.value = Pair(0, null)
            }
        }
        viewModel.cancelResult.observe(this@MatchActivity) {
            if (it != null) {
                // Every branch returns to idle; only the toast differs, showing the server message
                // for nonzero codes and a fixed cancel notice for 0.
                if (it.dm_error == 40004) {
                    ToastUtils.showError(it.error_msg)
                    viewModel.videoChatParams.value = Pair(0, null)
                } else if (it.dm_error != 0) {
                    ToastUtils.showError(it.error_msg)
                    viewModel.videoChatParams.value = Pair(0, null)
                } else {
                    ToastUtils.showError("已取消缘分速配")
                    viewModel.videoChatParams.value = Pair(0, null)
                }
            }
        }
        // State 0 clears CallFlags.inCall and resets the views, 1 sets inCall and shows the
        // waiting look, and 2 clears inCall and plays the success animation. Any other value only
        // updates the state field.
        viewModel.videoChatParams.observe(this@MatchActivity) {
            state = it.first
            when (it.first) {
                0 -> {
                    CallFlags.inCall = false
                    unMatch()
                }

                1 -> {
                    CallFlags.inCall = true
                    matching()
                }

                2 -> {
                    CallFlags.inCall = false
                    mathchSuc(it.second)
                }

                else -> {
                }
            }
        }

        viewModel.pairingAnswer.observe(this@MatchActivity){
            if (it != null) {
                it.data?.let {
                    //双人通话
                    if(it.pairing_status == 2){
                        // The call parameters are built with a leading 3 from call_info and
                        // peer_info; a missing peer video becomes "".
                        viewModel.videoChatParams.value = Pair(2, VideoChatParams(3,it.call_info.call_id,it.call_info.push_addr,it.call_info.pull_addr,it.peer_info.location,it.peer_info.uid,it.peer_info.nick,it.peer_info.portrait,it.peer_info.video?:""))
                    }else if(it.pairing_status == 1 || it.pairing_status == 4 || it.pairing_status == 3){
                        ToastUtils.showToast("缘分正在赶来，请再次发起速配")
                        viewModel.videoChatParams.value = Pair(0, null)
                    }
                }
            }
        }

    }

    private fun clickBack(){
        // Any nonzero state (waiting or matched) blocks leaving the screen.
        if (state != 0) {
            ToastUtils.showToast("缘分速配中，请先取消速配")
            return
        }
        super.onBackPressed()
    }

    private fun goRecharge() {
        jumpService.jumpToRechargePage(
            this@MatchActivity,
            0L,
            8,
            "",
            ""
        ) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        longConnectUnregister()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a call or the recharge page reloads prices and
        // restores state.
        viewModel.fetchMatchData()
    }

    private fun longConnectRegister() {
        LongConnectManager.getInstance().registerListener(listener)
    }

    private fun longConnectUnregister() {
        LongConnectManager.getInstance().unRegisterListener(listener)
    }

    private val listener =
        LongConnectManager.ImLongConnectionListener { tp, bd -> runOnUiThread { handleMsg(tp, bd) } }

    /**
     * 开始匹配
     */
    private fun matching() {
        // Shows the waiting look: success animation hidden, portrait animation shown, info panel
        // hidden and the match button disabled.
        findViewById<SVGAImageView>(R.id.iv_match_suc).isVisible = false
        findViewById<SVGAImageView>(R.id.iv_match_portrait).isVisible = true
        findViewById<ImageView>(R.id.iv_match).setImageResource(R.drawable.icon_matching)
        findViewById<TextView>(R.id.tv_cancle).isVisible = true
        findViewById<ConstraintLayout>(R.id.cl_match_info).isVisible = false
        findViewById<ImageView>(R.id.iv_match).isClickable = false
        // An exception from starting the animation is caught, so the view switch above still
        // stands.
        try {
            matchingSvga()
        } catch (e: Exception) {
            print(true)
        }
    }

    /**
     * Gives the waiting look at once, before the server answers; the state stays 0 until the
     * pairingAsk observer sets it.
     */
    private fun beginMathch() {
        scale?.pause()
        findViewById<ImageView>(R.id.iv_match).setImageResource(R.drawable.icon_matching)
        findViewById<TextView>(R.id.tv_cancle).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_match_info).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_match).isClickable = false
        viewModel.startMatch()
    }
    private fun startTime() {
        // Emits immediately and then every second, delivered on the main thread to a
        // MatchTimerObserver that holds this activity.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MatchTimerObserver(this))
    }

    private fun unMatch() {
        // Clears the ask number in both the field and preferences, so a later resume does not go
        // back to waiting.
        askNo = ""
        PrefStore.common.put(PrefStore.PrefKeys.pairNum,false,"")
        findViewById<SVGAImageView>(R.id.iv_match_suc).isVisible = false
        findViewById<SVGAImageView>(R.id.iv_match_portrait).isVisible = true
        // For example, before match info arrives freeCallNum is -1, so the paid icon is shown.
        findViewById<ImageView>(R.id.iv_match).setImageResource(if (freeCallNum >= 0) R.drawable.icon_free_match else R.drawable.icon_match)
        findViewById<ImageView>(R.id.iv_match).visibility = View.VISIBLE
        // Disposes only when a disposable exists and is not already disposed.
        if (disposable?.isDisposed == true) {
        } else {
            disposable?.dispose()
        }
        findViewById<ConstraintLayout>(R.id.cl_match_info).isVisible = isShowMatchInfo
        findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_match).isClickable = true
        scale?.start()
        unmatchSvga()
    }

    private fun setMatchInfo(gold: Int, pairMinute: Int) {
        // The panel is shown when either value is nonzero; a gold of 0 with 0 minutes hides it.
        isShowMatchInfo = gold != 0 || pairMinute != 0
        // The img tag's src holds the drawable resource id as text, which the image getter turns
        // back into an id with toInt.
        findViewById<TextView>(R.id.tv_match_info).text = Html.fromHtml(
            "缘分速配价格：" + "<font color= '#FF4A6C' size = '26px' >" + gold + "</font> " + "<img src='" + R.drawable.icon_small_jinbi + "'>" + "金币/分钟",
            { source ->
                val id = source.toInt()
                var drawable: Drawable = resources.getDrawable(id, null)
                //这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable
            },
            null
        )
        findViewById<TextView>(R.id.tv_match_info2).text = "单次速配最多通话" + pairMinute + "分钟，超过将自动挂断"
        if (pairMinute > 0) {
            // Stored in seconds plus ten: 3 minutes gives 3 * 60 + 10 = 190.
            PrefStore.common.put(PrefStore.PrefKeys.pairLimitTime, false, pairMinute * 60 + 10)
        }
    }

    /**
     * The call parameters go to MatchSuccessListener, which gets them once the success animation
     * has played.
     */
    private fun mathchSuc(bd: VideoChatParams?) {
        findViewById<SVGAImageView>(R.id.iv_match_suc).isVisible = true
        findViewById<SVGAImageView>(R.id.iv_match_portrait).isVisible = false
        findViewById<ImageView>(R.id.iv_match).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE
        try {
            if (disposable?.isDisposed == true) {
            } else {
                disposable?.dispose()
            }
            SvgaLoader.instance.play(
                "match_suc.svga",
                MatchSuccessListener(this, bd)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun matchingSvga(type: Int = 0){
        // The type defaults to 0; the companion functions let callbacks replay the animation with
        // another type.
        SvgaLoader.instance.play("matching.svga", MatchSvgaCallback(this, type))
    }

    private fun unmatchSvga(type: Int = 0){
        SvgaLoader.instance.play("unmatch.svga", SvgaPortraitCallback(this, type))
    }

    companion object {
        /** Plays the matching animation (type 1: a retry after the first failed). */
        fun playMatchingSvga(activity: MatchActivity, type: Int) = activity.matchingSvga(type)

        /** Plays the idle animation (type 1: a retry after the first failed). */
        fun playUnmatchSvga(activity: MatchActivity, type: Int) = activity.unmatchSvga(type)
    }

    fun jumpToVideoChat(params: VideoChatParams) {
        runOnUiThread {
            // Marks the call as coming from matching; the jump callback then schedules a reset to
            // idle one second later on the main thread.
            params.isMatch = true
            jumpService.jumpToVideoChat(this@MatchActivity, params) {
                Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    viewModel.videoChatParams.value = Pair(0, null)
                }
            }
        }
    }

    private fun handleMsg(tp: String, bd: JSONObject?) {
        when (tp) {
            CallFlags.pairingSuccessType -> {
                Logger.d("下行tp", bd?.toJsonString())
                // A pairing-success push must carry call_info and peer_info with all the fields
                // read below, because bd!!, getJSONObject and getString throw when any of them is
                // absent.
                val callInfo = bd!!.getJSONObject("call_info")
                val call_id = callInfo.getString("call_id")
                val push_addr = callInfo.getString("push_addr")
                val pull_addr = callInfo.getString("pull_addr")
                val peerInfo = bd.getJSONObject("peer_info")
                val location = peerInfo.getString("location")
                val uid = peerInfo.getLong("uid")
                val nick = peerInfo.getString("nick")
                val portrait = peerInfo.getString("portrait")
                // video is optional in the push and becomes "" when absent.
                val alpha = if (peerInfo .has("video")) peerInfo.getString("video") ?: "" else ""

                val params = VideoChatParams(3, call_id, push_addr, pull_addr, location, uid, nick, portrait, alpha, 4)
                val adate = DateFormatHelper.formatCurrentDate()?:""
                // Posts a tracking event of type 1 with the peer uid, then switches to the matched
                // state.
                EventPoster.post(TrackMatch(adate, 1, uid))
                viewModel.videoChatParams.value = Pair(2, params)
            }
            "pair.c.cs" -> {
                // The local askNo shadows the field, so this.askNo is the pending request; only a
                // push for that same request resets to idle.
                val askNo = bd?.getString("ask_no") ?: ""
                if (askNo == this.askNo) {
                    ToastUtils.showToast("缘分正在赶来，请再次发起速配")
                    viewModel.videoChatParams.value = Pair(0, null)
                }
            }
        }
    }
}
