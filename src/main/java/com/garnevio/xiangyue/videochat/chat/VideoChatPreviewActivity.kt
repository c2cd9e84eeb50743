/*
 * Drives a full-screen camera preview with a face-beauty panel: initZego starts the stream
 * operator's preview on a TextureView, and initView loads seven 0–100 beauty values from PrefStore
 * and wires the tab buttons and one shared seek bar. switchView records the selected tab in
 * viewCase and shows that value on the seek bar and counter. BeautyEffectManager receives each
 * value divided by 100 when an event-bus "beauty_callback" arrives or defaults are restored.
 * Closing is two-phase: finishThisActivity sets finished and stops the preview, and realFinish
 * releases the stream then pops and finishes, either at once or on a later
 * "beauty_onstop_callback" event.
 */
package com.garnevio.xiangyue.videochat.chat

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.common.system.display.ScreenUtils
import app.device.PrefStore
import app.device.ToastUtils
import app.activity.stack.ActivityStackManager
import app.device.put
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import app.common.event.EventMessage as GSEventBusBean
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.utils.stream.IStreamOperator
import app.effects.video.BeautyEffectManager
import app.effects.video.TextureVideoFilter
import com.garnevio.xiangyue.commoncomponent.utils.stream.zego.ZegoStreamManager
import d.app.core.base.utils.AppContext
import app.appraise.coroutine.PreviewSeekListener
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.videochat.R
import com.scwang.smart.refresh.layout.util.SmartUtil

import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas

import java.io.File

import app.log.Logger2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/video_chat/video_preview")
class VideoChatPreviewActivity : BaseActivity() {
    /**
     * Slide animations for the rl_menu panel; both stay null until initView builds them, so
     * showMenu and saveBeautySettings must not run before initView.
     */
    var mHiddenAction: TranslateAnimation? = null
    var mShowAction: TranslateAnimation? = null
    /**
     * Set once by the first finishThisActivity call; it decides whether "beauty_onstop_callback"
     * ends the activity and whether onDestroy still has to stop and release the stream.
     */
    private var finished: Boolean = false
    /**
     * Canvas bound to textureFull that the preview renders into; rebuilt on each initZego call.
     */
    private var bigCanvas: ZegoCanvas? = null
    /**
     * Index of the selected tab, 0 to 7, written by switchView; public so the seek-bar listener,
     * which gets this activity, can reach it along with the value fields.
     */
    var viewCase = 0
    /**
     * Stream backend used for init, preview, stop and release; every start and stop in this screen
     * goes through it.
     */
    private var streamOperator: IStreamOperator = ZegoStreamManager()
    /**
     * Nothing here posts to it, but onDestroy still clears any callbacks or messages queued on it.
     */
    private val mHandler = Handler()
    /**
     * The seven beauty values are integers on a 0–100 scale; these initializers match the
     * PrefStore defaults in initView and the values restoreDefaultBeauty writes.
     */
    var beautySmooth = 70
    var beautyWhite = 80
    var reshapeCheek = 70
    var reshapeEyeenlarge = 60
    var reshapeFacelittle = 30
    var reshapeFacethin = 30
    var reshapeNosethin = 20

    override fun getLayoutId(): Int {
        return R.layout.video_chat_preview_activity
    }

    private fun initView() {
        // Closing goes through the same two-phase path as the back key, not a direct finish().
        RxViews.clicks(findViewById(R.id.iv_close)).subscribe { finishThisActivity() }
        // Y moves from one own-height below (1.0) to 0, so the panel slides up into place over 500
        // ms.
        mShowAction = TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f).apply {
            repeatMode = Animation.REVERSE
            duration = 500
        }
        // Mirror of the show animation: Y goes from 0 to one own-height down, so the panel slides
        // out downward.
        mHiddenAction = TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f).apply {
            repeatMode = Animation.REVERSE
            duration = 500
        }

        // Each field is read from the same PrefStore key that saveBeautySettings writes it under,
        // so stored values round-trip; changing a key on one side alone would load a different
        // value on next open.
        beautySmooth = PrefStore.common.get(PrefStore.PrefKeys.beautySmooth, 70) as Int
        beautyWhite = PrefStore.common.get(PrefStore.PrefKeys.beautyWhite, 80) as Int
        reshapeCheek = PrefStore.common.get(PrefStore.PrefKeys.reshapeFaceThin, 70) as Int
        reshapeEyeenlarge = PrefStore.common.get(PrefStore.PrefKeys.reshapeEyeEnlarge, 60) as Int
        reshapeFacelittle = PrefStore.common.get(PrefStore.PrefKeys.reshapeNoseThin, 30) as Int
        reshapeFacethin = PrefStore.common.get(PrefStore.PrefKeys.reshapeFaceLittle, 30) as Int
        reshapeNosethin = PrefStore.common.get(PrefStore.PrefKeys.reshapeCheek, 20) as Int

        // Spacer views share the screen width left after the fixed margins
        val wh = ScreenUtils.getScreenSize(this)
        val params2 = findViewById<View>(R.id.viewTwo).layoutParams
        // Integer division: on a 1080 px wide screen at density 3, (1080 − 450 − 120) / 5 = 102 px
        // for each spacer.
        val spacerWidth = (wh[0] - SmartUtil.dp2px(150F) - SmartUtil.dp2px(40F)) / 5
        params2.width = spacerWidth
        // Assigning layoutParams again is what makes the view apply the new width; editing the
        // returned object alone does not request a layout.
        findViewById<View>(R.id.viewTwo).layoutParams = params2

        val params3 = findViewById<View>(R.id.viewThree).layoutParams
        params3.width = spacerWidth
        findViewById<View>(R.id.viewThree).layoutParams = params3

        val params4 = findViewById<View>(R.id.viewFour).layoutParams
        params4.width = spacerWidth
        findViewById<View>(R.id.viewFour).layoutParams = params4

        val params5 = findViewById<View>(R.id.viewFive).layoutParams
        params5.width = spacerWidth
        findViewById<View>(R.id.viewFive).layoutParams = params5

        val params6 = findViewById<View>(R.id.viewSix).layoutParams
        params6.width = spacerWidth
        findViewById<View>(R.id.viewSix).layoutParams = params6

        val params7 = findViewById<View>(R.id.viewSeven).layoutParams
        params7.width = spacerWidth
        findViewById<View>(R.id.viewSeven).layoutParams = params7

        val params8 = findViewById<View>(R.id.viewEight).layoutParams
        params8.width = spacerWidth
        findViewById<View>(R.id.viewEight).layoutParams = params8

        // Opens the beauty panel and hides its launcher text.
        RxViews.clicks(findViewById(R.id.tv_menu)).subscribe { showMenu() }

        // The done button both collapses the panel and persists the current values.
        RxViews.clicks(findViewById(R.id.tv_done)).subscribe { saveBeautySettings() }

        // One seek bar serves all seven values; the listener gets this activity so it can work
        // with the selected tab in viewCase.
        findViewById<SeekBar>(R.id.seekbar_for_all).setOnSeekBarChangeListener(PreviewSeekListener(this))

        // Tab 1 starts selected, so the seek bar first shows beautySmooth as loaded from
        // PrefStore.
        switchView(1)


        // Button 0 is the restore action, not a value tab; it leaves the seek bar hidden
        // afterwards.
        RxViews.clicks(findViewById(R.id.btn0)).subscribe { restoreDefaultBeauty() }

        RxViews.clicks(findViewById(R.id.btn1)).subscribe { selectSmoothTab() }

        RxViews.clicks(findViewById(R.id.btn2)).subscribe { selectWhiteTab() }

        RxViews.clicks(findViewById(R.id.btn3)).subscribe { selectReshapeCheekTab() }

        RxViews.clicks(findViewById(R.id.btn4)).subscribe { selectReshapeEyeenlargeTab() }

        RxViews.clicks(findViewById(R.id.btn5)).subscribe { selectReshapeFacelittleTab() }

        RxViews.clicks(findViewById(R.id.btn6)).subscribe { selectReshapeFacethinTab() }

        RxViews.clicks(findViewById(R.id.btn7)).subscribe { selectReshapeNosethinTab() }

    }

    /**
     * Puts all seven values back to their defaults and sends each to BeautyEffectManager at once
     * as value / 100 (70 gives 0.7f), so the preview changes right away; nothing is saved until
     * saveBeautySettings runs.
     */
    private fun restoreDefaultBeauty() {
        this.beautySmooth = 70
        BeautyEffectManager.getInstance(AppContext.context).setBeautySmooth(beautySmooth / 100f)
        this.beautyWhite = 80
        BeautyEffectManager.getInstance(AppContext.context).setBeautyWhite(beautyWhite / 100f)
        this.reshapeCheek = 70
        BeautyEffectManager.getInstance(AppContext.context).setReshapeCheek(reshapeCheek / 100f)
        this.reshapeEyeenlarge = 60
        BeautyEffectManager.getInstance(AppContext.context).setReshapeEyeEnlarge(reshapeEyeenlarge / 100f)
        this.reshapeFacelittle = 30
        BeautyEffectManager.getInstance(AppContext.context).setReshapeFaceLittle(reshapeFacelittle / 100f)
        this.reshapeFacethin = 30
        BeautyEffectManager.getInstance(AppContext.context).setReshapeFaceThin(reshapeFacethin / 100f)
        this.reshapeNosethin = 20
        BeautyEffectManager.getInstance(AppContext.context).setReshapeNoseThin(reshapeNosethin / 100f)
        // Tab 0 hides the seek bar and shows tv_des in place of the counter.
        switchView(0)
    }

    private fun selectSmoothTab() {
        switchView(1)
    }

    private fun selectWhiteTab() {
        switchView(2)
    }

    /**
     * Slides the panel away, shows tv_menu again, then writes the current in-memory values to
     * PrefStore and shows a toast; the values on the effect itself are not touched here.
     */
    private fun saveBeautySettings() {
        findViewById<RelativeLayout>(R.id.rl_menu).startAnimation(mHiddenAction)
        findViewById<RelativeLayout>(R.id.rl_menu).visibility = View.GONE
        findViewById<TextView>(R.id.tv_menu).visibility = View.VISIBLE

        // Uses the same key pairing that initView reads with, so a saved value is restored into
        // the same field on next open.
        PrefStore.common.put(PrefStore.PrefKeys.beautySmooth, value = beautySmooth)
        PrefStore.common.put(PrefStore.PrefKeys.beautyWhite, value = beautyWhite)
        PrefStore.common.put(PrefStore.PrefKeys.reshapeFaceThin, value = reshapeCheek)
        PrefStore.common.put(PrefStore.PrefKeys.reshapeEyeEnlarge, value = reshapeEyeenlarge)
        PrefStore.common.put(PrefStore.PrefKeys.reshapeNoseThin, value = reshapeFacelittle)
        PrefStore.common.put(PrefStore.PrefKeys.reshapeFaceLittle, value = reshapeFacethin)
        PrefStore.common.put(PrefStore.PrefKeys.reshapeCheek, value = reshapeNosethin)
        ToastUtils.show("美颜设置保存成功")
    }

    private fun selectReshapeNosethinTab() {
        switchView(7)
    }

    private fun selectReshapeFacethinTab() {
        switchView(6)
    }

    private fun selectReshapeFacelittleTab() {
        switchView(5)
    }

    private fun selectReshapeEyeenlargeTab() {
        switchView(4)
    }

    private fun selectReshapeCheekTab() {
        switchView(3)

    }

    /**
     * Starts the slide-up before making rl_menu visible; tv_menu becomes INVISIBLE rather than
     * GONE, so it keeps its place in the layout.
     */
    private fun showMenu() {
        findViewById<RelativeLayout>(R.id.rl_menu).startAnimation(mShowAction)
        findViewById<RelativeLayout>(R.id.rl_menu).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_menu).visibility = View.INVISIBLE
    }

    // Tab 0 restores defaults; tabs 1..7 edit one beauty value with the shared seek bar
    private fun switchView(case: Int) {
        viewCase = case
        // There is no else branch: a case outside 0–7 still updates viewCase but leaves every view
        // as it was.
        when (case) {
            0 -> {
                // Restore mode: the description text replaces the counter, and the seek bar is
                // removed from layout with GONE.
                findViewById<TextView>(R.id.tv_des).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_count).visibility = View.GONE
                findViewById<SeekBar>(R.id.seekbar_for_all).visibility = View.GONE


                findViewById<LinearLayout>(R.id.btn0).isSelected = true
                findViewById<LinearLayout>(R.id.btn1).isSelected = false
                findViewById<LinearLayout>(R.id.btn2).isSelected = false
                findViewById<LinearLayout>(R.id.btn3).isSelected = false
                findViewById<LinearLayout>(R.id.btn4).isSelected = false
                findViewById<LinearLayout>(R.id.btn5).isSelected = false
                findViewById<LinearLayout>(R.id.btn6).isSelected = false
                findViewById<LinearLayout>(R.id.btn7).isSelected = false

                findViewById<TextView>(R.id.btn_tv0).isSelected = true
                findViewById<TextView>(R.id.btn_tv1).isSelected = false
                findViewById<TextView>(R.id.btn_tv2).isSelected = false
                findViewById<TextView>(R.id.btn_tv3).isSelected = false
                findViewById<TextView>(R.id.btn_tv4).isSelected = false
                findViewById<TextView>(R.id.btn_tv5).isSelected = false
                findViewById<TextView>(R.id.btn_tv6).isSelected = false
                findViewById<TextView>(R.id.btn_tv7).isSelected = false
            }
            1 -> {

                // Value tabs 1–7 all follow this pattern: hide tv_des, show the counter, load the
                // tab's field into both tv_count and the seek bar, then select exactly that button
                // and its label.
                findViewById<TextView>(R.id.tv_des).visibility = View.GONE
                findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE

                // The counter and progress come from the field, not from the seek bar, so
                // switching tabs always shows the stored value of the new tab.
                findViewById<TextView>(R.id.tv_count).text = beautySmooth.toString()
                findViewById<SeekBar>(R.id.seekbar_for_all).progress = beautySmooth
                findViewById<SeekBar>(R.id.seekbar_for_all).visibility = View.VISIBLE


                // Each case sets all eight buttons and all eight labels explicitly, so the one
                // selected pair ends up as the only selected state no matter what came before.
                findViewById<LinearLayout>(R.id.btn0).isSelected = false
                findViewById<LinearLayout>(R.id.btn1).isSelected = true
                findViewById<LinearLayout>(R.id.btn2).isSelected = false
                findViewById<LinearLayout>(R.id.btn3).isSelected = false
                findViewById<LinearLayout>(R.id.btn4).isSelected = false
                findViewById<LinearLayout>(R.id.btn5).isSelected = false
                findViewById<LinearLayout>(R.id.btn6).isSelected = false
                findViewById<LinearLayout>(R.id.btn7).isSelected = false

                findViewById<TextView>(R.id.btn_tv0).isSelected = false
                findViewById<TextView>(R.id.btn_tv1).isSelected = true
                findViewById<TextView>(R.id.btn_tv2).isSelected = false
                findViewById<TextView>(R.id.btn_tv3).isSelected = false
                findViewById<TextView>(R.id.btn_tv4).isSelected = false
                findViewById<TextView>(R.id.btn_tv5).isSelected = false
                findViewById<TextView>(R.id.btn_tv6).isSelected = false
                findViewById<TextView>(R.id.btn_tv7).isSelected = false

            }
            2 -> {
                findViewById<TextView>(R.id.tv_des).visibility = View.GONE
                findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_count).text = beautyWhite.toString()
                findViewById<SeekBar>(R.id.seekbar_for_all).progress = beautyWhite
                findViewById<SeekBar>(R.id.seekbar_for_all).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.btn0).isSelected = false
                findViewById<LinearLayout>(R.id.btn1).isSelected = false
                findViewById<LinearLayout>(R.id.btn2).isSelected = true
                findViewById<LinearLayout>(R.id.btn3).isSelected = false
                findViewById<LinearLayout>(R.id.btn4).isSelected = false
                findViewById<LinearLayout>(R.id.btn5).isSelected = false
                findViewById<LinearLayout>(R.id.btn6).isSelected = false
                findViewById<LinearLayout>(R.id.btn7).isSelected = false


                findViewById<TextView>(R.id.btn_tv0).isSelected = false
                findViewById<TextView>(R.id.btn_tv1).isSelected = false
                findViewById<TextView>(R.id.btn_tv2).isSelected = true
                findViewById<TextView>(R.id.btn_tv3).isSelected = false
                findViewById<TextView>(R.id.btn_tv4).isSelected = false
                findViewById<TextView>(R.id.btn_tv5).isSelected = false
                findViewById<TextView>(R.id.btn_tv6).isSelected = false
                findViewById<TextView>(R.id.btn_tv7).isSelected = false

            }
            3 -> {
                findViewById<TextView>(R.id.tv_des).visibility = View.GONE
                findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_count).text = reshapeCheek.toString()
                findViewById<SeekBar>(R.id.seekbar_for_all).progress = reshapeCheek
                findViewById<SeekBar>(R.id.seekbar_for_all).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.btn0).isSelected = false
                findViewById<LinearLayout>(R.id.btn1).isSelected = false
                findViewById<LinearLayout>(R.id.btn2).isSelected = false
                findViewById<LinearLayout>(R.id.btn3).isSelected = true
                findViewById<LinearLayout>(R.id.btn4).isSelected = false
                findViewById<LinearLayout>(R.id.btn5).isSelected = false
                findViewById<LinearLayout>(R.id.btn6).isSelected = false
                findViewById<LinearLayout>(R.id.btn7).isSelected = false

                findViewById<TextView>(R.id.btn_tv0).isSelected = false
                findViewById<TextView>(R.id.btn_tv1).isSelected = false
                findViewById<TextView>(R.id.btn_tv2).isSelected = false
                findViewById<TextView>(R.id.btn_tv3).isSelected = true
                findViewById<TextView>(R.id.btn_tv4).isSelected = false
                findViewById<TextView>(R.id.btn_tv5).isSelected = false
                findViewById<TextView>(R.id.btn_tv6).isSelected = false
                findViewById<TextView>(R.id.btn_tv7).isSelected = false
            }
            4 -> {
                findViewById<TextView>(R.id.tv_des).visibility = View.GONE
                findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_count).text = reshapeEyeenlarge.toString()
                findViewById<SeekBar>(R.id.seekbar_for_all).progress = reshapeEyeenlarge
                findViewById<SeekBar>(R.id.seekbar_for_all).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.btn0).isSelected = false
                findViewById<LinearLayout>(R.id.btn1).isSelected = false
                findViewById<LinearLayout>(R.id.btn2).isSelected = false
                findViewById<LinearLayout>(R.id.btn3).isSelected = false
                findViewById<LinearLayout>(R.id.btn4).isSelected = true
                findViewById<LinearLayout>(R.id.btn5).isSelected = false
                findViewById<LinearLayout>(R.id.btn6).isSelected = false
                findViewById<LinearLayout>(R.id.btn7).isSelected = false

                findViewById<TextView>(R.id.btn_tv0).isSelected = false
                findViewById<TextView>(R.id.btn_tv1).isSelected = false
                findViewById<TextView>(R.id.btn_tv2).isSelected = false
                findViewById<TextView>(R.id.btn_tv3).isSelected = false
                findViewById<TextView>(R.id.btn_tv4).isSelected = true
                findViewById<TextView>(R.id.btn_tv5).isSelected = false
                findViewById<TextView>(R.id.btn_tv6).isSelected = false
                findViewById<TextView>(R.id.btn_tv7).isSelected = false
            }
            5 -> {
                findViewById<TextView>(R.id.tv_des).visibility = View.GONE
                findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_count).text = reshapeFacelittle.toString()
                findViewById<SeekBar>(R.id.seekbar_for_all).progress = reshapeFacelittle
                findViewById<SeekBar>(R.id.seekbar_for_all).visibility = View.VISIBLE


                findViewById<LinearLayout>(R.id.btn0).isSelected = false
                findViewById<LinearLayout>(R.id.btn1).isSelected = false
                findViewById<LinearLayout>(R.id.btn2).isSelected = false
                findViewById<LinearLayout>(R.id.btn3).isSelected = false
                findViewById<LinearLayout>(R.id.btn4).isSelected = false
                findViewById<LinearLayout>(R.id.btn5).isSelected = true
                findViewById<LinearLayout>(R.id.btn6).isSelected = false
                findViewById<LinearLayout>(R.id.btn7).isSelected = false

                findViewById<TextView>(R.id.btn_tv0).isSelected = false
                findViewById<TextView>(R.id.btn_tv1).isSelected = false
                findViewById<TextView>(R.id.btn_tv2).isSelected = false
                findViewById<TextView>(R.id.btn_tv3).isSelected = false
                findViewById<TextView>(R.id.btn_tv4).isSelected = false
                findViewById<TextView>(R.id.btn_tv5).isSelected = true
                findViewById<TextView>(R.id.btn_tv6).isSelected = false
                findViewById<TextView>(R.id.btn_tv7).isSelected = false
            }
            6 -> {
                findViewById<TextView>(R.id.tv_des).visibility = View.GONE
                findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_count).text = reshapeFacethin.toString()
                findViewById<SeekBar>(R.id.seekbar_for_all).progress = reshapeFacethin
                findViewById<SeekBar>(R.id.seekbar_for_all).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.btn0).isSelected = false
                findViewById<LinearLayout>(R.id.btn1).isSelected = false
                findViewById<LinearLayout>(R.id.btn2).isSelected = false
                findViewById<LinearLayout>(R.id.btn3).isSelected = false
                findViewById<LinearLayout>(R.id.btn4).isSelected = false
                findViewById<LinearLayout>(R.id.btn5).isSelected = false
                findViewById<LinearLayout>(R.id.btn6).isSelected = true
                findViewById<LinearLayout>(R.id.btn7).isSelected = false

                findViewById<TextView>(R.id.btn_tv0).isSelected = false
                findViewById<TextView>(R.id.btn_tv1).isSelected = false
                findViewById<TextView>(R.id.btn_tv2).isSelected = false
                findViewById<TextView>(R.id.btn_tv3).isSelected = false
                findViewById<TextView>(R.id.btn_tv4).isSelected = false
                findViewById<TextView>(R.id.btn_tv5).isSelected = false
                findViewById<TextView>(R.id.btn_tv6).isSelected = true
                findViewById<TextView>(R.id.btn_tv7).isSelected = false
            }
            7 -> {
                findViewById<TextView>(R.id.tv_des).visibility = View.GONE
                findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_count).text = reshapeNosethin.toString()
                findViewById<SeekBar>(R.id.seekbar_for_all).progress = reshapeNosethin
                findViewById<SeekBar>(R.id.seekbar_for_all).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.btn0).isSelected = false
                findViewById<LinearLayout>(R.id.btn1).isSelected = false
                findViewById<LinearLayout>(R.id.btn2).isSelected = false
                findViewById<LinearLayout>(R.id.btn3).isSelected = false
                findViewById<LinearLayout>(R.id.btn4).isSelected = false
                findViewById<LinearLayout>(R.id.btn5).isSelected = false
                findViewById<LinearLayout>(R.id.btn6).isSelected = false
                findViewById<LinearLayout>(R.id.btn7).isSelected = true

                findViewById<TextView>(R.id.btn_tv0).isSelected = false
                findViewById<TextView>(R.id.btn_tv1).isSelected = false
                findViewById<TextView>(R.id.btn_tv2).isSelected = false
                findViewById<TextView>(R.id.btn_tv3).isSelected = false
                findViewById<TextView>(R.id.btn_tv4).isSelected = false
                findViewById<TextView>(R.id.btn_tv5).isSelected = false
                findViewById<TextView>(R.id.btn_tv6).isSelected = false
                findViewById<TextView>(R.id.btn_tv7).isSelected = true
            }
        }
    }

    /**
     * Starts the engine through the stream operator, then copies the pink.bundle asset to external
     * storage, where resetBeauty later loads it from; then it binds a fresh canvas to textureFull
     * and starts the preview on it.
     */
    private fun initZego() {
        streamOperator.init()
        // Must come before any "beauty_callback" handling, because resetBeauty loads the bundle
        // from the copied external path.
        TextureVideoFilter.copyAssetToExternal(AppContext.context, "pink.bundle")
        // ASPECT_FILL fills the whole TextureView and crops whatever falls outside it; the
        // background color shows until frames arrive.
        bigCanvas = ZegoCanvas(findViewById<TextureView>(R.id.textureFull)).apply {
            viewMode = ZegoViewMode.ASPECT_FILL
            backgroundColor = Color.parseColor("#313131")
        }
        bigCanvas?.let {
            streamOperator.startPreview(it)
        }
    }


    /**
     * The back key goes through the two-phase close so the stream is stopped before the activity
     * goes away.
     */
    override fun onBackPressed() {
        finishThisActivity()
    }

    /**
     * Keeps the screen on and sets the status bar; event-bus registration comes before initZego so
     * callbacks raised while the engine starts reach formatEventBus.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        StatusBarUtil.setStatusBar(window, false)
        ARouter.getInstance().inject(this)
        // Unregistered either in realFinish's release callback or in onDestroy, whichever runs
        // first.
        EventBus.getDefault().register(this)


        // The preview starts before initView, so the UI is built while the engine is already
        // running.
        initZego()
        initView()
    }

    /**
     * The isRegistered check is needed because realFinish may already have unregistered this
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Drops anything still queued on mHandler so nothing runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // When finishThisActivity has run, stopping and releasing are already in progress there;
        // only an activity destroyed some other way stops and releases here, with an empty release
        // callback.
        if (!finished) {
            streamOperator.stopPreview()
            streamOperator.release {}
        }
    }

    /**
     * If the engine is gone when the screen comes back (getEngine() returns null), the preview is
     * rebuilt with initZego.
     */
    override fun onResume() {
        super.onResume()
        if (ZegoExpressEngine.getEngine() == null) {
            initZego()
        }

    }

    /**
     * Final teardown: inside the release callback it unregisters from the event bus, removes
     * itself from the activity stack and finishes, so the activity closes only after the stream
     * operator calls back.
     */
    private fun realFinish() {
        streamOperator.release {
            EventBus.getDefault().unregister(this@VideoChatPreviewActivity)
            removeFromStack()
            finish()
        }
    }

    /**
     * First call marks finished, tells a MixVideoChatActivity reported as current by the stack
     * manager that the preview closed, and stops the preview; a later call skips straight to
     * realFinish.
     */
    override fun finishThisActivity() {
        if (!finished) {
            finished = true
            // Only a MixVideoChatActivity returned by currentActivity() gets onPreviewClosed; any
            // other current activity is not told.
            val activity = ActivityStackManager.getInstance().currentActivity()
            if (activity is MixVideoChatActivity) {
                activity.onPreviewClosed()
            }
            // When stopping is still pending, realFinish runs on the beauty_onstop_callback event
            val isScuccess = streamOperator.stopPreview()
            if (!isScuccess) {
                realFinish()
            }
        } else {
            // A second close request does not wait for the stop callback again and releases at
            // once.
            realFinish()
        }
    }

    /**
     * Pushes all seven current field values to BeautyEffectManager as value / 100 (for example 80
     * becomes 0.8f), then loads pink.bundle from the external path initZego copied it to.
     */
    private fun resetBeauty() {

        // Built from the same external directory and file name that initZego copies the asset
        // into.
        val path = TextureVideoFilter.getExternalFilesPath(AppContext.context) + File.separator + "pink.bundle"
        BeautyEffectManager.getInstance(AppContext.context).setBeautySmooth(beautySmooth / 100f)
        BeautyEffectManager.getInstance(AppContext.context).setBeautyWhite(beautyWhite / 100f)
        BeautyEffectManager.getInstance(AppContext.context).setReshapeCheek(reshapeCheek / 100f)
        BeautyEffectManager.getInstance(AppContext.context).setReshapeEyeEnlarge(reshapeEyeenlarge / 100f)
        BeautyEffectManager.getInstance(AppContext.context).setReshapeFaceLittle(reshapeFacelittle / 100f)
        BeautyEffectManager.getInstance(AppContext.context).setReshapeFaceThin(reshapeFacethin / 100f)
        BeautyEffectManager.getInstance(AppContext.context).setReshapeNoseThin(reshapeNosethin / 100f)
        // The bundle is loaded after the parameters are set.
        BeautyEffectManager.getInstance(AppContext.context).loadBundle(path)
    }

    /**
     * Stops the preview without setting finished, so a later "beauty_onstop_callback" does not
     * close the activity.
     */
    fun stopStream() {
        streamOperator.stopPreview()
    }


    /**
     * Delivered on the main thread, so it can touch views and fields directly; tags not listed
     * below are ignored, and the quality and state tags are accepted but do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun formatEventBus(event: GSEventBusBean) {
        when (event.tag) {
            "beauty_callback" -> {
                // Every "beauty_callback" applies the current in-memory values again, including
                // any not yet saved.
                this.resetBeauty()
            }
            "beauty_onstop_callback" -> {

                Logger2.c("Zego", "ZegoExpressEngine " + "beauty_onstop_callback2")
                // Only after finishThisActivity has set finished does a stop callback end the
                // activity; a stop from stopStream alone is ignored here.
                if (this.finished) {
                    this.realFinish()
                }
            }
            "publisher_state_update" -> {
            }
            "player_state_update" -> {
            }
            "player_quality_update" -> {

            }
            "publisher_quality_update" -> {

            }
            "mixvideo_release_reopen" -> {
                // Like onResume, the preview is rebuilt only when getEngine() reports no engine;
                // with an engine present the event does nothing.
                if (ZegoExpressEngine.getEngine() == null) {
                    this.initZego()
                }
            }
        }

    }
}
