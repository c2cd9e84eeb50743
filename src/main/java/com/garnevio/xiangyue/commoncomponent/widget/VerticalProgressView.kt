package com.garnevio.xiangyue.commoncomponent.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A bar that fills from the bottom up: progress out of maxProgress. */
class VerticalProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var maxProgress: Int = 100
    var progress: Int = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF4B65") }

    /** The height in pixels of the filled part of the bar. */
    val curProgressBarHeight: Float
        get() = if (maxProgress <= 0) 0f else height.toFloat() * progress / maxProgress

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, maxProgress)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (maxProgress <= 0) return
        val filled = height * progress / maxProgress
        canvas.drawRect(0f, (height - filled).toFloat(), width.toFloat(), height.toFloat(), paint)
    }
}
