/*
 * A vertical reward progress widget for a video task, driven by elapsed time. setData places each
 * reward threshold on the bar, sets a starting offset and builds the reward labels and scale rows.
 * After that, each updateProgress call refreshes the countdown text and the bar position. The bar
 * position is interpolated between thresholds, segment by segment. The size of the white overlay
 * and the position of the top icon are posted, so they read the bar's filled height later on the
 * UI thread. updateProgress relies on setData having run first.
 */
package com.garnevio.xiangyue.videochat.chat.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.util.TimeFormatter
import app.device.DensityUtil
import com.garnevio.xiangyue.commoncomponent.widget.VerticalProgressView
import com.garnevio.xiangyue.repository.source.api.RewardConfigBean
import com.garnevio.xiangyue.repository.source.api.VideoTaskData
import com.garnevio.xiangyue.videochat.R
import java.util.ArrayList

class VideoTaskView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var data: VideoTaskData? = null

    fun setData(data: VideoTaskData) {
        this.data = data
        val config = data.reward_config
        progressView.maxProgress = config.last().left_interval
        // Integer spacing over 2n-1 slots. Threshold i sits at (2i+1)*space. For example, with
        // three thresholds ending at 300, space is 60 and the positions are 60, 180 and 300. With
        // four thresholds ending at 100, space is 14 and the last position is 98.
        val space: Int = progressView.maxProgress / (config.size * 2 - 1)
        levelProgressPosition.clear()
        config.forEachIndexed { index, reward ->
            levelProgressPosition.add(LevelBean(reward.left_interval, (index * 2 + 1) * space))
        }
        // 设置最初进度
        initProgress = (config.last().left_interval * 0.07).toInt()
        // At time 0 the first segment yields initProgress, so the bar starts slightly filled
        // rather than empty.
        updateProgress(0)
        // 固定奖励
        initConfig(config, if (data.reward_type == 1) R.drawable.icon_small_jinbi else R.drawable.icon_crystal_small)
    }

    private val llConfig: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_config) }
    private val llScale: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_scale) }
    private val tvTime: TextView by lazy { findViewById<TextView>(R.id.tv_time) }
    private val tvNumdesc: TextView by lazy { findViewById<TextView>(R.id.tv_num_desc) }
    private val progressView: VerticalProgressView by lazy { findViewById<VerticalProgressView>(R.id.task_progress) }
    private val ivBowen: ImageView by lazy { findViewById<ImageView>(R.id.iv_bowen) }
    private val bgWhite: ImageView by lazy { findViewById<ImageView>(R.id.bg_white) }
    private val ivTop: ImageView by lazy { findViewById<ImageView>(R.id.iv_top) }
    private val llTime: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_time) }
    // 最初的进度
    private var initProgress = 52
    // 固定奖励的进度与时间
    private val levelProgressPosition: MutableList<LevelBean> = ArrayList()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Attaches to this view, so the lazy findViewById lookups resolve after this call. Both
        // image drawables must be AnimationDrawable for the casts below.
        LayoutInflater.from(context).inflate(R.layout.view_video_task, this, true)
        (ivBowen.drawable as AnimationDrawable).start()
        (ivTop.drawable as AnimationDrawable).start()

    }

    /**
     * @see R.id.tv_time
     * @see R.id.tv_num_desc
     */
    private fun updateCountTimeView(progress: Int) {
        if (data == null) return
        // Once time reaches the last threshold, the countdown row is hidden and the top-reward
        // text is shown.
        if (progress >= progressView.maxProgress) {
            llTime.visibility = View.GONE
            tvNumdesc.text = "已获得最高奖励"
        } else {
            // Copies this widget's own visibility onto the time row.
            llTime.visibility = visibility
            val type = if (data!!.reward_type == 1) "金币" else "积分"
            // The next reward whose threshold is still ahead. For example, with thresholds 60, 180
            // and 300 at progress 100, this picks the 180 entry and counts down 80.
            val info = data!!.reward_config.first {
                it.left_interval > progress
            }
            tvNumdesc.text = "获得${info.reward}${type}"
            val timeStr = TimeFormatter.formatClock(info.left_interval.toLong() - progress, 0L)
            // A null formatter result shows as empty text.
            tvTime.text = timeStr ?: ""
        }
    }

    private fun updateProgressView(progress: Int) {
        // Within one unit of the maximum the bar snaps to full. For example, with a maximum of
        // 300, progress 299 gives 300.
        val newProgress = if (progress + 1 >= progressView.maxProgress) progressView.maxProgress else getLevelProgressPosition(progress)
        progressView.setProgress(newProgress)
        if (newProgress >= progressView.maxProgress) {
            bgWhite.visibility = View.GONE
        } else {
            // Posted so the overlay height is read from curProgressBarHeight after the new
            // progress has been applied.
            bgWhite.post {
                updateBgWhiteHeight(this)
            }
        }
        ivTop.post {
            updateTopMargin(this)
        }
    }

    // 在所处奖励区间内按时间线性换算进度条位置
    private fun getLevelProgressPosition(time: Int): Int {
        val index = data!!.reward_config.indexOfFirst {
            it.left_interval > time
        }
        return if (index == 0) {
            // The first segment runs from initProgress at time 0 to the first threshold. For
            // example, init 21 and level (60, 60) give a speed of 0.65, so time 30 maps to
            // 21+19=40.
            val speed = ((levelProgressPosition[index].levelPosition - initProgress) * 1.0f / levelProgressPosition[index].levelTime)
            initProgress + (speed * time).toInt()
        } else {
            // Despite their names, initTime holds the previous level's bar position and initSpend
            // holds its threshold time. For example, previous (60, 60) and next (180, 180) give a
            // speed of 1, so time 100 maps to 100.
            val initTime = levelProgressPosition[index - 1].levelPosition
            val initSpend = levelProgressPosition[index - 1].levelTime
            val speed = ((levelProgressPosition[index].levelPosition - initTime) * 1.0f / (levelProgressPosition[index].levelTime - initSpend))
            initTime + (speed * (time - initSpend)).toInt()
        }
    }

    /**
     * Public per-tick entry. It updates the text first, then the bar.
     */
    fun updateProgress(progress: Int) {
        updateCountTimeView(progress)
        updateProgressView(progress)
    }

    /**
     * Labels are added from the last reward down to the first, so the highest reward sits at the
     * top. Each label is followed by a weighted spacer, with half weight under the first reward.
     */
    private fun initConfig(config: List<RewardConfigBean>, vipIcon: Int) {
        llConfig.removeAllViews()
        llScale.removeAllViews()
        for (index in config.size - 1 downTo 0) {
            val (_, reward) = config[index]
            // -2 is WRAP_CONTENT.
            val tv = LinearLayout.LayoutParams(-2, -2).run {
                TextView(llConfig.context).apply {
                    layoutParams = this@run
                    setTextColor(ContextCompat.getColor(this@VideoTaskView.context, R.color.white))
                    paint.isFakeBoldText = true
                    textSize = 13f
                    setCompoundDrawablesRelativeWithIntrinsicBounds(vipIcon, 0, 0, 0)
                    compoundDrawablePadding = DensityUtil.dp2px(this@VideoTaskView.context, 1f)
                    text = "$reward"
                }
            }
            llConfig.addView(tv)
            LinearLayout.LayoutParams(-2, 0).run {
                if (index == 0) {
                    weight = 0.5f
                } else {
                    weight = 1f
                }
                v@ View(llConfig.context).apply {
                    layoutParams = this@run
                }
            }.let {
                llConfig.addView(it)
            }
        }

        // Mirrors the label column with fixed 17.17dp rows and the same spacer weights, so the
        // scale lines stay level with the labels. The topmost row, for the last reward, gets no
        // line.
        for (index in config.size - 1 downTo 0) {
            // -1 is MATCH_PARENT.
            LinearLayout.LayoutParams(-1, DensityUtil.dp2px(context, 17.17f)).run {
                l@ LinearLayout(llConfig.context).apply {
                    layoutParams = this@run
                    // 除配置中最后一项外，每行中间加一条刻度线
                    if (index != config.size - 1) {
                        LinearLayout.LayoutParams(-1, DensityUtil.dp2px(this@VideoTaskView.context, 1.5f)).run {
                            gravity = Gravity.CENTER
                            i@ ImageView(this@VideoTaskView.context).apply {
                                setBackgroundResource(R.drawable.bg_scale)
                                layoutParams = this@run
                            }
                        }.let {
                            addView(it)
                        }
                    }
                }
            }.let {
                llScale.addView(it)
            }

            LinearLayout.LayoutParams(-2, 0).run {
                if (index == 0) {
                    weight = 0.5f
                } else {
                    weight = 1f
                }
                v@ View(llScale.context).apply {
                    layoutParams = this@run
                }
            }.let {
                llScale.addView(it)
            }
        }
    }

    /**
     * Pairs a threshold time with its bar position for interpolation.
     */
    private data class LevelBean(val levelTime: Int, val levelPosition: Int)

    companion object {
        private fun updateTopMargin(view: VideoTaskView) {
            // Bottom margin is bar height minus filled height minus icon height plus 3dp. For
            // example, 400-150-30+9 gives 229px.
            val h = view.progressView.height - view.progressView.curProgressBarHeight.toInt() - view.ivTop.height + DensityUtil.dp2px(view.context, 3f)
            (view.ivTop.layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(0, 0, 0, h)
            }.let {
                view.ivTop.layoutParams = it
            }
        }

        private fun updateBgWhiteHeight(view: VideoTaskView) {
            val alphaView = view.bgWhite
            val layoutParams = alphaView.layoutParams
            // The overlay height tracks the filled part of the bar.
            layoutParams.height = view.progressView.curProgressBarHeight.toInt()
            view.bgWhite.layoutParams = layoutParams
        }
    }
}
