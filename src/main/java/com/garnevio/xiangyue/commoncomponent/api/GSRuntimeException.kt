package com.garnevio.xiangyue.commoncomponent.api

import com.meituan.robust.ChangeQuickRedirect
import tech.app.user.baselib.http.NvwaError

/**
 * Carries an NvwaError with the message; the single-argument constructor leaves the message null.
 */
open class GSRuntimeException : RuntimeException {

    var error: NvwaError

    constructor(errorMsg: NvwaError) : super() {
        error = errorMsg
    }

    constructor(errorMsg: String?, error: NvwaError) : super(errorMsg) {
        this.error = error
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
