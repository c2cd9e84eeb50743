package com.garnevio.xiangyue.torvaria.view.chat.view.voice

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.chat.voice.animation.CountDownAnimatorListener

/**
 * The record dialog's countdown ring (dialog_add_chat_voice's countDown): c() runs it down over [maxTime] (a recording
 * or its playback), d() stops it where it is, b() fills it again; when a run ends, stopped or not,
 * CountDownAnimatorListener tells [mListener]. Missing from the first commit; written from its callers
 * (RecordVoiceDialog, CountDownAnimatorListener).
 */
class CountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface CountDownListener {
        fun stop()
    }

    var mListener: CountDownListener? = null

    /** The longest recording, in milliseconds. */
    var maxTime = 60_000L

    private var left = 1f
    private var animator: ValueAnimator? = null
    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        color = Color.parseColor("#DF6BFB")
    }

    /** Starts a full run. */
    fun c() {
        b()
        animator = ValueAnimator.ofFloat(1f, 0f).setDuration(maxTime).apply {
            addUpdateListener { left = it.animatedValue as Float; invalidate() }
            addListener(CountDownAnimatorListener(this@CountDownView))
            start()
        }
    }

    /** Stops the run where it is (its listener still hears that it ended). */
    fun d() {
        animator?.cancel()
    }

    /** Drops the run without telling the listener and fills the ring again. */
    fun b() {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        left = 1f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(rect, -90f, 360f * left, false, paint)
    }
}
