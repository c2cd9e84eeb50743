package com.garnevio.xiangyue.base.utils.common

/**
 * Picks one of two values by a condition.
 */
object ValueUtil {
    @JvmStatic
    fun <T> select(whenTrue: T, whenFalse: T, condition: () -> Boolean): T = if (condition()) whenTrue else whenFalse
}
