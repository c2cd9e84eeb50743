/*
 * Reports a failure only by printing its stack trace; nothing is shown onscreen.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

fun addBlackError(e: Throwable) {
    e.printStackTrace()
}
