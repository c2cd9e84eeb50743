package com.garnevio.xiangyue.checkUpdate

import android.content.ComponentCallbacks
import app.jump.service.JumpService
import org.koin.android.ext.android.inject

/**
 * Lazily resolves [JumpService] from Koin's root scope with the default qualifier and parameters.
 */
fun ComponentCallbacks.injectJumpService(): Lazy<JumpService> {
    // Type comes from the return type; resolution happens on first value access.
    return inject()
}
