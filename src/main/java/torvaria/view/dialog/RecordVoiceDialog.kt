/*
 * Runs a bottom-sheet dialog for recording, replaying, annotating and uploading a short voice
 * greeting. The RecordRelativeLayout drives recording and reports each stage through the
 * RecordListener callbacks below, which switch the views between idle, recording and finished
 * states. A finished take of at least 3 seconds leaves its file in voicePath. After that the play
 * button toggles AudioPlayer playback, and the finish button sends the file through
 * UploadViewModel, whose result is passed on to VoiceUploadCallback. The fields voicePath,
 * recording and uploading are shared by these paths, and onCreate must set the layout before
 * initViews looks up any view.
 */
package torvaria.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garnevio.xiangyue.rmbasecomponent.http.Status
import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.R
import app.chat.voice.animation.AudioPlayer
import com.garnevio.xiangyue.torvaria.view.chat.view.voice.CountDownView
import com.garnevio.xiangyue.torvaria.view.chat.view.voice.RecordRelativeLayout
import app.ui.dialog.BaseDialog
import app.ui.dialog.UploadWaitDialog
import app.upload.UploadViewModel
import app.common.util.PermissionHelper
import app.rx.view.RxViews
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.log.Logger2
import java.io.File
import java.util.concurrent.TimeUnit
import torvaria.view.dialog.RecordTimerObserver as CountDownObserver

class RecordVoiceDialog(currentActivity: AppCompatActivity) : BaseDialog(currentActivity),
        RecordRelativeLayout.RecordListener {

    /**
     * Set true in onReady and false in onRecordFinished, so it is true only while a take is in
     * progress; onStop reads it.
     */
    private var recordFinished: Boolean = false
    /**
     * Whole seconds of the last accepted take, truncated from the float in onRecordFinished (4.7
     * becomes 4); replayed into onRecordFinished when playback ends.
     */
    var duration: Int = 0

    /**
     * True while AudioPlayer is playing voicePath back, not while the microphone records; every
     * pause, reset and dismiss path clears it.
     */
    var recording: Boolean = false

    /**
     * Grows by 2 on each updateHints call and is never wrapped; the modulo is applied when it is
     * read.
     */
    var hintIndex = 0

    lateinit var waitUploadDialog: UploadWaitDialog

    /**
     * 是否正在上传语音
     */
    var uploading: Boolean = false


    /**
     * Read only when playback starts: a nonzero value makes the play button resume instead of
     * restarting from the beginning.
     */
    var elapsedTime: Long = 0
    var startTime: Long = 0

    /**
     * Disposed on pause, on finish and in dismiss; null-safe because nothing may have been
     * assigned.
     */
    var disposable: Disposable? = null


    var voiceState: UploadViewModel = UploadViewModel()

    /**
     * 语音文件地址
     */
    var voicePath: String = ""

    /**
     * Ten fixed lines, shown two at a time by updateHints.
     */
    val hints: List<String> = listOf("你好，在干嘛啊，有空聊聊天认识下啊", "你好哟，头像是本人，快来跟我聊天吧",
            "嗨，在干嘛呢，可以跟你认识一下吗？", "你好呀，我们可以交个朋友吗", "你好，你单身吗？我想跟你相互了解一下",
            "我一个人有点无聊，有时间聊聊天吗", "请问哥哥是在等待有缘人吗？我在等你哟", "我在找一个疼爱我的人，这个人是你吗",
            "你好呀！很高兴认识你，有空聊聊天吗", "在忙什么呢？可不可以交个朋友")

    private lateinit var currentActivity: AppCompatActivity

    /**
     * Runs before onCreate, which matters because requestFeature must be called before
     * setContentView.
     */
    init {
        val window = window
        window?.apply {
            setGravity(Gravity.BOTTOM)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            setWindowAnimations(R.style.dialog_fade)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }


            this@RecordVoiceDialog.currentActivity = currentActivity
        }

    }

    /**
     * Built during construction and handed this dialog, so it can act on the dialog when an upload
     * result arrives.
     */
    private val callback = VoiceUploadCallback(this, currentActivity)

    /**
     * Last accepted remark text, at most 10 characters; used to roll back input that is too long.
     */
    private var mRemark: String = ""

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private fun initViews() {
        waitUploadDialog = UploadWaitDialog(currentActivity)


        RxViews.clicks(findViewById<RelativeLayout>(R.id.rl_record_reset)).subscribe {
            findViewById<CountDownView>(R.id.countDown).b()
        }

        RxViews.clicks(findViewById<RelativeLayout>(R.id.rl_iv_finish)).subscribe { }
        RxViews.clicks(findViewById<ImageView>(R.id.iv_add_chat_voice_close)).subscribe {
            dismiss()
        }

        // Returning false leaves the touch for RecordRelativeLayout's own handling; on
        // ACTION_DOWN, permissions are requested first.
        findViewById<RecordRelativeLayout>(R.id.rl_record_layout).
                setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                //需要先判断权限再开始录音
                checkPermissions()

            }
            false
        }

        findViewById<RecordRelativeLayout>(R.id.rl_record_layout).setmRecordStateChangeListener(this)

        // Bound to the activity's lifecycle. A null resource, a non-success status or an empty
        // voicePath all go to onFailure.
        voiceState.resultLiveData.observe(currentActivity) { resource ->
            if (resource != null && resource.status == Status.SUCCESS && voicePath.isNotEmpty()) {
                callback.onSuccess(resource.data as String?)
            } else {
                callback.onFailure()
            }
        }

        // Shows the wait dialog and starts at most one upload, guarded by uploading; any running
        // playback is paused at the same time.
        RxViews.clicks(findViewById<RelativeLayout>(R.id.rl_iv_finish)).subscribe {
            waitUploadDialog.show()
            if (!uploading) {
                if (voicePath.isNotEmpty()) {
                    uploading = true
                    uploadVoice(File(voicePath))
                }
            }
            if (recording) {
                recording = false
                AudioPlayer.pause()
                disposable?.dispose()
                findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.icon_add_chat_voice_mic_pause)
            }
        }
        RxViews.clicks(findViewById<RelativeLayout>(R.id.rl_record_reset_iv)).subscribe {
            resetRecordViews()
        }
        // Play/pause toggle; it does nothing until a take of 3 seconds or more has set voicePath.
        RxViews.clicks(findViewById<RelativeLayout>(R.id.rl_record)).subscribe {
            Logger2.log("KK", "rl_record onClick")
            if (voicePath.isNotEmpty()) {
                if (!recording) {
                    recording = true
                    findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.icon_add_chat_voice_mic_start)

                    if (elapsedTime != 0L) { //从暂停载恢复播放
                        AudioPlayer.resume();
                        return@subscribe
                    }

                    //开始播放倒计时
                    findViewById<CountDownView>(R.id.countDown).c()

                    // When playback completes, onRecordFinished runs with the stored duration and
                    // path, which puts the finished-state views back.
                    AudioPlayer.play(voicePath) {
                        recording = false
                        onRecordFinished(duration.toFloat(), voicePath)
                    }
                } else {
                    recording = false
                    AudioPlayer.pause()
                    disposable?.dispose()
                    findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.icon_add_chat_voice_mic_pause)
                }
            }
        }

        updateHints()

        RxViews.clicks(findViewById<TextView>(R.id.tv_refresh)).subscribe {
            updateHints()
        }
        // 监听备注文本框事件
        RxViews.textChanges(findViewById<EditText>(R.id.et_remark_voice)).subscribe { charSequence ->
            if (charSequence.length > 10) {
                //超过限制无法输入
                ToastUtils.showWarning("字数超出限制")
                findViewById<EditText>(R.id.et_remark_voice).setText(mRemark)
                findViewById<EditText>(R.id.et_remark_voice).setSelection(findViewById<EditText>(R.id.et_remark_voice).text.length)
            } else {
                mRemark = charSequence.toString()
            }
        }


    }


    private fun checkPermissions() {

        PermissionHelper.requestRecordAndStoragePermission(currentActivity, ::dealHasPermissions)

    }

    /**
     * Shows hints at hintIndex and hintIndex+1. Example: index 0 shows 0 and 1, index 2 shows 2
     * and 3, and index 10 wraps back to 0 and 1, since 10 % 10 = 0.
     */
    private fun updateHints() {
        findViewById<TextView>(R.id.tv_chatvoice_hint_one).text = hints[(hintIndex) % hints.size]
        findViewById<TextView>(R.id.tv_chatvoice_hint_two).text = hints[(hintIndex + 1) % hints.size]
        hintIndex += 2
    }

    /**
     * Returns the dialog to its idle state. Clearing voicePath makes both the play and finish
     * buttons do nothing until a new take is accepted.
     */
    private fun resetRecordViews() {
        voicePath = ""
        findViewById<RelativeLayout>(R.id.rl_record_reset)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_finish)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_record)?.setImageResource(R.drawable.icon_add_voice_mic_recording)
        findViewById<TextView>(R.id.tv_chat_voice_record)?.visibility = View.INVISIBLE
        findViewById<RecordRelativeLayout>(R.id.rl_record_layout)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_time)?.text = ""
        findViewById<CountDownView>(R.id.countDown).b()
        findViewById<TextView>(R.id.tv_hint_three).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_record_hint).text = "点击开始录制"
        findViewById<CountDownView>(R.id.countDown).visibility = View.GONE
        if (recording) {
            recording = false
            AudioPlayer.pause()
        }
    }

    // Emits seconds left, from seconds down to 0, once per second
    private fun startCountDown(seconds: Int) {
        // take(seconds + 1) with seconds - it counts down inclusively: for 3, it emits 3, 2, 1, 0
        // at 0, 1, 2 and 3 seconds, delivered on the main thread.
        Observable.interval(0L, 1L, TimeUnit.SECONDS).take(seconds + 1L).map { seconds - it }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(CountDownObserver(this))
    }


    /**
     * A null file passes a null path through to uploadAudio.
     */
    private fun uploadVoice(file: File?) {
        voiceState.uploadAudio(file?.path)
    }


    /**
     * Passed to PermissionHelper as the grant callback; setting pendingFlag on the layout is its
     * only effect here.
     */
    private fun dealHasPermissions() {
        findViewById<RecordRelativeLayout>(R.id.rl_record_layout).pendingFlag = true
    }

    /**
     * Recording has started: switches the hint, hides the reset and finish controls and shows the
     * countdown.
     */
    override fun onReady() {
        findViewById<TextView>(R.id.tv_record_hint).text = "点击完成录制"
        findViewById<RelativeLayout>(R.id.rl_record_reset).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_finish).visibility = View.GONE
        recordFinished = true
        findViewById<CountDownView>(R.id.countDown).visibility = View.VISIBLE
        findViewById<CountDownView>(R.id.countDown).c()
        findViewById<TextView>(R.id.tv_hint_three).visibility = View.VISIBLE


    }

    /**
     * Takes under 3 seconds are rejected (2.9 resets the views; 3.0 is kept with duration 3). A
     * null path is stored as empty, which disables play and upload.
     */
    override fun onRecordFinished(duration: Float, path: String?) {
        recordFinished = false
        if (duration < 3) {
            ToastUtils.showToast("时间少于3秒")
            resetRecordViews()

            return
        }

        voicePath = path ?: ""
        this.duration = duration.toInt()
        findViewById<RelativeLayout>(R.id.rl_record_reset).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_finish).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.icon_add_chat_voice_mic_pause)
        findViewById<TextView>(R.id.tv_chat_voice_record).visibility = View.VISIBLE
        findViewById<RecordRelativeLayout>(R.id.rl_record_layout).visibility = View.GONE
        findViewById<TextView>(R.id.tv_hint_three).text = "希望在什么时候使用这条搭讪呢？早上、晚上？请备注"
        findViewById<EditText>(R.id.et_remark_voice).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_record_hint).text = "录制完成"
        findViewById<CountDownView>(R.id.countDown).visibility = View.GONE

    }

    /**
     * Shown when the finger is in the cancel zone.
     */
    override fun onCancelHint() {
        findViewById<TextView>(R.id.tv_record_hint).text = "松开手指，取消发送"
    }

    override fun onTooShort() {
        ToastUtils.showToast("时间少于3秒")
        resetRecordViews()

    }

    /**
     * Only acts if the countdown view is found, then resets the dialog to idle.
     */
    override fun onStopped() {
        findViewById<CountDownView>(R.id.countDown)?.also {
            it.d()
            resetRecordViews()
        }

    }

    override fun onNormal() {
        findViewById<TextView>(R.id.tv_record_hint).setText(R.string.start_record_voice)
    }

    /**
     * Shown to tell the user that swiping up will cancel.
     */
    override fun onWarning() {
        findViewById<TextView>(R.id.tv_record_hint).text = "手指上划，取消发送"
    }

    /**
     * The value received is shown as seconds in tv_time.
     */
    override fun onVolumeChanged(volume: Int) {
        findViewById<TextView>(R.id.tv_time).text = "${volume}s"
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so it closes only through a
     * dismiss call such as the close button's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_chat_voice)
        initViews()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * If the dialog stops while a take is in progress, a synthetic ACTION_UP is sent so the layout
     * ends the take.
     */
    override fun onStop() {
        super.onStop()
        if (recordFinished) findViewById<RecordRelativeLayout>(R.id.rl_record_layout).handleTouch(MotionEvent.ACTION_UP)
    }

    /**
     * Stops playback completely rather than pausing it, then disposes the subscription.
     */
    override fun dismiss() {
        super.dismiss()
        if (recording) {
            recording = false
            AudioPlayer.stop()
        }
        disposable?.dispose()
    }
}
