/*
 * Runs a small draggable overlay window that plays the peer's video stream and leads back to
 * MixVideoChatActivity. onCreate builds the overlay layout params and registers a long-connection
 * listener. onStartCommand then reads VideoChatParams from the intent and calls
 * showFloatingWindow, which pulls the peer stream into a ZegoCanvas and adds the view to
 * WindowManager. The show flag blocks a second window until onDestroy removes the first. Pushed
 * messages either reopen the full video screen or end the call; both paths stop the pull and stop
 * the service, which triggers onDestroy cleanup.
 */
package com.garnevio.xiangyue.videochat.chat

import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import app.base.AppGlobals
import app.device.MainThreadUtils
import app.device.DensityUtil as ScreenUtil
import app.device.ToastUtils
import app.activity.stack.ActivityStackManager
import im.message.api.LongConnectManager
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.utils.RoundOutlineProvider
import com.garnevio.xiangyue.commoncomponent.utils.stream.IStreamOperator
import com.garnevio.xiangyue.commoncomponent.utils.stream.zego.ZegoStreamManager
import com.garnevio.xiangyue.videochat.R
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.log.Logger2
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 悬浮窗服务
 */
class FloatingWindowService : Service() {

    /**
     * Target of the pulled peer stream; stopLittlePlay only stops the pull when this was created.
     */
    private var plVideoTextureView: TextureView? = null
    private var ivGotoVideo: ImageView? = null
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Root overlay view, kept so onDestroy can remove it from WindowManager.
     */
    private var display: View? = null
    /**
     * One-shot timer handle, disposed in onDestroy if still live.
     */
    private var subscribe: Disposable? = null
    private var smallCanvas: ZegoCanvas? = null
    private var qiehuan = 0

    // 开始时间
    private var startTime: Long = 0
    // 结束时间
    private var endTime: Long = 0
    /**
     * Set on any ACTION_MOVE and returned by the touch listener, so a drag consumes the event.
     */
    private var isclick = false

    /**
     * Call data from the starting intent; peerStreamId picks the stream to pull and later stop.
     */
    private var params: VideoChatParams?= null

    private fun showFloatingWindow() {
        Logger2.log("lihua", "showFloatingWindow")
        val view = LayoutInflater.from(this).inflate(R.layout.layout_little_video_window, null)
        display = view;
        plVideoTextureView = view.findViewById(R.id.textureWindow)
        ivGotoVideo = view.findViewById(R.id.iv_goto_video)

        plVideoTextureView?.outlineProvider = RoundOutlineProvider(16f)
        plVideoTextureView?.clipToOutline = true

        smallCanvas = ZegoCanvas(plVideoTextureView).also {
            it.viewMode = ZegoViewMode.ASPECT_FILL
            it.backgroundColor = Color.parseColor("#313131")
        }
        // The pull starts only when both the canvas and peerStreamId exist.
        smallCanvas?.let { canvas ->
            params?.peerStreamId?.let { streamOperator.startPullStream(it, canvas) }
        }

        // intervalRange(0, 1, 0, 1, SECONDS) emits one value at once and completes, so the button
        // is shown on the main thread almost immediately. The error path also shows it, so it does
        // not stay hidden.
        subscribe = Observable.intervalRange(0, 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                ivGotoVideo?.visibility = View.VISIBLE
            }
            .doOnError {
                ivGotoVideo?.visibility = View.VISIBLE
            }
            .subscribe()

        // Uses the layoutParams prepared in onCreate, so onCreate must have run first.
        windowManager?.addView(view, layoutParams)
        Logger2.log("lihua", "addView")
        RxViews.clicks(ivGotoVideo)
            .subscribe { gotoMixVideo() }
        view.setOnTouchListener(FloatingOnTouchListener())
        view.setOnClickListener(FloatingOnClickListener())
        // Later start commands will not add another window until onDestroy sets this back to true.
        show = false
    }

    private fun gotoMixVideo(){
        // Stops the pull and this service before launching the full screen, so the stream is not
        // left pulled into the overlay.
        stopLittlePlay()
        params?.viewState = 3
        val activity = ActivityStackManager.getInstance().getTopNonMixVideoChatActivity()
        activity.startActivity( Intent(activity, MixVideoChatActivity::class.java))
    }

    /**
     * Stopping the service leads to onDestroy, which removes the overlay and unregisters the
     * listener.
     */
    private fun stopLittlePlay() {
        val plVideoTextureView = this.plVideoTextureView
        if (plVideoTextureView != null) {
            params?.peerStreamId?.let { streamOperator.stopPullStream(it) }
        }
        stopService(Intent(this, FloatingWindowService::class.java))
    }

    inner class FloatingOnTouchListener : View.OnTouchListener {

        // 上一次触摸事件的坐标
        private var lastRawX = 0
        private var lastRawY = 0

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw coordinates are screen-relative, so deltas stay correct while the window
                    // itself moves.
                    lastRawX = event.rawX.toInt()
                    lastRawY = event.rawY.toInt()
                    isclick = false
                    startTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> {
                    isclick = true
                    val x = event.rawX.toInt()
                    val y = event.rawY.toInt()
                    // Example: last (100, 300) and now (112, 295) give a delta of (+12, -5), which
                    // is added to the window's x and y.
                    val nowX = x - lastRawX
                    val nowY = y - lastRawY

                    lastRawX = x
                    lastRawY = y
                    layoutParams?.x = layoutParams?.x?.plus(nowX) ?: 0
                    layoutParams?.y = layoutParams?.y?.plus(nowY) ?: 0

                    windowManager?.updateViewLayout(view, layoutParams)
                }
            }

            // 拖动过时消费事件，不再触发点击
            return isclick
        }
    }

    private class FloatingOnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
            }
        }
    }

    /**
     * The same instance starts and stops the pull, so both calls go through one manager.
     */
    private var streamOperator: IStreamOperator =  ZegoStreamManager()
    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger2.log("lihua", "FloatingWindowService")

        // 获取WindowManager实例
        windowManager = this.getSystemService(WINDOW_SERVICE) as WindowManager

        // 设置LayoutParam
        layoutParams = WindowManager.LayoutParams()
        layoutParams?.format = PixelFormat.RGBA_8888
        // The overlay window type depends on API level: TYPE_APPLICATION_OVERLAY from Android O,
        // TYPE_PHONE before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams?.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams?.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        // Not focusable, so key input stays with the app behind. Not touch-modal, so touches
        // outside reach lower windows. The screen is kept on, and FLAG_SECURE keeps the window
        // content out of screenshots.
        layoutParams?.flags =
            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_SECURE)

        // The size is 117x168 dp. The offset is in pixels relative to left, vertically centred
        // gravity, so y -200 places the window 200 px above centre.
        layoutParams?.width = ScreenUtil.dpToPx(this, 117f)
        layoutParams?.height = ScreenUtil.dpToPx(this, 168f)
        layoutParams?.x = 700
        layoutParams?.y = -200

        // Registered in onCreate, so messages are handled for the whole service lifetime, even
        // when no window is shown.
        longConnectRegister()
    }
    /**
     * True means onStartCommand may create the overlay; it is reset in onDestroy.
     */
    private var show = true

    fun longConnectRegister(){
        LongConnectManager.getInstance().registerListener(longCnnListener)
    }

    fun longConnectUnRegister(){
        LongConnectManager.getInstance().unRegisterListener(longCnnListener)
    }

    /**
     * A single listener instance is kept so unregistering removes the same object that was
     * registered.
     */
    private val longCnnListener = LongConnectManager.ImLongConnectionListener { tp, bd ->
        this@FloatingWindowService.handleLongCnnMsg(tp, bd)
    }

    // 处理长连接推送的消息
    private fun handleLongCnnMsg(tp: String, bd: JSONObject?) {
        // Four message types open the full video screen. Three others clear syncPending, toast and
        // stop. Unknown types are ignored.
        when(tp) {
            "xiangyue.call.audit.bs" -> {
                gotoMixVideo()
            }
            "xiangyue.pair.c.gt" -> {
                gotoMixVideo()
            }
            "xiangyue.pair.c.ve" -> {
                gotoMixVideo()
            }
            "xiangyue.pair.c.vnp" -> {
                gotoMixVideo()
            }
            "call.n.csa"-> {
                AppGlobals.syncPending = false

                // The toast is posted through MainThreadUtils so it shows whichever thread
                // delivers the message.
                MainThreadUtils.runOnMainThread {
                    ToastUtils.show("匹配结束")
                }
                this.stopLittlePlay()
            }
            "xiangyue.call.n.ht"-> {
                AppGlobals.syncPending = false

                MainThreadUtils.runOnMainThread {
                    ToastUtils.show(getString(R.string.vc_peer_shut_down))
                }
                this.stopLittlePlay()
            }
            "xiangyue.call.n.csp"-> {
                AppGlobals.syncPending = false

                MainThreadUtils.runOnMainThread {
                    ToastUtils.show(getString(R.string.vc_peer_shut_down))
                }
                this.stopLittlePlay()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.log("lihua", "onStartCommand")
        // A null intent, as after a sticky restart, or a missing "params" extra shows nothing.
        if (show && intent != null) {
            params = intent.getSerializableExtra("params") as VideoChatParams?
            if (params != null) showFloatingWindow()
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId)
    }

    override fun onDestroy() {
        // The window is removed only if it was created, and show is reset so a later start can
        // display it again.
        if (display != null) {
            windowManager?.removeView(display)
            show = true
        }

        if (plVideoTextureView != null) {
        }
        if (subscribe?.isDisposed == false) {
             subscribe?.dispose()
        }

        // Cleared on every teardown, including paths that already cleared it in handleLongCnnMsg.
        AppGlobals.syncPending = false
        longConnectUnRegister()

        super.onDestroy()
    }

    fun FloatingWindowService(){

    }
}
