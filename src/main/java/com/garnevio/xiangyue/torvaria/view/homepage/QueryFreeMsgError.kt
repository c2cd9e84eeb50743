/*
 * Only prints the error's stack trace, so the user sees no message.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

fun GSHomePageVMViewModel.queryFreeMsgError(e: Throwable) {
    e.printStackTrace()
}
