package com.garnevio.xiangyue.torvaria.view.homepage

import app.device.ToastUtils
import java.util.regex.Pattern

suspend fun handleRemoveBlackError(error: Throwable) {
    // Messages containing Latin letters are technical, so a generic hint is shown instead
    val httpPattern = Pattern.compile("(?i)[a-z]")
    // A null message counts as empty, has no letters, so the toast shows empty text.
    if (httpPattern.matcher(error.message ?: "").find()) {
        ToastUtils.show("网络异常")
    } else {
        ToastUtils.show(error.message ?: "")
    }
}
