package com.garnevio.xiangyue.torvaria.view.homepage

import app.device.ToastUtils
import java.util.regex.Pattern

fun GSHomePageVMViewModel.queryDataError(e: Throwable) {
    // Messages containing Latin letters are shown as a generic network error
    if (Pattern.compile("(?i)[a-z]").matcher(e.message.orEmpty()).find()) {
        ToastUtils.show("网络异常")
    } else {
        // Reached when the message has no Latin letter; a null message toasts an empty string.
        ToastUtils.show(e.message.orEmpty())
    }
}
