/*
 * Wraps an NvwaError in an unchecked exception, with or without a message, so code that catches it
 * can read the error back from the error field.
 */
package com.garnevio.xiangyue.commoncomponent.api

import com.meituan.robust.ChangeQuickRedirect
import net.gardanex.ErrorInfo as NvwaError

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
