package com.garnevio.xiangyue.base.utils

import android.os.Handler
import android.os.Looper

/** The main thread's handler, for work a screen posts to run later. */
object HandlerUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun getHandler(): Handler = handler
}
