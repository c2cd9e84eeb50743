/*
 * Shows a centered, dimmed reward dialog for a video-chat task milestone. The entry at index in
 * the task's reward_config supplies the duration and reward amount for the text. reward_type picks
 * both the unit word and which bundled SVGA animation is decoded and played. A caller can start a
 * per-second countdown or hand in its own Disposable; both are stored in subscription, which the
 * dismiss listener disposes while also stopping the animation. The countdown dismisses the dialog
 * itself when it reaches zero.
 */
package app.videochat.reward

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.repository.source.api.VideoTaskData
import com.garnevio.xiangyue.videochat.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class TaskRewardDialog(context: Context, val taskData: VideoTaskData, val index: Int) : Dialog(context) {

    /**
     * Shared by the countdown, setSubscription and the dismiss listener; whichever Disposable was
     * stored last is the one disposed on dismiss.
     */
    private var subscription: Disposable? = null

    init {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            window.setDimAmount(0.5f)
            window.setWindowAnimations(R.style.dialog_fade)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.item_video_task_reward)
        showRewardInfo()
    }

    private fun showRewardInfo() {
        // Only reward_type 1 selects the first unit and the diamond animation; every other value,
        // 0 included, gets the second unit and the crystal one.
        val rewardUnitName = if (taskData.reward_type == 1) "金币" else "积分"
        val svgaName = if (taskData.reward_type == 1) "video_reward_diamond.svga" else "video_reward_crystal.svga"

        // When index falls outside reward_config, the text and animation are skipped, but the
        // dismiss listener below is still installed.
        if (index < taskData.reward_config.size) {
            val data = taskData.reward_config[index]
            val formatter = DecimalFormat("0.###")
            formatter.maximumFractionDigits = 2
            // Works out to left_interval / 60, for example 90 gives 1.5 and prints as "1.5", while
            // 100 gives 1.666… and prints as "1.67" because of the two-decimal cap.
            val minLastFloat = data.left_interval * 60.0 / 3600.0

            val descText = findViewById<TextView>(R.id.tv_reward_desc)
            descText.text = "恭喜！时长达到${formatter.format(minLastFloat)}分钟\n奖励${data.reward}$rewardUnitName"
            SVGAParser.shareParser().decodeFromAssets(
                svgaName, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        val svgaView = findViewById<SVGAImageView>(R.id.svgaView)
                        svgaView.setImageDrawable(SVGADrawable(videoItem))
                        svgaView.startAnimation()
                    }

                    override fun onError() {
                    }
                }
            )
        }
        setOnDismissListener {
            subscription?.dispose()
            findViewById<SVGAImageView>(R.id.svgaView).stopAnimation()
        }
    }

    /**
     * Public entry point to the private countdown; it replaces whatever subscription held before.
     */
    fun startCountdownFor(leftSeconds: Int) = startCountdown(leftSeconds)

    fun setSubscription(disposable: Disposable?) {
        subscription = disposable
    }

    /**
     * Emits leftSeconds down to 0 once per second, starting at once; for 3, take(4) yields 0..3,
     * mapped to 3, 2, 1, 0. For 0 the dialog closes on the first emission.
     */
    private fun startCountdown(leftSeconds: Int) {
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(leftSeconds + 1L)
                .map { leftSeconds - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    // Only the final value dismisses; dispose is repeated in the dismiss listener,
                    // which has no extra effect on an already disposed subscription.
                    if (it == 0L) {
                        subscription?.dispose()
                        findViewById<SVGAImageView>(R.id.svgaView).stopAnimation()
                        dismiss()
                    }
                }
    }
}
