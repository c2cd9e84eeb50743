package com.garnevio.xiangyue.base.utils

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.sin

/**
 * Goes back and forth twice and ends where it started: a shake.
 */
class ShakeInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = sin(input * 2 * 2 * PI).toFloat()
}
