package com.garnevio.xiangyue.torvaria.view.homepage

import app.device.ToastUtils
import java.util.regex.Pattern

/**
 * (?i) makes [a-z] match uppercase too, so any ASCII letter selects the generic toast.
 */
fun blockLikeError(e: Throwable) {
    // Messages containing Latin letters are technical; show a generic network error instead
    if (Pattern.compile("(?i)[a-z]").matcher(e.message ?: "").find()) {
        ToastUtils.show("网络异常")
        return
    }
    ToastUtils.show(e.message ?: "")
}
