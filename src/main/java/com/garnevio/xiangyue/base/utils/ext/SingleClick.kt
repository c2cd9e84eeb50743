package com.garnevio.xiangyue.base.utils.ext

import android.view.View

/** A click listener that takes one tap per [interval] ms (500 by default); quicker taps are dropped. */
fun View.onSingleClick(interval: Long = 500L, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last > interval) {
            last = now
            action(it)
        }
    }
}
