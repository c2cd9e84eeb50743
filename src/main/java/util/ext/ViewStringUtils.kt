package util.ext

import android.view.View

/**
 * True hides the view and frees its layout space; false always forces VISIBLE, not any earlier
 * state.
 */
fun View.setViewGone(isGone: Boolean) {
    if (isGone) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
    }
}

/**
 * Like setViewGone, but INVISIBLE still reserves layout space.
 */
fun View.setViewInvisible(isInvisible: Boolean) {
    if (isInvisible) {
        this.visibility = View.INVISIBLE
    } else {
        this.visibility = View.VISIBLE
    }
}

/**
 * String 转 Long 扩展，解析失败时返回默认值
 */
fun String.parseLongSafe(defaultValue: Long = 0): Long {
    // "", "12a" or " 12" all return defaultValue, because toLong does not trim.
    try {
        return this.toLong()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }
    return defaultValue
}

/** setViewGone in the form that takes the view as its first argument. */
@JvmName("setViewGoneOf")
fun setViewGone(view: View, isGone: Boolean) = view.setViewGone(isGone)
