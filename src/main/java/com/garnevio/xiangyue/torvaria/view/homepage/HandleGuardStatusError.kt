/*
 * Handles a failure only by printing its stack trace; nothing is shown.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

suspend fun handleGuardStatusError(error: Throwable) {
    error.printStackTrace()
}
