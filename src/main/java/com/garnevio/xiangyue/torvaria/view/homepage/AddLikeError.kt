package com.garnevio.xiangyue.torvaria.view.homepage

import app.device.ToastUtils
import java.util.regex.Pattern

fun addLikeError(e: Throwable) {
    // Messages containing Latin letters are technical; show a generic network error instead
    if (Pattern.compile("(?i)[a-z]").matcher(e.message ?: "").find()) {
        ToastUtils.show("网络异常")
        return
    }
    // A null message has no letters, so it lands here as an empty toast.
    ToastUtils.show(e.message ?: "")
}
