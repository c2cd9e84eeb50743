/*
 * Takes the full width from the measure spec and derives the height from the drawable's aspect
 * ratio; without a drawable, normal ImageView measuring applies.
 */
package com.garnevio.xiangyue.gslogincomponent.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView as ImageView
import kotlin.math.ceil

/**
 * Desc: 宽度填充父View，高度根据原始图片宽高比自适应
 */
class FitImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable != null) {
            // 指定按drawable宽高等比例缩放
            val viewWidth = MeasureSpec.getSize(widthMeasureSpec)

            // Integer division truncates before ceil, e.g. width 1080 with a 750x1000 drawable
            // gives 1080*1000/750 = 1440.
            val viewHeight = viewWidth * drawable.intrinsicHeight / drawable.intrinsicWidth
            setMeasuredDimension(
                viewWidth,
                ceil(viewHeight.toDouble()).toInt()
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
