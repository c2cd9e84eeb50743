package com.garnevio.xiangyue.base.utils.android

import android.util.TypedValue
import d.app.core.base.utils.AppContext

/**
 * A display unit of Android's: converts a size in this unit to pixels on the app's screen.
 */
enum class AndroidUnit(private val unit: Int) {
    DP(TypedValue.COMPLEX_UNIT_DIP);

    fun toPx(value: Float): Float =
        TypedValue.applyDimension(unit, value, AppContext.getContext().resources.displayMetrics)
}
